/*
 * Drives MainActivity under Robolectric and checks what it shows, what it starts and what the
 * AdServer log records. Time moves only through tick, which idles the main looper in 1.5 s slices,
 * so each expected percentage is a count of slices since setup. AdServer fills an ad request only
 * while an active network is reported, so noNetwork makes every FB and Google request in that test
 * fail. The helpers are package-static so that PickCardActivityTest can reuse them.
 */
package com.cylebex.piano;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylebex.piano.configfirebase.AppConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Lets the time pass, one counter step (1.5 s) at a time. */
    static void tick(int steps) {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        }
    }

    /** What the ad stand-ins answered, in order. */
    static List<String> ads(String part) {
        // Keeps, in logging order, only the AdServer-tagged messages that contain part, so a count
        // tells how many requests or shows of one kind happened; messages take the forms AdServer
        // builds, such as "FB banner <id>: loaded".
        return ShadowLog.getLogsForTag("AdServer").stream().map(log -> log.msg)
                .filter(msg -> msg.contains(part)).collect(Collectors.toList());
    }

    static void noNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, AdServer answers every ad request as failed; the warning test
        // shows that MainActivity also opens its no-Internet dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startUpHandsTheConfigWithTheXmlDefaultsToAppConfigs() {
        // No activity is built here, so the config must already be in AppConfigs once the
        // application has started; both keys read true from the XML defaults that
        // FirebaseRemoteConfig.setDefaults parses.
        FirebaseRemoteConfig config = AppConfigs.getInstance().getConfig();
        assertSame(FirebaseRemoteConfig.getInstance(), config);
        assertTrue(config.getBoolean("piano_priority_fb"));
        assertTrue(config.getBoolean("piano_active_interstitial_main"));
    }

    @Test
    public void loadingCountsSixPacksPausesAndOpensTheGiftScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView percent = activity.findViewById(R.id.tvPercent);
        View root = activity.findViewById(R.id.root);
        assertEquals("Loading 1/6:   1%", percent.getText().toString());
        tick(1);
        assertNull(root.getBackground());
        tick(1);
        assertNotNull(root.getBackground());
        controller.pause();
        // Ticks while paused must not move the counter: it still reads 3%, the value two ticks
        // after the 1% shown at setup.
        tick(10);
        assertEquals("Loading 1/6:   3%", percent.getText().toString());
        controller.resume();
        // Two running ticks plus 98 take pack 1 from 1% to pack 2 at 1%, so a pack spans 100
        // ticks; 498 more reach 6/6 at 99% (tick 598), and tick 599 starts PickCardActivity.
        tick(98);
        assertEquals("Loading 2/6:   1%", percent.getText().toString());
        tick(498);
        assertEquals("Loading 6/6:   99%", percent.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tick(1);
        assertEquals(PickCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredAndTheWakeLockIsHeldUntilDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Back must not finish the activity, and the wake lock taken during setup must be released
        // once destroy has run.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void withoutNetworkAWarningOpensTheSettingsAndTheCounterStaysStill() {
        noNetwork();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please connect to working Internet connection!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Without a network the counter never starts: after ten ticks the percent text is still
        // empty.
        tick(10);
        assertEquals("", ((TextView) activity.findViewById(R.id.tvPercent)).getText().toString());
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Turn on Internet", button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadedBannerGoesIntoLlBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric reports an active network by default, so the FB banner loads and its AdView
        // becomes llBanner's first child.
        assertTrue(((LinearLayout) activity.findViewById(R.id.llBanner)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void failedFbAdsFallBackToGoogleOnce() {
        noNetwork();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two lines each: the failed FB request, then one Google request that also fails and is
        // not retried.
        assertEquals(2, ads("banner").size());
        assertTrue(ads("banner").get(1).startsWith("Google banner"));
        assertEquals(2, ads("interstitial").size());
        assertTrue(ads("interstitial").get(1).startsWith("Google interstitial"));
    }

    @Test
    public void interstitialIsShownAtTenPercentAndLoadedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setup shows 1%, so eight ticks reach 9% with no interstitial and the ninth reaches 10%
        // and shows one; the second "loaded" line is the reload after showing.
        tick(8);
        assertEquals(0, ads("FB interstitial fb_interstitial_placement: shown").size());
        tick(1);
        assertEquals(1, ads("FB interstitial fb_interstitial_placement: shown").size());
        assertEquals(2, ads("FB interstitial fb_interstitial_placement: loaded").size());
    }
}
