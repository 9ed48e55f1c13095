/*
 * Hands a ViewPager the fragments from a list the caller supplies, looked up by position.
 */
package cn.gallavia.soundsea.keyboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, in list order.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it belong to the
     * caller.
     */
    private List<Fragment> fragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty pager.
        return fragments == null ? 0 : fragments.size();
    }
}
