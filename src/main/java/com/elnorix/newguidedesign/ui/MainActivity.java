/*
 * Slide-style guide screen. onCreate pairs each GuideContent title with the body at the same index
 * into slides, shows them through SlideAdapter in a ClickableViewPager, and preloads an AdMob and
 * a Facebook interstitial. Selecting a page shows one of the two interstitials by page parity, and
 * tapping a page either moves forward or opens LastActivity. prefs must be created before the two
 * load methods, which read their enable flags and ad ids from it.
 */
package com.elnorix.newguidedesign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.amongu.youamon.uadviceamong.R;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.adapter.SlideAdapter;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.content.GuideContent;
import com.elnorix.newguidedesign.content.StringPair;
import com.elnorix.newguidedesign.ui.view.ClickableViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout slideLayout;
    private ClickableViewPager viewPager;
    private SlideAdapter slideAdapter;
    /**
     * Filled once in onCreate. bodies is indexed up to the length of titles, so it needs at least
     * that many entries.
     */
    private final List<StringPair> slides = new ArrayList<>();

    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    private AppPrefs prefs;


    /**
     * Leaves admobInterstitial null when admob_inter_enable is not "true"; showAdmobInterstitial
     * checks for that.
     */
    private void loadAdmobInterstitial(){

        if (!prefs.getString("admob_inter_enable").equals("true")) return;

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(prefs.getString("ad_unit_inter"));
        AdRequest request = new AdRequest.Builder().build();
        admobInterstitial.loadAd(request);
    }

    private void loadFacebookInterstitial(){

        if (!prefs.getString("fb_inter_enable").equals("true")) return;

        facebookInterstitial = new InterstitialAd(this, prefs.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));
        facebookInterstitial.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading and otherwise does nothing. After showing, it
     * starts the next request at once so a later page change has a fresh ad ready.
     */
    private void showAdmobInterstitial(){

        Log.d("ACIntro", "showAdmobInterAd: " );
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            AdRequest request = new AdRequest.Builder().build();
            admobInterstitial.loadAd(request);
        }
    }

    /**
     * Same show-then-reload cycle for Facebook; a null or not yet loaded ad is skipped silently.
     */
    private void showFacebookInterstitial(){

        Log.d("ACIntro", "showFBInterAd: " );
        if (facebookInterstitial != null) {
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                facebookInterstitial.loadAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        prefs = new AppPrefs(this);
        loadAdmobInterstitial();
        loadFacebookInterstitial();

        for (int i = 0; i< GuideContent.titles.length; i++){
            slides.add(new StringPair(GuideContent.titles[i], GuideContent.bodies[i]));
        }

        viewPager = findViewById(R.id.view_pager_slide);
        slideLayout = findViewById(R.id.relative_layout_slide);

        slideAdapter = new SlideAdapter(this, slides, viewPager);

        viewPager.setAdapter(slideAdapter);
        // Keeps one page on each side of the current one built.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Tapping a page before index 4 advances one page; a later one opens the closing
                // screen.
                if (position < 4) {
                    viewPager.setCurrentItem(position + 1);
                }
                else {

                    Intent nextActivity = new Intent(MainActivity.this, LastActivity.class);
                    startActivity(nextActivity);

                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    // Finishing removes the slides from the back stack, so pressing back in
                    // LastActivity does not return here.
                    finish();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }



            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // alternate between the AdMob and Facebook interstitials
                if ((position & 0x01) == 0) {
                    showAdmobInterstitial();
                }else {
                    showFacebookInterstitial();
                }
            }
        });

        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);
    }

}
