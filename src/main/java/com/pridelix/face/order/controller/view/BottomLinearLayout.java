/*
 * A horizontal row that packs child views against the end edge in the order they are added, each
 * with a fixed left gap.
 */
package com.pridelix.face.order.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 订单详情底部按钮栏：按添加顺序横向排列状态按钮，靠右
 */
public class BottomLinearLayout extends LinearLayout {

    public BottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void addBottomView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels. A density of 3.0 gives 30, and the int cast truncates, so 1.5
        // gives exactly 15 and 1.33 gives 13.
        params.leftMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(view, params);
    }
}
