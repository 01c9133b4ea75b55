/*
 * Resizes the first child of a content view so its height follows the visible window area, checked
 * again after each global layout.
 */
package com.pridelix.face.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 透明状态栏下软键盘/虚拟按键遮挡内容的修正：内容高度跟随可见区域
 */
public class VirtualBugWorkaround {

    private final View mChild;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            // The instance is not stored anywhere; the layout listener keeps it alive.
            new VirtualBugWorkaround(((ViewGroup) content).getChildAt(0));
        }
    }

    private VirtualBugWorkaround(View child) {
        mChild = child;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChild();
            }
        });
    }

    private void possiblyResizeChild() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        mChild.getLocationOnScreen(location);
        // Usable height is the visible frame's bottom minus the child's top: bottom 1800 with top
        // 0 gives 1800, and a keyboard moving the bottom to 1000 gives 1000.
        int usableHeightNow = r.bottom - location[1];
        // Acting only on a change ends the cycle, since requestLayout triggers another global
        // layout.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            // Needs layout params, so the child must be attached to a parent.
            mChild.getLayoutParams().height = usableHeightNow;
            mChild.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
