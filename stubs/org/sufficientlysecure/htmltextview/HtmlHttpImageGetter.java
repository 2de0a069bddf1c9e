// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: an image getter that returns an empty placeholder at once, downloads the
// image off the main thread (HttpURLConnection + BitmapFactory), then puts it in the placeholder
// on the main thread and sets the view's text again so the new size is laid out.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HtmlHttpImageGetter");
        thread.setDaemon(true);
        return thread;
    });

    private final WeakReference<TextView> viewRef;
    private final String baseUrl;
    private final boolean matchParentWidth;

    // baseUrl resolves relative image URLs and may be null; matchParentWidth scales each image
    // to the view's width (otherwise only images wider than the view are scaled down).
    public HtmlHttpImageGetter(TextView view, String baseUrl, boolean matchParentWidth) {
        this.viewRef = new WeakReference<>(view);
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable();
        URL url = toUrl(source);
        if (url != null) {
            Handler main = new Handler(Looper.getMainLooper());
            LOADER.execute(() -> {
                Bitmap bitmap = download(url);
                if (bitmap != null) {
                    main.post(() -> show(drawable, bitmap));
                }
            });
        }
        return drawable;
    }

    private URL toUrl(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try {
            URL url = baseUrl != null ? new URL(new URL(baseUrl), source)
                    : new URL(source.startsWith("//") ? "https:" + source : source);
            String protocol = url.getProtocol();
            return "http".equals(protocol) || "https".equals(protocol) ? url : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static Bitmap download(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(UrlDrawable drawable, Bitmap bitmap) {
        TextView view = viewRef.get();
        if (view == null) {
            return;
        }
        BitmapDrawable image = new BitmapDrawable(view.getResources(), bitmap);
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (available > 0 && width > 0 && (matchParentWidth || width > available)) {
            height = Math.round(height * (float) available / width);
            width = available;
        }
        image.setBounds(0, 0, width, height);
        drawable.setImage(image);
        view.setText(view.getText());
    }

    // Draws nothing until the image is in; its bounds then become the image's.
    private static class UrlDrawable extends Drawable {

        private Drawable image;

        void setImage(Drawable image) {
            this.image = image;
            setBounds(image.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) {
                image.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (image != null) {
                image.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
