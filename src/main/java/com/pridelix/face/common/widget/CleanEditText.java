/*
 * Adds a clear icon to an EditText's right compound-drawable slot. The icon shows only while the
 * field has focus and holds text, and tapping it empties the field. addClearAction installs three
 * listeners: text change, focus change and touch. The text and focus listeners both recompute the
 * icon through showIcon, so the icon always follows the latest edit or focus change.
 */
package com.pridelix.face.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pridelix.face.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点它清空
 */
public class CleanEditText extends AppCompatEditText {

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addClearAction(this);
    }

    static void addClearAction(final EditText et) {
        final Drawable icon = ContextCompat.getDrawable(et.getContext(), R.drawable.common_icon_clear);
        // setCompoundDrawables draws with the drawable's current bounds, so without these
        // intrinsic bounds the icon would have zero size and never appear.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showIcon(et, icon);
            }
        });
        // setOnFocusChangeListener and setOnTouchListener replace any listener set earlier, and a
        // later call to either on the same field replaces this behaviour.
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showIcon(et, icon);
            }
        });
        et.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable, so a tap counts only while the icon shows. The
                // hit area is the right padding: with width 300 and total right padding 48, a
                // release past x 252 clears the field.
                if (et.getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > et.getWidth() - et.getTotalPaddingRight()) {
                    // Clearing fires afterTextChanged, whose showIcon call hides the icon because
                    // the length becomes 0; returning true consumes the release.
                    et.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private static void showIcon(EditText et, Drawable icon) {
        Drawable[] d = et.getCompoundDrawables();
        et.setCompoundDrawables(d[0], d[1], et.hasFocus() && et.length() > 0 ? icon : null, d[3]);
    }
}
