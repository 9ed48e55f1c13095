/*
 * Pages through category tabs, making a SleepItemFragment for each TableClass from its id and
 * titling the page with its name. An out-of-range position or a null list gives no fragment and an
 * empty title. Each fragment it makes is also recorded by position through a weak reference, which
 * does not keep the fragment alive.
 */
package cn.gallavia.soundsea.ui.sleep;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.gallavia.soundsea.bean.TableClass;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSleepAdapter extends FragmentStatePagerAdapter {

    private List<TableClass> categories;

    private Map<Integer, WeakReference<SleepItemFragment>> fragmentMap = new HashMap<>();

    public MainSleepAdapter(FragmentManager fm, List<TableClass> categories) {
        super(fm);
        this.categories = categories;
    }

    /**
     * Only swaps the list; the pager sees a new count, and makes every page anew (see
     * getItemPosition), after notifyDataSetChanged.
     */
    public void setCategories(List<TableClass> categories) {
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        TableClass category = getTableClass(position);
        if (category != null) {
            SleepItemFragment itemFragment = SleepItemFragment.newInstance(category.getId(), true);
            fragmentMap.put(position, new WeakReference<SleepItemFragment>(itemFragment));
            return itemFragment;
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager drop and recreate all pages on
        // each notifyDataSetChanged, so no page keeps an old category.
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
        TableClass category = null;
        // The size check keeps get within range for any non-negative position.
        if (categories != null && categories.size() > position) {
            category = categories.get(position);
        }
        return category;
    }
}
