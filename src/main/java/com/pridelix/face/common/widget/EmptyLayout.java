/*
 * Status overlay that shows a loading spinner, or an error icon with a message, depending on the
 * int passed to setErrorType. It starts hidden and takes clicks on its whole area. Clicks are
 * forwarded to the listener only in states that are not loading or no-data.
 */
package com.pridelix.face.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelix.face.R;

/**
 * 盖在内容上的状态层：1 网络错误，2 加载中，3 无数据，4 隐藏，5 无数据/服务器错误（点击重试）
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar pbLoading;
    private final ImageView ivError;
    private final TextView tvMsg;
    private OnClickListener listener;
    /**
     * Last value passed to setErrorType; onClick reads it to decide whether to forward.
     */
    private int mErrorState;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_bg_color);
        }
        inflate(context, R.layout.common_layout_empty, this);
        pbLoading = (ProgressBar) findViewById(R.id.pb_empty_loading);
        ivError = (ImageView) findViewById(R.id.iv_empty_error);
        tvMsg = (TextView) findViewById(R.id.tv_empty_msg);
        setOnClickListener(this);
        // Starting in HIDE_LAYOUT keeps the overlay GONE until a caller sets a state.
        setErrorType(HIDE_LAYOUT);
    }

    /**
     * For example, 2 shows the spinner, hides the icon and sets the loading text, and 1 shows the
     * icon with the network error text. Any other value, including HIDE_LAYOUT, shows the icon
     * with the no-data text.
     */
    public void setErrorType(int type) {
        mErrorState = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        pbLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        ivError.setVisibility(type == NETWORK_LOADING ? GONE : VISIBLE);
        if (type == NETWORK_ERROR) {
            tvMsg.setText(R.string.common_network_error);
        } else if (type == NETWORK_LOADING) {
            tvMsg.setText(R.string.common_loading);
        } else {
            tvMsg.setText(R.string.common_nodata);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * NETWORK_ERROR and any unnamed state value pass the check; under HIDE_LAYOUT the view is GONE
     * and gets no clicks.
     */
    @Override
    public void onClick(View v) {
        // 加载中和 NODATA 不响应点击
        if (listener != null && mErrorState != NETWORK_LOADING && mErrorState != NODATA) {
            listener.onClick(v);
        }
    }
}
