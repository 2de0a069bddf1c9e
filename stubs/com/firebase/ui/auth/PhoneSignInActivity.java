// Stand-in for FirebaseUI Auth's phone sign-in screens (com.firebaseui:firebase-ui-auth).
// A plain stand-in: no server, no SMS code. A phone-number field and a "Sign in" button sign the
// stand-in FirebaseAuth in with the number typed, keep it, and return RESULT_OK with an
// IdpResponse; back returns RESULT_CANCELED with no data. The views are built in code.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class PhoneSignInActivity extends Activity {

    /** Id of the title text. */
    public static final int TITLE_ID = android.R.id.title;
    /** Id of the phone-number field. */
    public static final int PHONE_FIELD_ID = android.R.id.edit;
    /** Id of the "Sign in" button. */
    public static final int SIGN_IN_BUTTON_ID = android.R.id.button1;

    private EditText phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setId(TITLE_ID);
        title.setText("Sign in with your phone number");
        title.setTextSize(20);
        layout.addView(title);

        phoneField = new EditText(this);
        phoneField.setId(PHONE_FIELD_ID);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        List<String> countries = getIntent().getStringArrayListExtra(AuthUI.EXTRA_ALLOWED_COUNTRIES);
        phoneField.setHint(countries == null || countries.isEmpty()
                ? "Phone number" : "Phone number (" + String.join(", ", countries) + ")");
        layout.addView(phoneField);

        Button signIn = new Button(this);
        signIn.setId(SIGN_IN_BUTTON_ID);
        signIn.setText("Sign in");
        signIn.setOnClickListener(this::onSignInClicked);
        layout.addView(signIn);

        String tosUrl = getIntent().getStringExtra(AuthUI.EXTRA_TOS_URL);
        String privacyUrl = getIntent().getStringExtra(AuthUI.EXTRA_PRIVACY_URL);
        if (tosUrl != null || privacyUrl != null) {
            TextView terms = new TextView(this);
            terms.setText("Terms: " + tosUrl + "\nPrivacy policy: " + privacyUrl);
            layout.addView(terms);
        }

        setContentView(layout);
    }

    private void onSignInClicked(View view) {
        String phoneNumber = phoneField.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            phoneField.setError("Enter a phone number");
            return;
        }
        FirebaseAuth.getInstance().signInWithPhoneNumber(phoneNumber);
        setResult(RESULT_OK, IdpResponse.success(phoneNumber).toIntent());
        finish();
    }
}
