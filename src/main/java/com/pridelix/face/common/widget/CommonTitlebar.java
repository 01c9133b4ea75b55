/*
 * Title bar with a left back area, a center title and a right text or image area, built by
 * inflating a shared layout into this FrameLayout. The constructor reads titleText and rightText
 * from XML and wires click forwarding to listeners that can be set later. It also adds top padding
 * equal to the status bar height when the hosting Activity's window has translucent status.
 * Right-side clicks reach the listener only while the right text or image is visible, and
 * showTvRight and showImgRight are what make them visible.
 */
package com.pridelix.face.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridelix.face.R;

/**
 * 通用标题栏：左边返回，中间标题，右边文字或图片（默认隐藏）。
 * XML 属性 titleText / rightText 给出标题和右边文字；透明状态栏时自己留出状态栏高度。
 */
public class CommonTitlebar extends FrameLayout {

    RelativeLayout rlTitle;
    ImageView ivTitleLsft;
    FrameLayout flTitleLeft;
    TextView tvTitleCenter;
    FrameLayout flTitleCenter;
    TextView tvTitleRight;
    ImageView ivTitleRight;
    FrameLayout flTitleRight;

    /**
     * Read at click time rather than captured, so the setters work whether they are called before
     * or after construction.
     */
    private TitleBarLeftListener mTitleBarLeftListener;
    private TitleBarRightListener mTitleBarRightListener;

    public interface TitleBarLeftListener {
        void onClickTitleLeftListener(View v);
    }

    public interface TitleBarRightListener {
        void onClickTitleRightListener(View v);
    }

    public CommonTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_layout_title_bar_content, this, true);
        ButterKnife.bind(this);
        // The theme color replaces only a background that was not already given in XML.
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_theme_color);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitlebar);
        // getString gives null when the attribute is absent, which leaves the text empty.
        tvTitleCenter.setText(a.getString(R.styleable.CommonTitlebar_titleText));
        tvTitleRight.setText(a.getString(R.styleable.CommonTitlebar_rightText));
        // recycle releases the TypedArray, so it must come after both reads.
        a.recycle();

        OnClickListener left = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleBarLeftListener != null) {
                    mTitleBarLeftListener.onClickTitleLeftListener(v);
                }
            }
        };
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 右边的文字和图片都没显示时, 这块空白不响应点击
                if (mTitleBarRightListener != null && (tvTitleRight.getVisibility() == VISIBLE || ivTitleRight.getVisibility() == VISIBLE)) {
                    mTitleBarRightListener.onClickTitleRightListener(v);
                }
            }
        };
        // The same listener on the frame and the icon makes a tap anywhere in the left area behave
        // alike.
        flTitleLeft.setOnClickListener(left);
        ivTitleLsft.setOnClickListener(left);
        flTitleRight.setOnClickListener(right);
        tvTitleRight.setOnClickListener(right);
        ivTitleRight.setOnClickListener(right);

        // BaseActivity 设了透明状态栏时，标题栏顶部让出状态栏高度
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            // Inflation can wrap the Activity in ContextWrappers such as a theme wrapper. Base
            // contexts are unwrapped until an Activity or a non-wrapper is reached.
            context = ((ContextWrapper) context).getBaseContext();
        }
        // getIdentifier returns 0 when there is no such dimen, which skips the padding.
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (context instanceof Activity && statusId > 0 && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // This sets all four paddings, so any padding from XML is replaced by top-only status
            // bar space.
            setPadding(0, getResources().getDimensionPixelSize(statusId), 0, 0);
        }
    }

    public void setmTitleBarLeftListener(TitleBarLeftListener listener) {
        mTitleBarLeftListener = listener;
    }

    public void setmTitleBarRightListener(TitleBarRightListener listener) {
        mTitleBarRightListener = listener;
    }

    public void setTextCenter(String text) {
        tvTitleCenter.setText(text);
    }

    public void showTvRight() {
        tvTitleRight.setVisibility(VISIBLE);
    }

    public void setTextRight(String text) {
        tvTitleRight.setText(text);
    }

    public void showImgRight() {
        ivTitleRight.setVisibility(VISIBLE);
    }

    public void setImgRight(Drawable drawable) {
        ivTitleRight.setImageDrawable(drawable);
    }

    public void hideLeftView() {
        // INVISIBLE rather than GONE keeps the left area's space in the layout.
        flTitleLeft.setVisibility(INVISIBLE);
    }
}
