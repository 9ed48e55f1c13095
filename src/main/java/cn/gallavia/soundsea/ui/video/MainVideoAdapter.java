/*
 * Pager adapter that makes one VideoItemFragment per category, created from the category id. It
 * titles each page with the category name. The category list can be swapped, and because every
 * page reports itself as gone, a notify rebuilds all pages for the new list.
 */
package cn.gallavia.soundsea.ui.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.gallavia.soundsea.bean.TableClass;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MainVideoAdapter
 */

public class MainVideoAdapter extends FragmentStatePagerAdapter {
    private List<TableClass> categories;

    /**
     * Weak references to the fragment made for each position, so this map does not keep a fragment
     * alive.
     */
    private Map<Integer, WeakReference<VideoItemFragment>> fragmentMap = new
            HashMap<Integer, WeakReference<VideoItemFragment>>();

    /**
     * Does not notify the pager; pages change only after notifyDataSetChanged, which makes every
     * page anew (see getItemPosition).
     */
    public void setCategories(List<TableClass> categories) {
        this.categories = categories;
    }

    public MainVideoAdapter(FragmentManager fm, List<TableClass> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        VideoItemFragment fragment = null;
        TableClass tableClass = getTableClass(position);
        // With no list, or a position at or past its end, no fragment is made and null is
        // returned.
        if (tableClass != null) {
            fragment = VideoItemFragment.newInstance(tableClass.getId(), true);
            fragmentMap.put(position, new WeakReference<VideoItemFragment>(fragment));
        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object makes a notify drop and rebuild all pages, even
        // for categories that did not change.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TableClass tableClass = getTableClass(position);
        if (tableClass != null) {
            return tableClass.getName();
        }
        return "";
    }

    private TableClass getTableClass(int position) {
        // Returns null for a null list or for a position at or past its size. For example,
        // position 3 of three categories gives null.
        if (categories != null && categories.size() > position) {
            return categories.get(position);
        }
        return null;
    }
}
