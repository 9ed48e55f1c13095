/*
 * Hosts the category pager. onCreateView reads the HomeDataItem from the arguments and creates the
 * presenter, and each onResume asks that presenter for the tab classes. initPageAdapter, from
 * MainSleepView, takes such a list and builds or refreshes the pager adapter and the tab strip.
 * onDestroyView releases the presenter and drops the adapter, so the next view starts from
 * scratch.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.gallavia.base.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainSleepFragment extends BaseFragment implements MainSleepView {

    @BindView(R.id.main_tl)
    XTabLayout mainTab;
    @BindView(R.id.main_vp)
    ViewPager mainVP;
    private HomeDataItem dataItem;

    MainSleepPresenter mPresenter;
    MainSleepAdapter mAdapter;

    /**
     * The data item must be Serializable, since it travels in the argument bundle.
     */
    public static MainSleepFragment newInstance(HomeDataItem dataItem) {
        MainSleepFragment fragment = new MainSleepFragment();
        Bundle args = new Bundle();
        args.putSerializable(SleepListActivity.PARAM_HOME_DATA_INFO, dataItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.frg_main_sleep;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Put in the arguments by newInstance, or by a caller that builds them itself.
        dataItem = (HomeDataItem) getArguments().getSerializable(SleepListActivity.PARAM_HOME_DATA_INFO);
        mPresenter = new MainSleepPresenter(this, this.dataItem);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the tabs are fetched again each time the fragment comes
        // back, and initPageAdapter may be called many times for one view.
        mPresenter.getTabClass();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the view is destroyed; a new view gets a new adapter.
        mPresenter.onDestroy();
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void initPageAdapter(List<TableClass> categories) {
        // A null list is treated as empty, which gives no pages and hides the tab strip.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        try {
            // more than five tabs scroll, otherwise they are fixed
            if (categories.size() > 5) {
                mainTab.setTabMode(XTabLayout.MODE_SCROLLABLE);
            } else {
                mainTab.setTabMode(XTabLayout.MODE_FIXED);
            }

            // The adapter and both listeners are created only on the first call for each view;
            // later calls hand the adapter the new list.
            if (mAdapter == null) {
                mAdapter = new MainSleepAdapter(getChildFragmentManager(), categories);
                mainVP.setAdapter(mAdapter);
                // One page is kept alive on each side of the current one.
                mainVP.setOffscreenPageLimit(1);
                mainVP.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mainTab));
                mainTab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mainVP));
            } else {
                mAdapter.setCategories(categories);
                mAdapter.notifyDataSetChanged();
            }

            // Tabs are added only beyond the existing count, each with the item_main_tab view. For
            // example, 3 existing tabs and 6 categories adds tabs 3, 4 and 5, while 6 existing
            // tabs and 4 categories calls resizeTabs(4).
            int size = categories.size();
            int count = mainTab.getTabCount();
            for (int i = count; i < size; i++) {
                XTabLayout.Tab tab = mainTab.newTab();
                tab.setCustomView(R.layout.item_main_tab);
                mainTab.addTab(tab);
            }
            if (size < count) {
                mainTab.resizeTabs(size);
            }
            mainTab.setupWithViewPager(mainVP);
            // The strip is shown only when there are two or more categories.
            mainTab.setVisibility(categories.size() > 1 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
