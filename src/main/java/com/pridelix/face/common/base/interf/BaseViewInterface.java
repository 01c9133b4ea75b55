/*
 * Parameterless setup hooks; unlike the fragment interface, initView receives no root View.
 */
package com.pridelix.face.common.base.interf;

/**
 * 声明view的基本接口
 */
public interface BaseViewInterface {
    /**
     * 初始化视图
     */
    void initView();

    void initData();
}
