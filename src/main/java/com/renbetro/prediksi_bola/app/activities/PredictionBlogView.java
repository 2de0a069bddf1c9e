/*
 * Shows one blog post taken from intent extras: the title and date go in the collapsing toolbar,
 * the HTML body in an HtmlTextView, and a header image is loaded through GlideUtil. The extra keys
 * come from string resources (title, date, description, image) rather than literals, so a sender
 * must use the same resources. Links in the HTML open through an ACTION_VIEW intent. Tables are
 * drawn as a red tap link that opens HtmlViewerActivity with that table's HTML. The trending
 * section and the visit-web button stay hidden.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.utils.GlideUtil;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PredictionBlogView extends AppCompatActivity {

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Receives taps on anchor tags in the HtmlTextView; the view is ignored and the href goes to
     * openLink.
     */
    private void onLinkClick(View view, String link) {
        openLink(link);
    }

    private void openLink(String link) {
        try {
            // Any failure, such as no app able to handle the URI, shows a short toast with the
            // exception message and is reported instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blog_view);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        FloatingActionButton visitWeb = findViewById(R.id.visitWeb);
        AppCompatImageView toolbarImage = findViewById(R.id.toolbarImage);

        LinearLayoutCompat othersTrending = findViewById(R.id.othersTrending);

        HtmlTextView descriptionTxt = findViewById(R.id.descriptionTxtV);

        SubtitleCollapsingToolbarLayout collapsingToolbar
                = findViewById(R.id.collapsingToolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        othersTrending.setVisibility(View.GONE);
        visitWeb.setVisibility(View.GONE);

        // With no extras at all, none of the setup below runs, so the toolbar, body and image are
        // left empty.
        if (getIntent().getExtras() != null) {
            // Keys are resolved from string resources, so the sender must use R.string.title and
            // R.string.date as extra names.
            collapsingToolbar.setTitle(getIntent().getExtras().getString(getResources()
                    .getString(R.string.title)));
            collapsingToolbar.setSubtitle("Posted: " + getIntent().getExtras().getString(getResources()
                    .getString(R.string.date)));

            // Tables are not rendered inline. Each one becomes a span cloned from TableSpanLink
            // and drawn by the DrawTableLinkSpan configured below.
            descriptionTxt.setClickableTableSpan(new TableSpanLink());

            DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
            drawTableLinkSpan.setTextColor(Color.RED);
            drawTableLinkSpan.setTableLinkText("[Tap for table]");
            descriptionTxt.setDrawTableLinkSpan(drawTableLinkSpan);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The list indent is ten density-independent pixels in px, e.g. 10 × 2.0 = 20 px on a
            // screen of density 2.
            descriptionTxt.setListIndentPx(metrics.density * 10);
            descriptionTxt.setOnClickATagListener(this::onLinkClick);

            String description = getIntent().getStringExtra(getString(R.string.description));
            // A missing description becomes empty text, so setHtml never receives null.
            if (description == null) description = "";
            // Images in the HTML are fetched over HTTP into the text view, with no base URL and
            // each image matched to the parent width.
            descriptionTxt.setHtml(description, new HtmlHttpImageGetter(descriptionTxt, null, true));

            // Returning false from both callbacks leaves Glide to set the image itself; on success
            // the header only switches to center crop.
            GlideUtil.with(this).load(getIntent().getExtras()
                            .getString(getResources().getString(R.string.image))).centerCrop()
                    .placeholder(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                       Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            toolbarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }).into(toolbarImage);

            toolbarImage.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * The HtmlTextView clones this span through newInstance, one per table. onClick sends that
     * table's HTML to HtmlViewerActivity under EXTRA_TABLE_HTML, using the enclosing activity as
     * context.
     */
    class TableSpanLink extends ClickableTableSpan {

        @Override
        public ClickableTableSpan newInstance() {
            return new TableSpanLink();
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(PredictionBlogView.this, HtmlViewerActivity.class);
            intent.putExtra("EXTRA_TABLE_HTML", getTableHtml());
            startActivity(intent);
        }
    }
}
