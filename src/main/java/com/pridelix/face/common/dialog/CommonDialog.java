/*
 * Dialog in the app's dialog style whose content is assembled by a Builder. The builder only
 * records the title, message, optional custom view and two buttons. create() inflates the dialog
 * layout, fills each part, hides the title, message or a button when its text is empty, and wires
 * the button clicks. Each create() call builds a new dialog from the builder's current state.
 */
package com.pridelix.face.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridelix.face.R;

/**
 * 通用对话框：标题、内容（文字或自定义View）、确定/取消两个按钮
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Setters return the builder for chaining; nothing is inflated until create() runs.
     */
    public static class Builder {
        private Context context;
        private String title, message, positiveText, negativeText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
            setText((TextView) layout.findViewById(R.id.tv_dialog_title), title);
            setText((TextView) layout.findViewById(R.id.tv_dialog_message), message);
            // A View can have only one parent, so one content view cannot be placed into two
            // dialogs created from the same builder.
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.fl_dialog_content)).addView(contentView);
            }
            setButton(dialog, (Button) layout.findViewById(R.id.btn_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.btn_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The whole inflated layout becomes the dialog content; the caller still has to show
            // the dialog.
            dialog.setContentView(layout);
            return dialog;
        }

        private static void setText(TextView tv, String text) {
            tv.setText(text);
            // Empty or null text hides the view with GONE so it takes no space; a dialog without a
            // title, for example, collapses that row.
            tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private static void setButton(final CommonDialog dialog, Button button, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it;
                    // without one, the click simply closes it.
                    if (listener != null) {
                        // Passes BUTTON_POSITIVE or BUTTON_NEGATIVE as which, so one listener can
                        // serve both buttons.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
