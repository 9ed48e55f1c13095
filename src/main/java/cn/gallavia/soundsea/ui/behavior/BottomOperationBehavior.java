/*
 * Coordinator behavior for the bottom operation bar that follows the view with id
 * ll_bottom_content. The first change caches child views and places the bar 56dp above the
 * parent's bottom. Every change sets the bar's background and the comment field's selected state
 * from the dependency's translation.
 */
package cn.gallavia.soundsea.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;

import com.gallavia.base.utils.DisplayUtil;

/**
 * 底部操作栏的behavior
 */

public class BottomOperationBehavior extends CoordinatorLayout.Behavior{

    private TextView et_comment;
    private float screenHeightWithStatusBar = 0;
    private float userInfoMiddleHeight;
    private LinearLayout ll_bottom_operation_container;

    public BottomOperationBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    //和哪些属性建立联系
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.ll_bottom_content;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The container doubles as the init flag, so lookups and dp conversions run once; the
        // child must hold both ids.
        if(ll_bottom_operation_container == null){
            ll_bottom_operation_container = (LinearLayout) child.findViewById(R.id.ll_bottom_operation_container);
            et_comment = (TextView) child.findViewById(R.id.et_comment);
            screenHeightWithStatusBar = parent.getBottom();
            userInfoMiddleHeight = DisplayUtil.dp2px(App.getInstance(), 240);
            ll_bottom_operation_container.setTranslationY(screenHeightWithStatusBar - DisplayUtil.dp2px(App.getInstance(), 56));
        }

        //bottom operation The background color of the container is determined by the position of the bottom content
        boolean isCollapse = dependency.getTranslationY() - userInfoMiddleHeight == screenHeightWithStatusBar;
        int containerBg = isCollapse ? App.getInstance().getResources().getColor(R.color.dj_base_transparent) : App.getInstance().getResources().getColor(R.color.color_FF141A36);
        ll_bottom_operation_container.setBackgroundColor(containerBg);
        et_comment.setSelected(isCollapse);

        return true;
    }

}
