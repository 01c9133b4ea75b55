/*
 * A ScrollView that tells a listener when its at-bottom state flips, checking after every scroll
 * change and every layout. The last reported state is kept in isBottom, so repeated scrolls at the
 * bottom cause only one callback. A child shorter than the view counts as the bottom as soon as it
 * is laid out.
 */
package com.pridelix.face.order.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部（或离开底部）时回调；内容不足一屏时布局后即算到底
 */
public class ObservableScrollView extends ScrollView {

    private ScrollBottomListener scrollBottomListener;
    private boolean isBottom;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkBottom();
    }

    private void checkBottom() {
        // With no child or no listener, nothing is checked and isBottom keeps its old value. A
        // listener set later therefore hears only changes from that value.
        if (getChildCount() == 0 || scrollBottomListener == null) {
            return;
        }
        // Only the first child is measured. For example, scrollY 1200 plus height 800 equals 2000,
        // which is at least a child height of 2000, so it counts as the bottom; scrollY 1199 does
        // not.
        boolean bottom = getScrollY() + getHeight() >= getChildAt(0).getHeight();
        if (bottom != isBottom) {
            isBottom = bottom;
            scrollBottomListener.hasScrollToBottom(bottom);
        }
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public interface ScrollBottomListener {
        void hasScrollToBottom(boolean isBottom);
    }
}
