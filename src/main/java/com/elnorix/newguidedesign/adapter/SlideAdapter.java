/*
 * Feeds a ViewPager one inflated slide_page per StringPair, filling its title and content
 * TextViews from the pair at that position. Pages are built only when the pager asks for a
 * position and removed when it drops them. The pager matches a page to its key by identity,
 * because instantiateItem returns the inflated view itself as the key.
 */
package com.elnorix.newguidedesign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amongu.youamon.uadviceamong.R;
import com.elnorix.newguidedesign.content.StringPair;

import java.util.List;

/**
 * One slide for each pair: its title (getFirst) over its body (getSecond).
 */
public class SlideAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Held as passed, not copied; getCount and every instantiateItem read it, so changing it later
     * without notifying the pager can leave the count and the pages out of step.
     */
    private final List<StringPair> slides;

    public SlideAdapter(Context context, List<StringPair> slides, ViewPager viewPager) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the container's layout params apply, while the page is added
        // explicitly just below, exactly once.
        View page = LayoutInflater.from(context).inflate(R.layout.slide_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(slides.get(position).getFirst());
        ((TextView) page.findViewById(R.id.content)).setText(slides.get(position).getSecond());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
