package com.renbetro.prediksi_bola.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher activity with the real AppLife, signed in
 * with -Dphone, up to MainActivity and its first tab's leagues; writes target/main-activity.png and
 * prints the texts on screen. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h840dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.serve();
        MainActivity main = AppHost.openMain(System.getProperty("phone", "+6281234567890"));
        RecyclerView leagues = AppHost.fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        AppHost.await(() -> leagues.getAdapter() != null && leagues.getAdapter().getItemCount() > 0);
        View window = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // the first draw starts the grid's layout animation; the second shows where it ends
        window.draw(new Canvas(shot));
        long settle = System.currentTimeMillis() + 1500;
        AppHost.await(() -> System.currentTimeMillis() > settle);
        window.draw(new Canvas(shot));
        File png = new File("target/main-activity.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        printTexts(window);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
