/*
 * Lays out a square menu in which one optional child with the center id sits in the middle and
 * every other child is spaced evenly on a circle, starting at the top. setMenuItemIconsAndTexts
 * inflates one item view per text and replaces earlier items while keeping the center child. It
 * sends item clicks to the listener by position, and onFinishInflate wires the center child's
 * click. onMeasure picks the square side and caps each child at a quarter of it, and onLayout uses
 * that side to place the children on the circle.
 */
package com.pridelix.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.face.R;

/**
 * 环形菜单: 菜单项(图标+文字)均匀排列在圆周上, 布局中 id 为 id_circle_menu_item_center 的子 View 居中
 */
public class CircleMenuLayout extends ViewGroup {
    /**
     * Read at click time, so it can be set before or after the items and the center view are
     * wired; while it is null, clicks are ignored.
     */
    private OnMenuItemClickListener mListener;

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        // Walks backwards so that removing a child does not shift the indexes still to visit; the
        // center child is kept. resIds must hold at least texts.length entries.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) removeViewAt(i);
        }
        for (int i = 0; i < texts.length; i++) {
            // A final copy of the index for the click callback, so the first text reports position
            // 0.
            final int pos = i;
            View item = LayoutInflater.from(getContext()).inflate(R.layout.circle_menu_item, this, false);
            ((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(resIds[i]);
            ((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.itemClick(v, pos);
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) {
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.itemCenterClick(v);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        // Height is ignored when it is unconstrained or zero, e.g. inside a vertical scroll;
        // otherwise the smaller side wins, so width 1080 with an exact height of 1500 gives a 1080
        // square.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || h == 0 ? w : Math.min(w, h);
        if (size == 0) size = getResources().getDisplayMetrics().widthPixels;
        // Each child may be at most a quarter of the side, which is 270 px for a 1080 square.
        int childSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
        measureChildren(childSpec, childSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) count++;
        }
        // The radius is half the side minus an eighth, so 1080 gives 540 - 135 = 405. An angle of
        // -90 degrees is the top of the circle.
        double radius = size / 2 - size / 8, angle = -90;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            int cx = size / 2, cy = size / 2;
            if (child.getId() != R.id.id_circle_menu_item_center) {
                // Screen y grows downward, so a rising angle moves clockwise; four items land at
                // top, right, bottom and left.
                cx += (int) (radius * Math.cos(Math.toRadians(angle)));
                cy += (int) (radius * Math.sin(Math.toRadians(angle)));
                // Only ring items advance the angle, so the center child does not take a slot.
                angle += 360.0 / count;
            }
            child.layout(cx - cw / 2, cy - ch / 2, cx + cw / 2, cy + ch / 2);
        }
    }
}
