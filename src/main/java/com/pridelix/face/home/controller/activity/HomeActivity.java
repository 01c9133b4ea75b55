/*
 * Main screen that keeps four tab fragments in an array indexed by the RadioGroup's child order
 * and swaps them in one container. Checking a radio button detaches the current fragment, then
 * attaches the chosen one, or adds it on its first display, so each fragment keeps its state. The
 * activity is registered on EventBus for RefreshHomePageEvent from initData until onDestroy. It
 * also forwards activity and permission results to every added fragment.
 */
package com.pridelix.face.home.controller.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.home.controller.fragment.HomeFragment;
import com.pridelix.face.home.controller.fragment.MallFragment;
import com.pridelix.face.home.controller.fragment.MineFragment;
import com.pridelix.face.home.controller.fragment.PublishFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

/**
 * 主页：首页、商城、发布、我 四个标签页
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_home_tab)
    RadioGroup rgHomeTab;

    /**
     * Slot i belongs to the RadioGroup's i-th child; mCurrentIndex of -1 means no tab has been
     * shown yet.
     */
    private final Fragment[] fragments = new Fragment[4];
    /** 当前标签页 */
    public int mCurrentIndex = -1;
    /** 首页下次显示时重新加载 */
    public boolean shouldRefresh;

    /** 发布或支付完成后通知首页刷新 */
    public static class RefreshHomePageEvent {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_home;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = MallFragment.newInstance();
        fragments[2] = PublishFragment.newInstance();
        fragments[3] = new MineFragment();
    }

    @Override
    public void initView() {
        rgHomeTab.setOnCheckedChangeListener(this);
        // Checking fires onCheckedChanged, which shows the first tab, so the array must already be
        // filled when this runs.
        rgHomeTab.check(R.id.rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        // Re-checking the same button returns here, avoiding a detach and attach of the same
        // fragment.
        if (index == mCurrentIndex) {
            return;
        }
        // detach/attach 保留各页面，重新显示时走 onResume
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first switch starts from -1 and has nothing to detach.
        if (mCurrentIndex >= 0) {
            transaction.detach(fragments[mCurrentIndex]);
        }
        mCurrentIndex = index;
        Fragment fragment = fragments[index];
        // Trace: from tab 0 to tab 2, fragment 0 is detached and fragment 2, never added, is
        // added. Going back to 0 finds fragment 0 detached, so it is attached again.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.fl_home_content, fragment);
        }
        // commit is asynchronous; the change is applied on a later main-thread pass.
        transaction.commit();
    }

    /** 登录后回到主页: "我"页的 token 与头像昵称在创建时取得, 重新加载 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "mine" tab that was never shown is not added and is skipped.
        if (fragments[3].isAdded()) {
            ((MineFragment) fragments[3]).loadWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomePageEvent(RefreshHomePageEvent event) {
        // Only sets the flag; the event is delivered on the main thread.
        shouldRefresh = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand to each added tab fragment, and tabs never shown are
        // skipped.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
