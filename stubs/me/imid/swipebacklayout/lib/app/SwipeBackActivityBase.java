/*
 * Stand-in for SwipeBackActivityBase of SwipeBackLayout (me.imid.swipebacklayout.lib.app),
 * written for this project. What an activity that can be swiped away offers.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
