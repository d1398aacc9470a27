/*
 * Displays the guide page at the INDEX extra and alternates with Pag2Activity: next opens
 * Pag2Activity at the following index, or LastActivity after the final title. When ShowAllAds is
 * true, it loads an interstitial, a rectangle and a banner from the Google Mobile Ads and Facebook
 * ads SDKs, each chosen by AppPrefs strings that must equal "true" exactly. The page must be set
 * up before any ad is chosen, because the load methods place their views into containers found
 * during binding.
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

public class PageActivity extends AppCompatActivity {

    private TextView titleView, contentView;

    /**
     * Index into GuideContent.titles and bodies, read from the INDEX extra in onCreate; also
     * compared against interstitial_step to gate interstitials.
     */
    private int pageIndex = 0;
    private CardView nextButton, backButton;
    /**
     * Created in onCreate before loadAds, and every load method reads its flags and unit ids from
     * it.
     */
    private AppPrefs config;

    /**
     * Fields rather than locals, because each listener shows the same instance once it has loaded.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;

    LinearLayout rectAdContainer;
    LinearLayout bannerAdContainer;

    private void setupButtons() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int nextPageIndex = pageIndex + 1;
                Intent nextPageIntent;

                // Equality with the title count marks the last page: from index 3 with 4 titles,
                // the next index is 4, so LastActivity opens; from index 1, Pag2Activity opens
                // with INDEX 2.
                if (GuideContent.titles.length == nextPageIndex) {
                    nextPageIntent = new Intent(getApplicationContext(), LastActivity.class);
                } else {
                    nextPageIntent = new Intent(getApplicationContext(), Pag2Activity.class);
                    nextPageIntent.putExtra("INDEX", nextPageIndex);
                }

                startActivity(nextPageIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this page through default back handling rather than opening the
                // previous index.
                onBackPressed();
            }
        });
    }

    /**
     * Needs the layout already inflated; pageIndex beyond the length of either array throws
     * ArrayIndexOutOfBoundsException here.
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

        // Parsed on every call; the value must be a positive integer string, because zero makes
        // the modulo throw and non-numbers fail to parse.
        int interstitialStep = Integer.parseInt(config.getString("interstitial_step"));

        // With a step of 2, indexes 0, 2 and 4 load an interstitial while 1 and 3 return here, so
        // ads appear on every second page.
        if (pageIndex % interstitialStep != 0) {
            Log.d("PAGE1", "loadAdmobInterAd: RETURN "+pageIndex);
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
                // Displayed at once on load, covering the page the user just opened.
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
     * Every branch requests one interstitial, one rectangle and one banner, each behind its own
     * enable flag. This mix is the reverse of Pag2Activity's: branches that fall through finish
     * with the AdMob banner at the end, and branches that return have already loaded the Facebook
     * banner.
     */
    private void loadAds() {

        String randomize = config.getString("randomize");

        if (randomize.equals("true")) {

            Random rand = new Random();
            // 0 or 1, each equally likely.
            int  adsLoader = rand.nextInt(2); //range 0-1

            Log.d("PAGE1", "loadAds: "+adsLoader);

            switch (adsLoader) {
                case 0:
                    loadAdmobInterstitial();
                    loadFbRectBanner();

                    // Breaking reaches loadAdmobBanner at the end of the method.
                    break;
                case 1:
                    loadFbInterstitial();
                    loadAdmobRectBanner();
                    loadFbBanner();

                    // Returns to skip the AdMob banner, since the Facebook banner was just loaded
                    // into the same container.
                    return;
            }

        } else {

            String admobOnly = config.getString("admob_only");

            // Consulted only when randomize is not "true"; admob_only wins over fb_only if both
            // are set.
            if (admobOnly.equals("true")) {

                loadAdmobInterstitial();
                loadAdmobRectBanner();

            } else if (config.getString("fb_only").equals("true")) {

                loadFbInterstitial();
                loadFbRectBanner();
                loadFbBanner();

                // Returns because the Facebook banner already filled the banner slot.
                return;
            } else {
                // Default when neither exclusive flag is set: an AdMob interstitial and a Facebook
                // rectangle, then the AdMob banner below.
                loadAdmobInterstitial();
                loadFbRectBanner();
            }

        }

        // Reached by randomized case 0, by admob_only and by the default mix.
        loadAdmobBanner();
    }

    /**
     * Same flag and step checks as loadAdmobInterstitial, but through the Facebook SDK; its
     * listener logs each event under the PAGE1 tag and shows the ad once it has loaded.
     */
    private void loadFbInterstitial() {

        String fbEnable = config.getString("fb_inter_enable");
        if (!fbEnable.equals("true")) {
            return;
        }

        int interstitialStep = Integer.parseInt(config.getString("interstitial_step"));

        if (pageIndex % interstitialStep != 0) {
            Log.d("PAGE1", "loadFBInterAd: RETURN "+pageIndex);
            return;
        }

        fbInterstitial = new InterstitialAd(this, config.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("PAGE1", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("PAGE1", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("PAGE1", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("PAGE1", "Interstitial ad is loaded and ready to be displayed!");

                fbInterstitial.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("PAGE1", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d("PAGE1", "Interstitial ad impression logged!");

            }
        };

        // Set before loadAd so that onAdLoaded and onError are delivered to this listener.
        fbInterstitial.setAdListener(interstitialAdListener);

        fbInterstitial.loadAd();
    }

    /**
     * The AdMob banner joins bannerAdContainer only inside onAdLoaded, so a load failure leaves
     * the container hidden unless another unit showed it.
     */
    private void loadAdmobBanner() {

        String adMobEnable = config.getString("admob_banner_enable");
        if (!adMobEnable.equals("true")) {
            return;
        }

        Log.d("PAGE1", "showBannerAd: ");

        // Exceptions from building or configuring the view are caught and logged, so the page
        // still opens without the banner.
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
                    // addView throws if the view already has a parent, so removing it first keeps
                    // a repeated load from crashing; removeView ignores a view that is not a
                    // child.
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
     * The Facebook view is attached and its container shown before loading, unlike the AdMob path,
     * so the slot is reserved even if the load fails.
     */
    private void loadFbBanner() {

        String fbBannerEnable = config.getString("fb_banner_enable");
        if (!fbBannerEnable.equals("true")) {
            return;
        }

        Log.d("PAGE1", "showFbBannerAd: ");

        AdView fbBannerAd = new AdView(this, config.getString("FACEBOOK_ADS_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);

        bannerAdContainer.addView(fbBannerAd);

        fbBannerAd.loadAd();

        bannerAdContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Same flow as loadFbBanner, using the rectangle placement id, the 250 dp height and the rect
     * container.
     */
    private void loadFbRectBanner() {

        String fbRectEnable = config.getString("fb_rect_enable");
        if (!fbRectEnable.equals("true")) {
            return;
        }

        Log.d("PAGE1", "showFbRectBannerAd: ");

        AdView fbRectAd = new AdView(this, config.getString("FACEBOOK_ADS_RECT_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);

        rectAdContainer.addView(fbRectAd);

        fbRectAd.loadAd();

        rectAdContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Matches loadAdmobBanner apart from the medium rectangle size, its own enable flag and unit
     * id, and the rect container.
     */
    private void loadAdmobRectBanner() {

        String adMobRectEnable = config.getString("admob_banner_rect_enable");
        if (!adMobRectEnable.equals("true")) {
            return;
        }

        Log.d("PAGE1", "showRectBannerAd: ");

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
        // A missing INDEX key reads as 0, the first page.
        pageIndex = bundle.getInt("INDEX");

        // Must come before bindViews, whose lookups search this layout.
        setContentView(R.layout.activity_page);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        config = new AppPrefs(this);

        bindViews();
        setupButtons();


        //check ads are enable or not

        boolean showAllAds = config.getBoolean("ShowAllAds");

        // Skipping loadAds leaves both containers at their layout visibility, with no ad
        // requested.
        if (showAllAds) {
            loadAds();
        }
    }

}
