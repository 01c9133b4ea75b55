/*
 * Full-screen dialog offering three choices, take a photo, pick from the album or cancel, with a
 * slide-up animation. Each button first dismisses the dialog and then calls the matching method on
 * the optional listener set through setOnDialogListener. Any touch that reaches the dialog itself,
 * rather than a button, dismisses it.
 */
package com.pridelix.face.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;

public class PickPhotoDialog extends Dialog implements View.OnClickListener {
    private View localView;
    private OnDialogListener mOnDialogListener;

    public interface OnDialogListener{
        void photo();
        void album();
        void cancel();
    }

    public PickPhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        localView = LayoutInflater.from(getContext()).inflate(R.layout.home_dialog_pick_photo, null);
        localView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top));
        setContentView(localView);
        // A full-screen window with the transparent background lets touches outside the button
        // panel reach onTouchEvent.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binding runs after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses on every touch event that reaches the dialog itself, then lets the base class
        // handle it as usual.
        dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * onCreate runs only on the first show, so the slide-up animation is set again here for each
     * later show.
     */
    public void show(){
        super.show();
        localView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top));
    }

    @OnClick({R.id.btn_photo,
            R.id.btn_album,
            R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo:
                dismiss();
                // The listener is optional; with none set the button only dismisses the dialog.
                if (mOnDialogListener != null){
                    mOnDialogListener.photo();
                }
                break;
            case R.id.btn_album:
                dismiss();
                if (mOnDialogListener != null){
                    mOnDialogListener.album();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (mOnDialogListener != null){
                    mOnDialogListener.cancel();
                }
                break;
        }
    }

    @BindView(R.id.btn_photo)
    LinearLayout btnPhoto;
    @BindView(R.id.btn_album)
    LinearLayout btnAlbum;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    public void setOnDialogListener(OnDialogListener onDialogListener){
        mOnDialogListener = onDialogListener;
    }
}
