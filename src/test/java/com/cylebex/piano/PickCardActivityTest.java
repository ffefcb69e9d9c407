/*
 * Checks PickCardActivity under Robolectric: the flow from pick to gift with its looping music,
 * the share chooser, the native ad and its Google fallback, and Back. It reuses MainActivityTest's
 * ads and noNetwork helpers, so ad results are read from the AdServer log.
 */
package com.cylebex.piano;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static com.cylebex.piano.MainActivityTest.ads;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickCardActivityTest {

    @Before
    public void registerMusic() {
        // Robolectric's MediaPlayer needs media info registered for the raw sound's data source
        // before the activity can prepare and play it.
        StartApp.registerMusic();
    }

    @Test
    public void tappingABoxShowsAnInterstitialAndAGiftWhileTheMusicLoops() throws Exception {
        ActivityController<PickCardActivity> controller = Robolectric.buildActivity(PickCardActivity.class).setup();
        PickCardActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.vRoot).getBackground());
        View pick = activity.findViewById(R.id.vPick), gift = activity.findViewById(R.id.vGift);
        assertEquals(View.VISIBLE, pick.getVisibility());
        assertEquals(View.GONE, gift.getVisibility());
        // The player is read by reflection from the private mPlayer field, so renaming that field
        // breaks this test.
        Field field = PickCardActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity);
        assertTrue(player.isPlaying() && player.isLooping());

        // Everything the tap causes is checked with no idling in between, so the interstitial, the
        // view swap and the gift drawable must all happen within the click.
        activity.findViewById(R.id.imgBox2).performClick();
        assertEquals(1, ads("FB interstitial fb_interstitial_placement: shown").size());
        assertEquals(View.GONE, pick.getVisibility());
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgGift)).getDrawable());

        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // END is the state Robolectric's MediaPlayer reaches after release, so destroy must
        // release the player, not only pause or stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void shareOpensAChooserForPlainText() {
        PickCardActivity activity = Robolectric.buildActivity(PickCardActivity.class).setup().get();
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Oh my god, this game is very funny: https://play.google.com/store/apps/details?id=com.cylebex.piano",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nativeAdIsInflatedIntoLlBannerAndFilled() {
        PickCardActivity activity = Robolectric.buildActivity(PickCardActivity.class).setup().get();
        View ad = ((LinearLayout) activity.findViewById(R.id.llBanner)).getChildAt(0);
        // The NativeAd stub returns its placement id as the title, so this also checks that the
        // activity requests the fb_native_id placement.
        assertEquals(activity.getString(R.string.fb_native_id), ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(((ViewGroup) ad.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void failedNativeAdFallsBackToAGoogleBanner() {
        MainActivityTest.noNetwork();
        Robolectric.buildActivity(PickCardActivity.class).setup();
        // With no network the native request fails first, and exactly one Google banner request
        // follows it.
        assertTrue(ads("FB native").get(0).contains("failed"));
        assertEquals(1, ads("Google banner").size());
    }

    @Test
    public void backOpensTheLoadingScreenAndFinishes() {
        PickCardActivity activity = Robolectric.buildActivity(PickCardActivity.class).setup().get();
        activity.onBackPressed();
        // Back leads to the loading screen instead of only closing this one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
