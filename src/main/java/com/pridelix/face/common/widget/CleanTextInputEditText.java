/*
 * Gives a TextInputEditText the same clear-icon behaviour as CleanEditText by calling its
 * package-visible static helper.
 */
package com.pridelix.face.common.widget;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

/**
 * 带清除按钮的 TextInputEditText（放在 TextInputLayout 里）
 */
public class CleanTextInputEditText extends TextInputEditText {

    public CleanTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CleanEditText.addClearAction(this);
    }
}
