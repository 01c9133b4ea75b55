/*
 * Shows the launch screen and decides where the app goes next. On first launch it opens the
 * welcome guide right away. Otherwise it starts a countdown, using the stored ad's show time if an
 * ad is saved and 4 seconds if not, and shows the stored ad image. It also asks the server for ad
 * data and passes a successful reply to AdManager. When the countdown ends or the time label is
 * tapped, it opens home or the privacy screen based on SPUtils2.getPrivacy(). Tapping the image
 * opens the ad URL if there is one. The timer is cancelled on every exit.
 */
package com.pridelix.face.user.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.ImageLoaderUtils;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.SPUtils2;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PrivacyActivity;
import com.pridelix.face.user.controller.service.AdManager;
import com.pridelix.face.user.model.LocalAdModel;
import com.pridelix.face.user.model.RemoteAdModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class SplashActivity extends Activity {
  @BindView(R.id.iv_splash)
  ImageView ivSplash;
  @BindView(R.id.tv_splash_time)
  TextView tvSplashTime;
  // 闪屏等待时间
  public static final int SPLASH_DELAY = 4;

  /**
   * Read from the "first_open" preference with a default of true, so a missing key counts as a
   * first launch.
   */
  private boolean isFirstOpen = false;
  private CountDownTimer countDownTimer;
  /**
   * Set only when a stored ad exists; onClick ignores image taps while this is null or empty.
   */
  private String adUrl;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 去掉Activity上面的状态栏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.user_splash_layout);
    Log.d("classname001", getClass().getSimpleName());
    // Binding must come after setContentView, because the annotated views exist only once the
    // layout is inflated.
    ButterKnife.bind(this);
    initView();
  }

  @Override protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling here stops onFinish from starting another activity after this one is destroyed,
    // for example after the user presses back.
    cancleCountDownTimer();
  }

  private void initView() {
    // 刚进入的时候判断用户是否第一次进入应用
    isFirstOpen = (boolean) SPUtils.get(this, "first_open", true);
    // The first-launch branch finishes without starting the timer, so the remote ad request in
    // startCountDown is not made on a first launch.
    if (isFirstOpen) {
      Intent intent = new Intent(this, WelcomeGuideActivity.class);
      startActivity(intent);
      finish();
    } else {
      // 加载广告并开始倒计时
      if (AdManager.hasAd(this)) {
        LocalAdModel adInfo = AdManager.getAdInfo(this);
        // 开始倒计时并显示图片
        startCountDown(adInfo.getShowTime());
        if (!TextUtils.isEmpty(adInfo.getSavePath())) {
          ImageLoaderUtils.displayWithoutCache("file:///" + adInfo.getSavePath(), ivSplash);
        }
        adUrl = adInfo.getAdUrl();
      } else {
        // 开始倒计时
        startCountDown(SPLASH_DELAY);
      }
    }
  }

  private void startCountDown(int delay) {
    // Seconds are turned into milliseconds with a 1-second tick, so a delay of 4 gives 4000 ms.
    // onTick truncates the remaining time to whole seconds, so 3999 ms shows as 3.
    countDownTimer = new CountDownTimer(delay * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Carriage returns pad the text on both sides of the seconds count and the S suffix.
        tvSplashTime.setText("\r\r" + millisUntilFinished / 1000 + "\r\r" + "S" + "\r\r");
      }

      @Override
      public void onFinish() {
        if (SPUtils2.getPrivacy()) {
          goHome();
        }else {
          goPrivacy();
        }

      }
    };
    countDownTimer.start();
    // The ad request runs alongside the countdown and never changes this screen. Only a reply
    // whose Result is OK is parsed and handed to AdManager. Failures are ignored, and the
    // countdown goes on either way.
    RemoteAdModel.getRemteAd(new OperationResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        Result result = Result.getResult(responseBody);
        if (result.OK()) {
          RemoteAdModel remoteAdModel = new Gson().fromJson(responseBody, RemoteAdModel.class);
          AdManager.handleRemoteAd(SplashActivity.this, remoteAdModel);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseBody,
          Throwable error) {

      }
    });
  }

  private void goHome() {
    // Cancelling first matters when the exit comes from a tap, so the still-running timer cannot
    // call onFinish and navigate a second time.
    cancleCountDownTimer();
    Intent intent = new Intent(this, HomeActivity.class);
    startActivity(intent);
    finish();
  }
  private void goPrivacy() {
    cancleCountDownTimer();
    Intent intent = new Intent(this, PrivacyActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Nulling the field after cancel makes repeated calls harmless, since the navigation methods,
   * onClick and onDestroy can all reach this on one exit.
   */
  private void cancleCountDownTimer() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * The time label works as a skip button and follows the same home-or-privacy choice as the
   * timer's onFinish.
   */
  @OnClick({ R.id.tv_splash_time, R.id.iv_splash }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_splash_time:
        if (SPUtils2.getPrivacy()) {
          goHome();
        }else {
          goPrivacy();
        }

        break;
      case R.id.iv_splash:
        // With no ad URL, an image tap does nothing and the countdown continues. With a URL, the
        // splash opens the web view and finishes without going to home or privacy.
        if (!TextUtils.isEmpty(adUrl)) {
          UIHelper.showWebViewActivity(this, "广告", adUrl, 1);
          cancleCountDownTimer();
          finish();
        }
        break;
    }
  }
}
