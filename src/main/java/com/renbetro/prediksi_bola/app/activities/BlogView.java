/*
 * Shows one post whose title, date, HTML body, header image and link all arrive as intent extras,
 * along with a horizontal row of the other trending posts. The body is rendered as HTML with
 * images fetched over HTTP. Each table in the body becomes a red "[Tap for table]" link that opens
 * HtmlViewerActivity with that table's HTML. Links in the body and the web button both open their
 * URL through an ACTION_VIEW intent. The window is flagged secure, which blocks screenshots and
 * screen recording.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.TrendingAdapter;
import com.renbetro.prediksi_bola.app.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class BlogView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_view);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The extra "i" (default 0) must be a valid index into the trending list, because
        // remove(int) throws otherwise. For example, a list of three posts with i = 1 leaves two
        // posts. If the list becomes empty, the section is hidden further down.
        List featured = (ArrayList) getIntent().getSerializableExtra(getString(R.string.trending));
        if (featured != null)
            featured.remove(getIntent().getIntExtra("i", 0));

        RecyclerView feedRecycler = findViewById(R.id.feedRecycler);
        TrendingAdapter adapter = new TrendingAdapter((ArrayList) getIntent().getSerializableExtra(getString(R.string.trending)));
        feedRecycler.setLayoutManager(new LinearLayoutManager(BlogView.this, RecyclerView.HORIZONTAL, false));
        feedRecycler.setAdapter(adapter);

        FloatingActionButton visitWeb  = findViewById(R.id.visitWeb);
        AppCompatImageView toolbarImage = findViewById(R.id.toolbarImage);
        LinearLayoutCompat othersTrending = findViewById(R.id.othersTrending);
        HtmlTextView description = findViewById(R.id.descriptionTxtV);
        SubtitleCollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onToolbarBackClick);

        // All post content comes from the extras; without them the views keep their layout
        // defaults and only the back and web buttons are wired.
        if (getIntent().getExtras() != null) {

            collapsingToolbar.setTitle(getIntent().getExtras().getString(getResources().getString(R.string.title)));
            // Bundle.getString returns null for a missing key, so a missing date shows as "Posted:
            // null".
            collapsingToolbar.setSubtitle("Posted: " + getIntent().getExtras().getString(getResources().getString(R.string.date)));

            // The library creates a fresh span for each table through newInstance; the draw span
            // sets the red text shown where each table would be.
            description.setClickableTableSpan(new TableLinkSpan());
            DrawTableLinkSpan tableLinkSpan = new DrawTableLinkSpan();
            tableLinkSpan.setTextColor(Color.RED);
            tableLinkSpan.setTableLinkText("[Tap for table]");
            description.setDrawTableLinkSpan(tableLinkSpan);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The indent is 10 dp converted to pixels. For example, a density of 2.0 gives 20 px.
            description.setListIndentPx(displayMetrics.density * 10);
            description.setOnClickATagListener(this::onLinkClick);

            String htmlText = getIntent().getStringExtra(getString(R.string.description));
            if (htmlText != null)
                description.setHtml(htmlText, new HtmlHttpImageGetter(description, null, true));
            else
                description.setText(R.string.noContent);

            // Runs after the text is set, because Linkify scans the text the view holds now for
            // web addresses, emails and phone numbers.
            Linkify.addLinks(description, Linkify.ALL);


            // While the image loads, the app logo is shown as a placeholder. Both callbacks return
            // false, so Glide still puts the result on the view itself; a successful load only
            // sets the scale type to center crop.
            GlideUtil.with(this).load(getIntent().getExtras().getString(getResources().getString(R.string.image))).centerCrop().placeholder(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    toolbarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }
            }).into(toolbarImage);
        }

        // The section is hidden only when the list existed and was emptied by the removal above; a
        // missing extra leaves it visible.
        if (featured != null && featured.isEmpty())
            othersTrending.setVisibility(View.GONE);

        visitWeb.setOnClickListener(this::onVisitWebClick);
    }

    private void onToolbarBackClick(View view) {

        onBackPressed();
    }

    private void onLinkClick(View view, String url) {

        openLink(url);
    }

    private void onVisitWebClick(View view) {

        // A missing extras bundle or read_more value makes this throw. So does having no app that
        // can open the link. Every such failure is caught and shown as a toast, but unlike
        // openLink it is not sent to Crashlytics.
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getExtras().getString(getResources().getString(R.string.read_more)))));
        } catch (Exception e) {

            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class, so onClick can start the activity from BlogView. getTableHtml returns the
     * markup of the table this span was created for.
     */
    class TableLinkSpan extends ClickableTableSpan {

        @Override
        public ClickableTableSpan newInstance() {

            return new TableLinkSpan();
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(BlogView.this, HtmlViewerActivity.class);
            intent.putExtra("EXTRA_TABLE_HTML", getTableHtml());
            startActivity(intent);
        }
    }

    /**
     * Shared by the links in the body. A failure, such as a malformed URL or no app to handle it,
     * is shown as a toast and recorded in Crashlytics.
     */
    private void openLink(String url) {

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {

            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
