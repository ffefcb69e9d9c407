/*
 * Shows the reward screen reached after loading: a random background, three boxes that all reveal
 * one gift picked at random when the screen is created, a share button, and looping music tied to
 * the activity lifecycle. Ads follow the same remote priority flag as the loading screen, but here
 * the Facebook side fills the banner area with a native ad built from a custom layout instead of a
 * banner view. Opening a box tries an interstitial before the gift is revealed. Back leaves for a
 * new MainActivity, whose loading count starts again from pack 1.
 */
package com.cylebex.piano;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.cylebex.piano.configfirebase.AppConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PickCardActivity extends AppCompatActivity {

    private View vRoot;
    /**
     * Four game backgrounds; initView picks one per creation using an index from 0 to 3.
     */
    private int[] iBackgrounds = new int[]{
            R.drawable.ic_game_bg1, R.drawable.ic_game_bg2, R.drawable.ic_game_bg3, R.drawable.ic_game_bg4
    };

    private View vPick;
    private ImageView imgBox1;
    private ImageView imgBox2;
    private ImageView imgBox3;

    private View vGift;
    private ImageView imgGift;
    /**
     * Eight gift images; the index is drawn once in initView, so if nextInt returns 5 the sixth
     * image is shown whichever box is tapped.
     */
    private int[] iGifts = new int[]{
            R.drawable.ic_gift1, R.drawable.ic_gift2, R.drawable.ic_gift3, R.drawable.ic_gift4, R.drawable.ic_gift5, R.drawable.ic_gift6, R.drawable.ic_gift7, R.drawable.ic_gift8
    };

    private ImageView imgShare;

    /**
     * Created in playMusic and set to null in onDestroy; onResume and onPause rely on it being
     * non-null between those two points.
     */
    private MediaPlayer mPlayer;

    private com.google.android.gms.ads.AdView ggAdView;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;

    private NativeAd nativeAdFb;
    private LinearLayout adViewFb;
    private InterstitialAd fbInterstitialAd;
    private LinearLayout llBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        initView();
        // Music begins here; the start call in onResume leaves an already playing track playing
        // and resumes it after onPause has paused it.
        playMusic();
        initBanner();
        initInterstitialAd();
    }

    private void initView() {
        vRoot = findViewById(R.id.vRoot);
        int i = new Random().nextInt(iBackgrounds.length);
        vRoot.setBackgroundResource(iBackgrounds[i]);

        //pick
        vPick = findViewById(R.id.vPick);
        vPick.setVisibility(View.VISIBLE);
        imgBox1 = findViewById(R.id.imgBox1);
        imgBox2 = findViewById(R.id.imgBox2);
        imgBox3 = findViewById(R.id.imgBox3);
        // All three boxes share the same action, so which box is chosen has no effect on the
        // outcome.
        imgBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGift();
            }
        });
        imgBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGift();
            }
        });
        imgBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGift();
            }
        });
        //gift
        vGift = findViewById(R.id.vGift);
        // The gift panel starts hidden and only showGift reveals it; nothing on this screen
        // switches back to the boxes.
        vGift.setVisibility(View.GONE);
        imgGift = findViewById(R.id.imgGift);
        i = new Random().nextInt(iGifts.length);
        imgGift.setImageResource(iGifts[i]);
        //share
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void showGift() {
        // Tries the interstitial first, then swaps the panels whether or not an ad was shown; the
        // swap does not wait for the ad.
        showInterstitial();
        vPick.setVisibility(View.GONE);
        vGift.setVisibility(View.VISIBLE);
    }

    private void playMusic() {
        // Uses the application context; create returns a prepared player, so start can follow at
        // once.
        mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    private void share() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = getResources().getString(R.string.app_name);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        // The Play Store link is built from the running package name, so it points at whatever
        // package id the app is installed under.
        String shareBody = "Oh my god, this game is very funny: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick any app that handles ACTION_SEND with plain text.
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    private void initBanner() {
        llBanner = findViewById(R.id.llBanner);
        // With Facebook priority the banner area gets a native ad instead of a banner; otherwise
        // it gets a Google banner.
        boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
        if (fb) {
            initNativeFacebook();
        } else {
            initBannerGg();
        }
    }

    private void initNativeFacebook() {
        nativeAdFb = new NativeAd(this, getString(R.string.fb_native_id));
        nativeAdFb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                //FB setting
                boolean fb = AppConfigs.getInstance().getConfig().getBoolean("piano_priority_fb");
                // Same one-step fallback as the loading screen: a native ad error moves to the
                // Google banner only under Facebook priority, and the Google handler below returns
                // to Facebook only when priority is off.
                if (fb) {
                    initBannerGg();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(PickCardActivity.this);
                // Inflated with attachToRoot set to false so it can be added explicitly after any
                // earlier banner is cleared.
                adViewFb = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_screen_lock, llBanner, false);
                llBanner.removeAllViews();
                llBanner.addView(adViewFb);

                ImageView nativeAdIcon = adViewFb.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adViewFb.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adViewFb.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adViewFb.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adViewFb.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adViewFb.findViewById(R.id.native_ad_call_to_action);

                // Fills the text slots from the loaded ad's fields, then the SDK helper downloads
                // the icon into its view.
                nativeAdTitle.setText(nativeAdFb.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFb.getAdSocialContext());
                nativeAdBody.setText(nativeAdFb.getAdBody());
                nativeAdCallToAction.setText(nativeAdFb.getAdCallToAction());

                NativeAd.Image adIcon = nativeAdFb.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAdFb);

                LinearLayout adChoicesContainer = adViewFb.findViewById(R.id.ad_choices_container);
                // The AdChoices control goes into its own container, which is also listed as
                // clickable below.
                AdChoicesView adChoicesView = new AdChoicesView(PickCardActivity.this, nativeAdFb, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(adChoicesContainer);
                // Registers the whole banner container for the ad, with the listed child views as
                // its click targets.
                nativeAdFb.registerViewForInteraction(llBanner, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        nativeAdFb.loadAd();
    }

    private void initBannerGg() {
        // Attached to llBanner only once loaded, so a failed request leaves the banner area as it
        // was.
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
                    initNativeFacebook();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        ggAdView.loadAd(adRequest);
    }

    private void initInterstitialAd() {
        // Same priority choice, applied to the interstitial that is tried when a box is opened.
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
                // Loads the next Facebook ad as soon as the shown one is dismissed.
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
            // Facebook first, Google second, and nothing if neither has loaded yet; exceptions are
            // printed so a failed show never blocks the gift reveal.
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
        super.onResume();
        // Resumes the looping track whenever the activity comes back to the front.
        mPlayer.start();
    }

    @Override
    protected void onPause() {
        // Pausing keeps the playback position, so onResume continues the track instead of
        // restarting it.
        mPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then sets the field to null so the null check prevents a
        // second release; the ad objects are destroyed alongside it.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (nativeAdFb != null) {
            nativeAdFb.destroy();
        }
        if (ggAdView != null) {
            ggAdView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens a fresh loading screen and closes this one, so the count there restarts at
        // pack 1 and 0 percent.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
