/*
 * Demo screen that shows a circular menu of six labelled items, each using the launcher icon.
 * Tapping an item shows a toast with its label, and tapping the centre shows a fixed toast.
 */
package com.pridelix.face.home.controller.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridelix.circlemenu.CircleMenuLayout;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;

/**
 * Demo描述: 环形菜单
 * <p>
 */
public class CircleMenuActivity extends BaseActivity {

    @BindView(R.id.circle_menulayout)
    CircleMenuLayout circleMenulayout;

    /**
     * Labels and icons are parallel arrays of equal length six; position i in one matches position
     * i in the other.
     */
    private String[] mItemTexts = new String[]{"我的工作", "管理中心",
            "工作统计", "文件共享", "个人中心", "工作日历"};
    private int[] mItemImgs = new int[]{R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher};

    @Override
    protected int getLayoutId() {
        return R.layout.test_activity_circle_menu;
    }

    /**
     * Nothing to load; the menu content is fixed in the fields.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        circleMenulayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        circleMenulayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                // pos indexes the label array directly, so it must fall in 0 to 5; pos 2 shows the
                // third label.
                showToast(mItemTexts[pos]);

            }

            @Override
            public void itemCenterClick(View view) {
                showToast("点击中心");

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
