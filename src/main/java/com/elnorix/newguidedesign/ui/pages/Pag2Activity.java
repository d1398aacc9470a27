/*
 * Shows the guide page chosen by the INDEX extra, sets up next and back navigation, and loads ads
 * from the Google Mobile Ads and Facebook ads SDKs when the ShowAllAds preference is true. Every
 * ad setting is read through AppPrefs, and a string flag enables its unit only when it equals
 * "true" exactly. onCreate runs in a fixed order: read the index, inflate the layout, create the
 * prefs, bind the views, attach the listeners, then choose the ads. Next opens PageActivity, so
 * the two page activities alternate through GuideContent until LastActivity follows the final
 * page.
 */
package com.elnorix.newguidedesign.ui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.amongu.youamon.uadviceamong.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.elnorix.newguidedesign.content.GuideContent;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.ui.LastActivity;

import java.util.Random;

public class Pag2Activity extends AppCompatActivity {

    private TextView titleView, contentView;

    /**
     * Position in the parallel GuideContent.titles and bodies arrays, set from the INDEX extra; it
     * also decides through interstitial_step whether this page loads an interstitial.
     */
    private int pageIndex = 0;
    private CardView nextButton, backButton;
    private AppPrefs config;

    /**
     * Kept in fields so each listener's onAdLoaded can call show on the same instance that was
     * loaded.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;

    /**
     * Filled in bindViews; rectangle units go into rectAdContainer and standard banners into
     * bannerAdContainer, and a container is made visible only when a unit is put into it.
     */
    LinearLayout rectAdContainer;
    LinearLayout bannerAdContainer;

    private void setupButtons() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int nextPageIndex = pageIndex + 1;
                Intent nextPageIntent;

                // When the next index equals the title count, this is the last page, so
                // LastActivity opens with no INDEX extra; with 5 titles, page 4 gives 5 and ends
                // the guide, while page 2 opens PageActivity at index 3.
                if (GuideContent.titles.length == nextPageIndex) {
                    nextPageIntent = new Intent(getApplicationContext(), LastActivity.class);
                } else {
                    nextPageIntent = new Intent(getApplicationContext(), PageActivity.class);
                    nextPageIntent.putExtra("INDEX", nextPageIndex);
                }

                startActivity(nextPageIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts no new page: the default back handling finishes this activity and returns
                // to the page that opened it.
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; pageIndex
     * must be below the length of both titles and bodies or the array access throws.
     */
    private void bindViews() {

        titleView = findViewById(R.id.title);
        titleView.setText(GuideContent.titles[pageIndex]);

        contentView = findViewById(R.id.content);
        contentView.setText(GuideContent.bodies[pageIndex]);

        rectAdContainer = findViewById(R.id.rect_ad_container);
        bannerAdContainer = findViewById(R.id.banner_ad_container);

        nextButton = findViewById(R.id.next_btn);
        backButton = findViewById(R.id.back_btn);

    }

    private void loadAdmobInterstitial() {

        String adMobEnable = config.getString("admob_inter_enable");
        if (!adMobEnable.equals("true")) {
            return;
        }

        // The step must be a positive integer string: a non-numeric value throws
        // NumberFormatException, and zero throws ArithmeticException in the modulo below.
        int interstitialStep = Integer.parseInt(config.getString("interstitial_step"));

        // Only pages whose index is a multiple of the step get an interstitial; with a step of 3,
        // pages 0, 3 and 6 load one, and pages 1, 2, 4 and 5 return here.
        if (pageIndex % interstitialStep != 0) {
            Log.d("PAGE2", "loadAdmobInterAd: RETURN "+pageIndex);
            return;
        }

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

        admobInterstitial.setAdUnitId(config.getString("ad_unit_inter"));

        admobInterstitial.loadAd(new AdRequest.Builder().build());

        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it arrives, over the page, with no user action.
                admobInterstitial.show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Picks which SDK fills each slot. Every branch requests one interstitial, one rectangle and
     * one standard banner, each still behind its own enable flag. Branches that return have
     * already loaded the AdMob banner, and branches that fall through get the Facebook banner at
     * the end.
     */
    private void loadAds() {

        String randomize = config.getString("randomize");

        if (randomize.equals("true")) {

            Random rand = new Random();
            // Gives 0 or 1 with equal chance, so each of the two mixes below is picked about half
            // the time.
            int  adsLoader = rand.nextInt(2); //range 0-1

            Log.d("PAGE2", "loadAds: "+adsLoader);

            switch (adsLoader) {
                case 0:
                    loadAdmobInterstitial();
                    loadFbRectBanner();
                    loadAdmobBanner();
                    // Returns so that the Facebook banner at the end is skipped, because this mix
                    // already loaded the AdMob banner.
                    return;
                case 1:
                    loadFbInterstitial();
                    loadAdmobRectBanner();

                    // Breaking falls through to loadFbBanner, which completes this mix.
                    break;
            }

        } else {

            // Read only when randomize is not "true"; admob_only takes precedence when both
            // exclusive flags are set.
            String admobOnly = config.getString("admob_only");

            if (admobOnly.equals("true")) {

                loadAdmobInterstitial();
                loadAdmobRectBanner();

                loadAdmobBanner();

                return;
            } else if (config.getString("fb_only").equals("true")) {

                loadFbInterstitial();
                loadFbRectBanner();

            } else {
                // Neither exclusive flag is set: a Facebook interstitial with an AdMob rectangle,
                // then the Facebook banner below.
                loadFbInterstitial();
                loadAdmobRectBanner();
            }

        }

        // Reached by randomized case 1, by fb_only and by the default mix.
        loadFbBanner();
    }

    /**
     * Uses the same enable flag check and interstitial_step rule as loadAdmobInterstitial, but
     * through the Facebook SDK listener, which logs each event under the PAGE2 tag.
     */
    private void loadFbInterstitial() {

        String fbEnable = config.getString("fb_inter_enable");
        if (!fbEnable.equals("true")) {
            return;
        }

        int interstitialStep = Integer.parseInt(config.getString("interstitial_step"));

        if (pageIndex % interstitialStep != 0) {
            Log.d("PAGE2", "loadFBInterAd: RETURN "+pageIndex);
            return;
        }

        fbInterstitial = new InterstitialAd(this, config.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("PAGE2", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("PAGE2", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("PAGE2", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("PAGE2", "Interstitial ad is loaded and ready to be displayed!");

                fbInterstitial.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("PAGE2", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d("PAGE2", "Interstitial ad impression logged!");

            }
        };

        // The listener is attached before loadAd, so the load callbacks reach it.
        fbInterstitial.setAdListener(interstitialAdListener);

        fbInterstitial.loadAd();
    }

    /**
     * Unlike the Facebook banners, the AdMob view is added to its container only after a
     * successful load, so a failed load leaves the container as it was.
     */
    private void loadAdmobBanner() {

        String adMobEnable = config.getString("admob_banner_enable");
        if (!adMobEnable.equals("true")) {
            return;
        }

        Log.d("PAGE2", "showBannerAd: ");

        // Any exception while creating or configuring the view is logged, and the page goes on
        // without this banner.
        try {

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(config.getString("ad_unit_banner"));
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {
                    // Removing the view first stops addView from throwing if the view is already a
                    // child, for example when the ad loads again; removing a view that is not a
                    // child does nothing.
                    bannerAdContainer.removeView(adView);
                    bannerAdContainer.addView(adView);
                    bannerAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }
            });

        } catch (Exception e) {
            Log.e("ERROR", "showBannerAd: "+e);
        }

    }

    /**
     * Adds the view and shows the container before the load finishes, so the space is taken even
     * if no ad fills it.
     */
    private void loadFbBanner() {

        String fbBannerEnable = config.getString("fb_banner_enable");
        if (!fbBannerEnable.equals("true")) {
            return;
        }

        Log.d("PAGE2", "showFbBannerAd: ");

        AdView fbBannerAd = new AdView(this, config.getString("FACEBOOK_ADS_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);

        bannerAdContainer.addView(fbBannerAd);

        fbBannerAd.loadAd();

        bannerAdContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Follows loadFbBanner's pattern, but with the 250 dp rectangle size and the rect container.
     */
    private void loadFbRectBanner() {

        String fbRectEnable = config.getString("fb_rect_enable");
        if (!fbRectEnable.equals("true")) {
            return;
        }

        Log.d("PAGE2", "showFbRectBannerAd: ");

        AdView fbRectAd = new AdView(this, config.getString("FACEBOOK_ADS_RECT_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);

        rectAdContainer.addView(fbRectAd);

        fbRectAd.loadAd();

        rectAdContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Mirrors loadAdmobBanner, with the medium rectangle size, its own enable flag and unit id,
     * and the rect container.
     */
    private void loadAdmobRectBanner() {

        String adMobRectEnable = config.getString("admob_banner_rect_enable");
        if (!adMobRectEnable.equals("true")) {
            return;
        }

        Log.d("PAGE2", "showRectBannerAd: ");

        try {

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(config.getString("ad_unit_banner_rect"));
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {
                    rectAdContainer.removeView(adView);
                    rectAdContainer.addView(adView);
                    rectAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }
            });

        } catch (Exception e) {
            Log.e("ERROR", "showBannerAd: "+e);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent previousIntent = getIntent();
        Bundle bundle = previousIntent.getExtras();
        // getInt returns 0 when the extras have no INDEX key, so such a launch shows the first
        // page.
        pageIndex = bundle.getInt("INDEX");

        setContentView(R.layout.activity_page);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        config = new AppPrefs(this);

        bindViews();
        setupButtons();


        //check ads are enable or not

        boolean showAllAds = config.getBoolean("ShowAllAds");

        // When ShowAllAds is false, no load method runs and both containers keep the visibility
        // set in the layout.
        if (showAllAds) {
            loadAds();
        }
    }

}
