package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * FlowLayout for the local search history. Every addLocalList call replaces the shown words.
 */
public class SwitchFlowLayout extends FlowLayout {

    private LocalSearchClickListener listener;

    public SwitchFlowLayout(Context context) {
        super(context);
    }

    public SwitchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(LocalSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read at tap time, so setting it after this call still works.
     */
    public void addLocalList(List<String> localList) {
        setViews(localList, new OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                if (listener != null) {
                    listener.onLocalSearchClick(text);
                }
            }
        });
    }

    public interface LocalSearchClickListener {
        void onLocalSearchClick(String text);
    }
}
