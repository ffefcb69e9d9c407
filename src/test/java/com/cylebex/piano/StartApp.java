/*
 * Runs the app from end to end as one test: it builds MainActivity, advances the main looper in
 * 1.5 s steps until that activity starts another one, then builds PickCardActivity from the
 * started intent and taps a box. At each stop, show prints the visible texts and banner classes
 * and saves a PNG of the window, which relies on Robolectric's native graphics mode.
 */
package com.cylebex.piano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric, the app's host, creates MyApplication from the manifest, opens the launcher
 * activity, lets the time pass and follows it into the gift screen, printing what each screen shows.
 * Run with: mvn -q test -Dtest=StartApp (screens saved as target/screen-*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log, AdServer's lines included, to standard output alongside the
        // printed screens.
        ShadowLog.stream = System.out;
        registerMusic();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // The loop ends only once MainActivity has started an activity, about 600 steps by
        // MainActivityTest's counts; a snapshot is taken at step 0 and every 25th step.
        for (int step = 0; next == null; step++) {
            if (step % 25 == 0) {
                show(main, "main-" + step);
            }
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            next = shadowOf(main).getNextStartedActivity();
        }
        show(main, "main-end");
        Activity card = Robolectric.buildActivity(PickCardActivity.class, next).setup().get();
        show(card, "card");
        card.findViewById(R.id.imgBox2).performClick();
        show(card, "card-gift");
    }

    /** The host's part: tells Robolectric's MediaPlayer the raw sound's media info. */
    static void registerMusic() {
        // The key is the android.resource URI of R.raw.music; MediaInfo(100, 0) gives a 100 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first lets posted work, such as ad answers, run before the view tree is read.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(decor, text);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":" + text);
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view, StringBuilder text) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden
        // subtrees add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getParent() instanceof ViewGroup && ((View) view.getParent()).getId() == R.id.llBanner) {
            text.append(" [banner: ").append(view.getClass().getName()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
