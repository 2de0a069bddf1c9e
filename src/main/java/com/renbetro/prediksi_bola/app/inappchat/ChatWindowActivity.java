package com.renbetro.prediksi_bola.app.inappchat;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renbetro.prediksi_bola.app.R;

/**
 * The live chat window: the chat page for the licence and group in the extras, with the referrer
 * passed on, in a WebView. The page's address is the chat_window_url setting.
 */
public class ChatWindowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(Uri.parse(getString(R.string.chat_window_url)).buildUpon()
                .appendQueryParameter("license", getIntent().getStringExtra("KEY_LICENCE_NUMBER"))
                .appendQueryParameter("group", getIntent().getStringExtra("KEY_GROUP_ID"))
                .appendQueryParameter("referrer", getIntent().getStringExtra("referrer"))
                .build().toString());
    }
}
