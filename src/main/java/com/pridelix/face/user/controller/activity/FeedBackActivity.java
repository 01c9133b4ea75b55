/*
 * One screen handles both feedback and complaints. initData reads an order number from the intent:
 * when that is null or empty the screen sends feedback, otherwise it sends a complaint tied to
 * that order and changes the title. A text watcher caps the input at MAX_COUNT weighted units,
 * counting ASCII characters as half, and updates the remaining-count label. Submitting non-empty
 * trimmed text sends it through saveAdvice or saveComplain. Both requests share simpleHandler,
 * which finishes the screen on an OK result.
 */
package com.pridelix.face.user.controller.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 反馈／投诉
 */

public class FeedBackActivity extends BaseActivity {
    private static final String TAG = "FeedBackActivity";
    /**
     * Intent extra key whose string value is the order number; a non-empty value switches the
     * screen to complaint mode.
     */
    public static final String Extra_Model = "extra_model";
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.btn_feedback)
    TextView btnFeedback;
    //字数统计
    @BindView(R.id.tv_text)
    TextView tvText;
    /**
     * The limit is measured in calculateLength units, not characters, so 200 units holds 200
     * Chinese characters or 400 ASCII characters.
     */
    private static final int MAX_COUNT = 200;
    private String orderNumber;
    /**
     * Overwritten in initData; the default only applies before initData runs.
     */
    private boolean isFeedback = true;
    /**
     * Cursor positions captured in afterTextChanged and stepped back while the text is trimmed.
     */
    private int editStart;
    private int editEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    public void initData() {
        orderNumber = getIntent().getStringExtra(Extra_Model);
        // Apache TextUtils.isEmpty is true for both null and "", so a missing extra also means
        // feedback mode.
        isFeedback = TextUtils.isEmpty(orderNumber);
    }

    @Override
    public void initView() {
        // Depends on isFeedback having been set by initData.
        if (!isFeedback) {
            commonTitleBar.setTextCenter(getResources().getString(R.string.text_complain));
        }
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etFeedback.getSelectionStart();
                editEnd = etFeedback.getSelectionEnd();
                etFeedback.removeTextChangedListener(this);
                while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作
                    // Each pass deletes one character just before the cursor, so the text the user
                    // just typed goes first. Example: 400 ASCII characters make 200, and typing
                    // one more gives 200.5, which rounds to 201. One delete then brings it back to
                    // 200.
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
                // Puts the cursor where the trimming left it.
                etFeedback.setSelection(editStart);
                etFeedback.addTextChangedListener(this);
                setLeftCount();
            }
        });
    }

    /**
     * 剩余字数统计显示
     */
    private void setLeftCount() {
        // Because the watcher keeps the weighted length at or below MAX_COUNT, the number shown
        // never drops below 0.
        tvText.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    /**
     * 已输入文字统计
     */
    private long getInputCount() {
        return calculateLength(etFeedback.getText()
                .toString());
    }

    /**
     * 计算内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点，结果四舍五入
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            // A char in the range 1 to 126 counts as 0.5; everything else counts as 1, including
            // 0, 127 and any CJK character or punctuation.
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up. For example, "a" gives 0.5, which becomes 1, and "ab中"
        // gives 2.
        return Math.round(len);
    }

    @OnClick(R.id.btn_feedback)
    public void onClick() {
        String content = etFeedback.getText()
                .toString()
                .trim();
        // Text that is only whitespace trims to empty and gets the no-data tip instead of a
        // request.
        if (!TextUtils.isEmpty(content)) {
            if (isFeedback)
                sendFeedBackRequest(content);
            else
                sendComplainRequest(content);
        } else {
            showToast(getResources().getString(R.string.tip_nodata));
        }
    }

    /**
     * Shared by both requests. An OK result closes the screen, while a rejected result or network
     * error leaves it open with the text intact.
     */
    private OperationResponseHandler simpleHandler = new OperationResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            hideWaitDialog();
            Result result = Result.getResult(responseBody);
            if (result.OK()) {
                showToast(result.getMsg());
                finish();
            } else {
                showToast(result.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            hideWaitDialog();
            toastNetError(statusCode);
        }
    };

    private void sendFeedBackRequest(String advice) {
        showWaitDialog("上传中...");
        SimpleResultModel.saveAdvice(advice,
                UserConfig.getUserConfigString(this, "user_token"),
                simpleHandler);
    }

    private void sendComplainRequest(String complain) {
        showWaitDialog("上传中...");
        // Only complaints send the order number captured in initData.
        SimpleResultModel.saveComplain(complain,
                orderNumber,
                UserConfig.getUserConfigString(this, "user_token"),
                simpleHandler);
    }
}
