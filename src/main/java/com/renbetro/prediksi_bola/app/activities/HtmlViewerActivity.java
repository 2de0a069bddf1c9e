/*
 * Shows an HTML string, handed over in the EXTRA_TABLE_HTML intent extra, in a full-screen
 * WebView; screenshots are blocked and the up arrow acts as back.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbetro.prediksi_bola.app.R;

public class HtmlViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_viewer);

        String tableHtml = getIntent().getStringExtra("EXTRA_TABLE_HTML");

        WebView webView = findViewById(R.id.webView);
        // The content is passed inline as text/html, taken as it is (a '%' or '#' stays text), so
        // relative links have no base URL to resolve against.
        webView.loadDataWithBaseURL(null, tableHtml, "text/html", "UTF-8", null);

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and is treated like the back key; the
        // call still falls through to the superclass afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
