/*
 * Hosts the video categories as tabs over a pager, one page per category. The presenter is made in
 * onCreateView and is asked for categories on every resume. It may answer more than once, so
 * initPageAdapter either builds the adapter or hands it the new list. When opened with a
 * HomeDataItem, the page whose category id matches its classmid is selected. The from argument
 * chooses between two layouts.
 */
package cn.gallavia.soundsea.ui.video;

import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.base.BaseMainTabFragment;

import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @ClassName: MainVideoFragment
 */

public class MainVideoFragment extends BaseMainTabFragment implements MainVideoView {

    //参数
    public static final String FROM_MAIN = "from_main";
    public static final String FROM_VIDEO_LIST = "from_video_list";

    @BindView(R.id.main_tl)
    XTabLayout mainTab;
    @BindView(R.id.main_vp)
    ViewPager mainVP;
    private View iv_search;

    MainVideoAdapter mAdapter;

    MainVideoPresenter mPresenter;

    /**
     * Chooses the layout in getContentView. It defaults to FROM_MAIN, but onCreateView overwrites
     * it from the arguments.
     */
    private String from = FROM_MAIN;
    /**
     * Optional item whose classmid names the category to open on.
     */
    private HomeDataItem dataItem;

    /**
     * Pass FROM_MAIN or FROM_VIDEO_LIST. Any other from value gets the video list layout, since
     * getContentView checks only FROM_MAIN.
     */
    public static MainVideoFragment newInstance(String from, HomeDataItem dataItem) {
        MainVideoFragment fragment = new MainVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putSerializable("param_home_data_info", dataItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Arguments are read before the base view is made, so from is already set then. This
        // expects the arguments that newInstance sets.
        from = getArguments().getString("from");
        dataItem = (HomeDataItem) getArguments().getSerializable("param_home_data_info");

        View view = super.onCreateView(inflater, container, savedInstanceState);
        iv_search = view.findViewById(R.id.iv_search);
        // The search icon may be absent from the chosen layout, so it is wired only when found.
        if (iv_search != null) {
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.open(App.getInstance(), SearchVideoActivity.class);
                }
            });
        }

        mPresenter = new MainVideoPresenter(this);
        return view;
    }


    private void prepareTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitTransition(TransitionInflater.from(getContext())
                    .inflateTransition(R.transition.grid_exit_transition));

            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for categories again on every resume. The presenter serves its cache only once,
        // then the server result.
        mPresenter.getTabClass();
    }

    @Override
    public void onDestroyView() {
        // The presenter is created in onCreateView and released here, so its lifetime matches the
        // view's. So is the adapter's: a new view's pager gets a new one.
        mPresenter.onDestroy();
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public int getContentView() {
        if (Objects.equals(FROM_MAIN, from)) {
            return R.layout.frg_main_video;
        }

        return R.layout.frg_video_list;
    }


    @Override
    public void initPageAdapter(List<TableClass> tableClasses) {

        // A null list is replaced by an empty one, so the pager gets zero pages.
        if (tableClasses == null) {
            tableClasses = new ArrayList<>();
        }
        // Any exception while setting up the tabs and pager is logged, not thrown.
        try {
            mainTab.setTabMode(XTabLayout.MODE_SCROLLABLE);
            // The adapter and the tab/pager listeners are set up once per view. Later calls, such as
            // a cache result followed by a server result, hand the adapter the new list.
            if (mAdapter == null) {
                mAdapter = new MainVideoAdapter(getChildFragmentManager(), tableClasses);
                mainVP.setAdapter(mAdapter);
                // Keeps one page on each side of the current one alive.
                mainVP.setOffscreenPageLimit(1);

                // Links the pager and tabs both ways: swiping moves the tab, and selecting a tab
                // moves the pager.
                mainVP.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mainTab));
                mainTab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mainVP));
            } else {
                mAdapter.setCategories(tableClasses);
                mAdapter.notifyDataSetChanged();
            }

            mainTab.setupWithViewPager(mainVP);
            // The dataItem's category is selected again after every list, first or repeat.
            adjustIndex(tableClasses);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

    }


    /**
     * Selects the first category whose id equals dataItem's classmid. For example, ids a, b, c
     * with classmid b select page 1. With no match or no dataItem, the current page stays.
     */
    private void adjustIndex(List<TableClass> tableClasses) {
        if (dataItem != null && tableClasses != null) {
            String classmid = dataItem.getClassmid();
            TableClass tableClass;
            for (int i = 0; i < tableClasses.size(); i++) {
                tableClass = tableClasses.get(i);
                if (Objects.equals(tableClass.getId(), classmid)) {
                    mainVP.setCurrentItem(i);
                    return;
                }

            }

        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
