package cn.gallavia.soundsea.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for fragments: inflates getContentView() and binds its views, like BaseActivity does for
 * screens. Bound fields are set back to null in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    private Unbinder unbinder;

    public abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes everything subclasses added and leaves the composite usable.
        mSubscriptions.clear();
    }
}
