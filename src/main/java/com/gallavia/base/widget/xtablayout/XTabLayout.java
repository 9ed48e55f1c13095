package com.gallavia.base.widget.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Material's TabLayout (its Tab, OnTabSelectedListener, TabLayoutOnPageChangeListener and
 * ViewPagerOnTabSelectedListener are used through this name) with two differences for callers
 * that build their tabs themselves:
 * setupWithViewPager keeps the tabs already there (and their custom views) and only matches them
 * to the adapter: tabs are added or removed to its page count, each gets its page title, and the
 * pager's current page is selected. It links no listeners; callers add the page and tab listeners.
 * resizeTabs drops the tabs beyond a count.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        resizeTabs(count);
        for (int i = getTabCount(); i < count; i++) {
            addTab(newTab(), false);
        }
        for (int i = 0; i < count; i++) {
            getTabAt(i).setText(adapter.getPageTitle(i));
        }
        int current = viewPager.getCurrentItem();
        if (current < count && current != getSelectedTabPosition()) {
            selectTab(getTabAt(current));
        }
    }

    /**
     * Removes the tabs from position count on.
     */
    public void resizeTabs(int count) {
        for (int i = getTabCount() - 1; i >= count && i >= 0; i--) {
            removeTabAt(i);
        }
    }
}
