/*
 * Builds the touch helper around a DefaultItemTouchHelpCallback made from the given listener, and
 * forwards the drag and swipe switches to that callback.
 */
package com.garlenia.jper.view.swapRecycer;

import android.support.v7.widget.helper.YolandaItemTouchHelper;

public class DefaultItemTouchHelper extends YolandaItemTouchHelper {
    private DefaultItemTouchHelpCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
        // The cast recovers the callback just handed to super, so later toggles change the
        // instance the helper actually uses.
        itemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();

    }

    /**
     * 设置Item是否可以被拖拽
     * @param canDrag
     */
    public void setDragEnable(boolean canDrag){
        itemTouchHelpCallback.setDragEnable(canDrag);
    }
    /**
     * 设置Item是否可以被滑动
     * @param canSwipe
     */
    public void setSwipeEnable(boolean canSwipe){
        itemTouchHelpCallback.setSwipeEnable(canSwipe);
    }

}
