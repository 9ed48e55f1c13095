/*
 * Holds the view a presenter drives and an Rx subscription set; onDestroy clears the subscriptions
 * and drops the view, so mView is null afterwards and callbacks must check it.
 */
package cn.gallavia.soundsea.ui.base.mvp;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends UIInterface> {


    protected T mView;

    protected CompositeSubscription mSubscriptions;
    private boolean hasDestroy=false;


    public BasePresenter(T view) {
        mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    public void onResume(){
    }


    public void onDestroy() {
        if(mSubscriptions != null){
            mSubscriptions.clear();
        }
        mView = null;
    }


}
