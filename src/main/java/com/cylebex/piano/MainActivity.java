/*
 * Runs a timed loading screen that counts six packs from 1 to 100 percent, shows a random
 * background every third step and tries an interstitial every tenth step, then opens
 * PickCardActivity. One Runnable posted on a Handler drives the count. onResume starts it only
 * when a network is present and onPause removes it, so percent and pack survive a pause and the
 * count resumes where it stopped. Banner and interstitial ads are rebuilt on every onResume, and
 * the remote config flag piano_priority_fb chooses which ad network is tried first, with the other
 * as a single fallback.
 */
package com.cylebex.piano;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.cylebex.piano.configfirebase.AppConfigs;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private com.google.android.gms.ads.AdView ggAdView;
    private AdView fbAdView;

    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;
    private InterstitialAd fbInterstitialAd;

    private Handler handler;
    private Runnable runnable;
    /**
     * percent goes from 1 to 100 within a pack and pack goes from 1 to 6, with one step per delay
     * milliseconds, so a full run is 600 steps, or 900 seconds at 1500 ms not counting any ad
     * time.
     */
    private int percent = 0, delay = 1500, pack = 1;

    private TextView tvPercent;
    private LinearLayout llBanner;

    protected PowerManager.WakeLock mWakeLock;
    private RelativeLayout root;
    /**
     * Loading-screen images; nextBackground draws an index from 0 to 4 uniformly, so the same
     * image can come up twice in a row.
     */
    private int[] iBackgrounds = new int[]{
            R.drawable.ic_load1, R.drawable.ic_load2, R.drawable.ic_load3, R.drawable.ic_load4, R.drawable.ic_load5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Keeps the screen on, though dimmed, while the count runs; the timed acquire makes
            // the lock lapse by itself after ten minutes even if onDestroy is never reached.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "My Tag");
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
        initView();
    }

    private void initView() {
        tvPercent = findViewById(R.id.tvPercent);
        root = findViewById(R.id.root);
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // Each run advances one step and reschedules itself; at percent 30, for example,
                // 30 % 3 == 0 changes the background and 30 % 10 == 0 tries an interstitial.
                percent = percent + 1;
                tvPercent.setText("Loading " + pack + "/6:   " + percent + "%");

                if (percent % 3 == 0) {
                    nextBackground();
                }
                if (percent % 10 == 0) {
                    showInterstitial();
                }
                if (percent < 100) {
                    handler.postDelayed(this, delay);
                } else {
                    // At 100 percent, packs 1 to 5 reset to 0 and the next pack starts after one
                    // delay; pack 6 at 100 stops rescheduling and leaves for the game, so goToGame
                    // runs once per run.
                    if (pack < 6) {
                        pack = pack + 1;
                        percent = 0;
                        handler.postDelayed(this, delay);
                    } else {
                        goToGame();
                    }
                }
            }
        };
    }

    private void nextBackground() {
        int i = new Random().nextInt(iBackgrounds.length);
        root.setBackgroundResource(iBackgrounds[i]);
    }

    private void start() {
        // A zero delay runs the first step as soon as the main looper reaches it, not after a full
        // delay.
        handler.postDelayed(runnable, 0);
    }

    private void stop() {
        // Drops the pending step so the count freezes; start later continues from the saved
        // percent and pack.
        handler.removeCallbacks(runnable);
    }

    private void goToGame() {
        startActivity(new Intent(this, PickCardActivity.class));
        // finish takes the loading screen off the back stack, and its onDestroy then releases the
        // ads and the wake lock.
        finish();
    }

    /**
     * The empty body swallows the back key, so the loading screen cannot be left by going back.
     */
    @Override
    public void onBackPressed() {

    }

    private void initBanner() {
        llBanner = findViewById(R.id.llBanner);
        // Read from the shared remote config on every call: true tries the Facebook banner first,
        // false tries the Google banner first.
        boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
        if (fb) {
            initBannerFb();
        } else {
            initBannerGg();
        }
    }

    private void initBannerFb() {
        //Facebook
        fbAdView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                //FB setting
                boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
                // Falls back to Google only under Facebook priority, and the Google failure
                // handler goes back to Facebook only when priority is off. With priority on, a
                // Facebook error followed by a Google error therefore stops there instead of
                // looping.
                if (fb) {
                    initBannerGg();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                llBanner.removeAllViews();
                llBanner.addView(fbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Request an ad
        fbAdView.loadAd();
    }

    private void initBannerGg() {
        // Built and requested now but attached to llBanner only once loaded, so a failed request
        // leaves the banner area unchanged.
        ggAdView = new com.google.android.gms.ads.AdView(this);
        ggAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        ggAdView.setAdUnitId(getString(R.string.gg_banner_id));
        ggAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                llBanner.removeAllViews();
                llBanner.addView(ggAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
                if (!fb) {
                    initBannerFb();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        ggAdView.loadAd(adRequest);
    }

    private void initInterstitialAd() {
        // Same priority choice as initBanner, applied to the full-screen ads that the step counter
        // shows.
        boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
        if (fb) {
            initInterstitialFb();
        } else {
            initInterstitialGg();
        }
    }

    private void initInterstitialFb() {
        //Facebook
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_id));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next ad as soon as one is dismissed, so a later tenth step has one
                // ready.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //FB setting
                boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
                if (fb) {
                    initInterstitialGg();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        fbInterstitialAd.loadAd();
    }

    private void initInterstitialGg() {
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ggInterstitialAd.setAdUnitId(getResources().getString(R.string.gg_interstitial_id));
        ggInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override // phuong thuc nay duoc goi sau khi close
            public void onAdClosed() {
                super.onAdClosed();
                //Load lai quang cao
                ggInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
                if (!fb) {
                    initInterstitialFb();
                }
            }
        });
        ggInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        try {
            // Prefers a loaded Facebook ad, then a loaded Google ad, and does nothing when neither
            // is ready, so the count never waits for an ad; exceptions from show are printed and
            // ignored.
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
                ggInterstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Without a network the count is not started and a blocking dialog appears; coming back
        // from Settings calls onResume again, which checks once more.
        if (isInternet()) {
            start();
        } else {
            dialogInternet();
        }

        // Every resume builds new banner views, so the previous ones are destroyed first.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (ggAdView != null) {
            ggAdView.destroy();
        }
        initBanner();
        // Interstitials on this screen are built only when this remote flag is on; while it stays
        // off, both interstitial fields stay null and showInterstitial shows nothing.
        boolean showMain = AppConfigs.getInstance().getConfig().getBoolean("piano_active_interstitial_main");
        if (showMain) {
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            initInterstitialAd();
        }
        super.onResume();
    }

    private boolean isInternet() {
        //check internet
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network, and false when either the
        // service or its network info is null.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null;
    }

    private void dialogInternet() {
        AlertDialog.Builder builder;
        // The Material alert theme exists only from Lollipop on, so older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The dialog cannot be cancelled, so its button, which opens the system Settings screen,
        // is the only way to dismiss it.
        builder.setTitle("Warning")
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage("Please connect to working Internet connection!")
                .setCancelable(false)
                .setPositiveButton("Turn on Internet", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        // Stopping the step counter here also stops interstitials from being tried while the
        // activity is not in front.
        stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the Facebook ads, the pending step and the wake lock; the try block keeps an
        // exception from any of them from skipping super.onDestroy.
        try {
            if (fbAdView != null) {
                fbAdView.destroy();
            }

            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            stop();
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
