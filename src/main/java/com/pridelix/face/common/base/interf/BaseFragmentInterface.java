/*
 * Setup hooks for fragments: initView receives the fragment's root View, initData loads data.
 */
package com.pridelix.face.common.base.interf;

import android.view.View;

public interface BaseFragmentInterface {

    /**
     * 初始化视图
     */
    void initView(View view);

    void initData();
}
