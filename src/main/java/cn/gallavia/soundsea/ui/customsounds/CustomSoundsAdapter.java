package cn.gallavia.soundsea.ui.customsounds;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.gallavia.soundsea.bean.TableClass;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SoundsItemFragment page per sound class. Pages that leave the pager are destroyed with their
 * state saved, and getItem is called again to recreate them. Only the first page uses the cache,
 * which also lets it pick the first-run sounds.
 */
public class CustomSoundsAdapter extends FragmentStatePagerAdapter {

    private List<TableClass> categories;

    /**
     * Weak references keep this map from holding fragments the pager has already removed.
     */
    private Map<Integer, WeakReference<SoundsItemFragment>> fragmentMap = new HashMap<>();

    public CustomSoundsAdapter(FragmentManager fm, List<TableClass> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        TableClass category = getTableClass(position);
        if (category != null) {
            return SoundsItemFragment.newInstance(category.getId(), position == 0);
        }
        return null;
    }

    /**
     * Pages the pager restored from saved state come back here too, without getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragmentMap.put(position, new WeakReference<SoundsItemFragment>((SoundsItemFragment) item));
        return item;
    }

    /**
     * The page last shown for this position, or null if none was or it is gone.
     */
    public SoundsItemFragment getFragmentAt(int position) {
        WeakReference<SoundsItemFragment> reference = fragmentMap.get(position);
        return reference != null ? reference.get() : null;
    }

    /**
     * Takes a newer class list; every page is made again for it.
     */
    public void setCategories(List<TableClass> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TableClass category = getTableClass(position);
        if (category != null) {
            return category.getName();
        }
        return "";
    }

    private TableClass getTableClass(int position) {
        if (categories != null && categories.size() > position) {
            return categories.get(position);
        }
        return null;
    }
}
