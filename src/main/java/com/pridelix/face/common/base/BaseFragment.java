/*
 * Base for fragments: onCreateView inflates the subclass layout, binds it with ButterKnife, and
 * then calls initData and initView with the new view. Wait dialogs and network-error toasts are
 * passed to the host activity when it supports them; otherwise these calls do nothing.
 */
package com.pridelix.face.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelix.face.common.base.interf.BaseFragmentInterface;
import com.pridelix.face.common.dialog.DialogControl;

import butterknife.ButterKnife;

/**
 * 所有Fragment的基类：加载布局，绑定控件，然后 initData、initView；对话框交给宿主Activity。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public ProgressDialog showWaitDialog() {
        // Returns null when the fragment is detached, so getActivity is null, or when the host
        // does not implement DialogControl.
        return getActivity() instanceof DialogControl ? ((DialogControl) getActivity()).showWaitDialog() : null;
    }

    public ProgressDialog showWaitDialog(String message) {
        return getActivity() instanceof DialogControl ? ((DialogControl) getActivity()).showWaitDialog(message) : null;
    }

    public void hideWaitDialog() {
        if (getActivity() instanceof DialogControl) {
            ((DialogControl) getActivity()).hideWaitDialog();
        }
    }

    public void toastNetError(int statusCode) {
        // Only a BaseActivity host shows the toast; any other host ignores the call.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).toastNetError(statusCode);
        }
    }
}
