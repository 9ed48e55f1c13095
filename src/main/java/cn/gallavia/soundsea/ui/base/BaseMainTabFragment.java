/*
 * Tracks whether a main-page tab fragment is shown: show and hide update the visibility flag, and
 * the first resume marks it visible, since a fragment added as visible gets no hidden-change call.
 */
package cn.gallavia.soundsea.ui.base;

/**
 * 主页tab的基类
 */

public abstract class BaseMainTabFragment extends BaseFragment{

    private boolean isFragmentVisible;
    private boolean isFragmentFirstVisible=true;


    /**
     * 当BaseFragment
     * 被调用了show()或者hide()方法的时候会调用该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //hidden为true,表示是被hide,则fragment隐藏
        super.onHiddenChanged(hidden);
        if (!hidden){
            //被show
            isFragmentVisible=true;
        }else {
            //被hide
            isFragmentVisible=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentFirstVisible){
            isFragmentVisible=true;
            isFragmentFirstVisible=false;
        }
    }


}
