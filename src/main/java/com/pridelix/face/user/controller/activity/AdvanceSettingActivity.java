/*
 * The advanced settings screen holds a push toggle, a cache size label with clearing, a version
 * check, links to account settings, feedback, about and privacy screens, and logout. initView
 * fills the version text and measures the cache through initCache. It then brings the JPush
 * service in line with the locally saved push flag before it attaches the toggle listener.
 * Flipping the toggle sends the new flag to the server and flips the toggle back if the call
 * fails. initCache fills the shared cacheFiles list and the has_cache flag. The clear dialog opens
 * only when has_cache is set, and after clearing, initCache runs again.
 */
package com.pridelix.face.user.controller.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.DialogHelp;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.DataCleanManager;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.home.controller.activity.PrivacyActivity2;
import com.pridelix.face.user.controller.service.JPushManager;
import com.pridelix.face.user.controller.service.LoginManager;
import com.pridelix.face.user.controller.service.VersionManager;
import com.pridelix.face.user.model.SimpleResultModel;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zcw.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级设置
 */
public class AdvanceSettingActivity extends BaseActivity {

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.rl_ads_accsetting)
    RelativeLayout rlAdsAccsetting;
    @BindView(R.id.tbtn_pushsetting)
    ToggleButton tbtnPushsetting;
    @BindView(R.id.rl_ads_pushsetting)
    RelativeLayout rlAdsPushsetting;
    @BindView(R.id.tv_ads_cache)
    TextView tvAdsCache;
    @BindView(R.id.rl_ads_cachesetting)
    RelativeLayout rlAdsCachesetting;
    @BindView(R.id.tv_ads_version)
    TextView tvAdsVersion;
    @BindView(R.id.rl_ads_version)
    RelativeLayout rlAdsVersion;
    @BindView(R.id.rl_ads_feedback)
    RelativeLayout rlAdsFeedback;
    @BindView(R.id.rl_ads_aboutus)
    RelativeLayout rlAdsAboutus;
    @BindView(R.id.btn_ads_exit)
    TextView btnAdsExit;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;

    /**
     * Holds the value read from TDevice in initView. It is used only to build the version label.
     */
    private String versionName;
    //缓存列表
    private List<File> cacheFiles = new ArrayList<>();
    /**
     * True only when the last initCache measured at least 1 MiB across cacheFiles. It decides
     * whether tapping the cache row opens the clear dialog.
     */
    private boolean has_cache = false;



    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_advancedsetting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });

        versionName = TDevice.getVersionName();

        tvAdsVersion.setText("V" + versionName);

        //初始化缓存
        initCache();

        //根据本地读取信息，判断是否打开推送
        boolean isPush = JPushManager.getIsPush(this);
        // Brings the push service in line with the saved flag: it resumes push if the flag is on
        // and push is stopped, and stops push if the flag is off and push is running.
        if (isPush) {
            tbtnPushsetting.setToggleOn();
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
        } else {
            tbtnPushsetting.setToggleOff();
            if (!JPushInterface.isPushStopped(this)) {
                JPushInterface.stopPush(this);
            }
        }

        // The listener is attached only after the initial toggle state is set, so setting that
        // state above cannot call changeIsPush.
        tbtnPushsetting.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                changeIsPush(on);
            }
        });
    }

    @OnClick({R.id.rl_ads_accsetting, R.id.rl_ads_cachesetting, R.id.rl_ads_version, R.id.rl_ads_feedback, R.id.rl_ads_aboutus, R.id.btn_ads_exit, R.id.rl_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ads_accsetting:
                Intent intent = new Intent(this, AccSetting.class);
                startActivity(intent);
                break;
            case R.id.rl_ads_cachesetting:
                // With less than 1 MiB measured, a tap on the cache row does nothing.
                if (has_cache) {
                    showClearCacheDiaglog();
                }
                break;
            case R.id.rl_ads_version:
                new VersionManager(this).update(true);
                break;
            case R.id.rl_ads_feedback:
                Intent intent1 = new Intent(this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_ads_aboutus:
                Intent intent2 = new Intent(this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_privacy:
                Intent intent3 = new Intent(this, PrivacyActivity2.class);
                startActivity(intent3);
                break;
            case R.id.btn_ads_exit:
                // Logout is handed entirely to LoginManager. This activity does not finish itself
                // here.
                LoginManager.loginOut(this);
                break;

        }
    }

    /**
     * 更改推送状态
     */
    public void changeIsPush(final boolean isPush) {
        // Converts the flag into the string form that savePushConfig sends, and sends it together
        // with the stored user token.
        String is_push = JPushManager.boolean2String(isPush);
        String token = UserConfig.getUserConfigString(this, "user_token");
        // The toggle already shows the new state when this runs, so the callbacks only need to act
        // on success or undo the toggle on failure.
        SimpleResultModel.savePushConfig(is_push, token, new OperationResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Result result = Result.getResult(responseBody);
                // The saved push flag changes only on an OK result. On an error result or a
                // network failure, the toggle goes back to its old position, as the saved flag stays
                // as it was.
                if (result.OK()) {
                    showToast(result.getMsg());
                    JPushManager.changePushSucceed(AdvanceSettingActivity.this, isPush);
                } else {
                    showToast(result.getMsg());
                    // Undoes the flip: if the user had turned push on, the toggle goes back off,
                    // and the other way round.
                    if (isPush) {
                        tbtnPushsetting.setToggleOff();
                    } else {
                        tbtnPushsetting.setToggleOn();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // A network failure shows the status-based error toast and undoes the toggle the
                // same way as a rejected result.
                toastNetError(statusCode);
                if (isPush) {
                    tbtnPushsetting.setToggleOff();
                } else {
                    tbtnPushsetting.setToggleOn();
                }
            }
        });
    }

    /**
     * 显示清理缓存
     */
    private void showClearCacheDiaglog() {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showWaitDialog("正在清理缓存...");
                // Empties the three directories measured by initCache, then runs the library-level
                // cleans. The deleting runs on a background thread while the wait dialog shows; the
                // rest runs back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Walks the directories collected by the most recent initCache and deletes
                        // the files inside each one.
                        for (int i = 0; i < cacheFiles.size(); i++) {
                            DataCleanManager.deleteFilesByDirectory(cacheFiles.get(i));
                        }
                        DataCleanManager.cleanExternalCache(AdvanceSettingActivity.this);
                        DataCleanManager.cleanInternalCache(AdvanceSettingActivity.this);
                        // Touching views and dialogs must happen on the main thread, so the
                        // re-measure, the dialog dismissal and the toast are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Measures again so the label and has_cache show the cleared
                                // state. Usually this drops below 1 MiB, which disables the row.
                                initCache();
                                hideWaitDialog();
                                //清除广告图缓存
                                SPUtils.remove(AdvanceSettingActivity.this,"advertisement");
                                // The stored advertisement data is removed and the
                                // has_advertisement flag is set to false together, so no other
                                // code expects a cached ad image.
                                SPUtils.put(AdvanceSettingActivity.this,"has_advertisement",false);

                                AppContext.showToastCenter("清除成功");
                            }
                        });
                    }
                }).start();
            }
        };

        // The builder returned by getConfirmDialog is turned into a Dialog and shown. The negative
        // button only dismisses it.
        Dialog dialog = DialogHelp.getConfirmDialog(this, "是否清除缓存?", positiveListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 初始化缓存大小
     */
    private void initCache() {
        try {
            // The total size in bytes across all three directories.
            long cacheSize = 0;
            // Clearing first keeps repeated calls, such as the one after a cache clear, from
            // adding duplicate directories and counting their size twice.
            cacheFiles.clear();
            cacheFiles.add(getCacheDir());
            // getExternalCacheDir can return null when shared storage is unavailable. Any
            // exception while measuring is swallowed by the catch below, which leaves the label
            // and has_cache as they were.
            cacheFiles.add(getExternalCacheDir());
            //图片缓存目录
            cacheFiles.add(StorageUtils.getOwnCacheDirectory(this, "faceMemory"));

            for (int i = 0; i < cacheFiles.size(); i++) {
                cacheSize += DataCleanManager.getFolderSize(cacheFiles.get(i));
            }

            // The threshold is 1,048,576 bytes. For example, a total of 900,000 bytes shows "无缓存"
            // and sets has_cache to false, while 2,097,152 bytes shows the formatted size and sets
            // it to true.
            if (cacheSize < 1024 * 1024) {
                tvAdsCache.setText("无缓存");
                has_cache = false;
            } else {
                tvAdsCache.setText(DataCleanManager.getFormatSize(cacheSize));
                has_cache = true;
            }
        } catch (Exception e) {

        }
    }
}
