/*
 * Static launchers that each build an Intent for one screen, attach extras under the key constants
 * the target activity declares, and start it. Plain variants call startActivity on the given
 * Context. ForResult variants and the selection screens start from an Activity or Fragment, so the
 * result returns to that caller's onActivityResult with the given request code. Fragment variants
 * take their package context from getActivity(), so the fragment must be attached. Only
 * showLoginActivity adds FLAG_ACTIVITY_NEW_TASK; the others start from the given Context without
 * it, so that Context should be an Activity.
 */
package com.pridelix.face.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.PhotoSinglePreviewActivity;
import com.pridelix.face.common.widget.WebViewActivity;
import com.pridelix.face.home.controller.activity.CircleMenuActivity;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.DemandSelectActivity;
import com.pridelix.face.home.controller.activity.DressSelectActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PainterDetailActivity;
import com.pridelix.face.home.controller.activity.PublishResultActivity;
import com.pridelix.face.home.controller.activity.SearchActivity;
import com.pridelix.face.home.controller.activity.SearchResultActivity;
import com.pridelix.face.home.controller.fragment.PublishFragment;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.DressStyleModel;
import com.pridelix.face.home.model.HomeModel;
import com.pridelix.face.home.model.PublishResultModel;
import com.pridelix.face.order.controller.activity.AlterOrderActivity;
import com.pridelix.face.order.controller.activity.DownloadImageActivity;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.controller.activity.OrderSearchActivity;
import com.pridelix.face.order.model.MediaOrderCheckModel;
import com.pridelix.face.order.model.MyOrderModel;
import com.pridelix.face.user.controller.activity.AdvanceSettingActivity;
import com.pridelix.face.user.controller.activity.BindLoginActivity;
import com.pridelix.face.user.controller.activity.BindRegisterActivity;
import com.pridelix.face.user.controller.activity.FeedBackActivity;
import com.pridelix.face.user.controller.activity.ForgetPassActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;
import com.pridelix.face.user.controller.activity.MessageActivity;
import com.pridelix.face.user.controller.fragment.LoginFragment;
import com.pridelix.face.user.model.ThirdModel;

import java.util.ArrayList;

public class UIHelper {

    /**
     * 显示网页
     * @param context
     * @param title
     * @param  url
     */
    public static void showWebViewActivity(Context context, String title, String url, int webFrom) {
        // Sends the title, the URL and the caller's webFrom code as three extras, which
        // WebViewActivity reads back through the same key constants.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEBTITLE, title);
        intent.putExtra(WebViewActivity.WEBURL, url);
        intent.putExtra(WebViewActivity.WEBFROM, webFrom);
        context.startActivity(intent);
    }

    /**
     * The single url becomes the photo path of a one-element PhotoInfo list, because the preview
     * screen takes a list extra. deleteButton travels under EXTRA_SHOW_DELETE, and the result
     * returns to the activity with requestCode.
     */
    public static void showPhotoSinglePreviewActivity(Activity activity, String title, String url, int requestCode, boolean deleteButton) {
        Intent intent = new Intent(activity, PhotoSinglePreviewActivity.class);
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(url);
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        photoInfos.add(photoInfo);
        intent.putExtra(PhotoSinglePreviewActivity.EXTRA_PHOTO_TITLE, title);
        intent.putExtra(PhotoSinglePreviewActivity.EXTRA_PHOTO_LIST, photoInfos);
        intent.putExtra(PhotoSinglePreviewActivity.EXTRA_SHOW_DELETE, deleteButton);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment rather than its activity, so the selection returns to this
     * fragment's onActivityResult; no preselected item is passed.
     */
    public static void showDressSelectActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DressSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as the plain fragment variant, but the current clothes entity also goes under
     * EXTRA_DRESS_DATA_RETURN.
     */
    public static void showDressSelectActivityWithSelected(Fragment fragment, int requestCode, DressStyleModel.DataEntity.ClothesEntity entity) {
        Intent intent = new Intent(fragment.getActivity(), DressSelectActivity.class);
        intent.putExtra(DressSelectActivity.EXTRA_DRESS_DATA_RETURN, entity);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity-based twin of the fragment variant; the result goes to the activity's
     * onActivityResult.
     */
    public static void showDressSelectActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DressSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The demand selection result returns to this fragment with requestCode.
     */
    public static void showDemandSelectActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DemandSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity-based twin; the result returns to the activity with requestCode.
     */
    public static void showDemandSelectActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DemandSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Typed to PublishFragment rather than Fragment; the model goes under INTENT_EXTRA_RESULT and
     * the result returns to that fragment.
     */
    public static void showPublishResultActivityForResult(PublishFragment fragment, int requestCode, PublishResultModel model) {
        Intent intent = new Intent(fragment.getActivity(), PublishResultActivity.class);
        intent.putExtra(PublishResultActivity.INTENT_EXTRA_RESULT, model);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes only the order number. The check-order variant below also sets EXTRA_IS_ORDER_CHECK
     * and passes the raw JSON.
     */
    public static void showDownloadImageActivity(Context context, String orderNumber) {
        Intent intent = new Intent(context, DownloadImageActivity.class);
        intent.putExtra(DownloadImageActivity.EXTRA_ORDER_NUMBER, orderNumber);
        context.startActivity(intent);
    }

    /**
     * Parses pingjiaData only to extract the order number. An empty string makes Gson return null,
     * and a missing order number gives null, so either one throws NullPointerException below.
     */
    public static void showDownloadImageActivityForCheckOrder(Context context, String pingjiaData) {
        MediaOrderCheckModel.PingjiaData data = new Gson().fromJson(pingjiaData, MediaOrderCheckModel.PingjiaData.class);
        Intent intent = new Intent(context, DownloadImageActivity.class);
        // Trimming drops surrounding whitespace, so " 42 " becomes "42".
        intent.putExtra(DownloadImageActivity.EXTRA_ORDER_NUMBER, data.getOrderNumber().trim());
        intent.putExtra(DownloadImageActivity.EXTRA_IS_ORDER_CHECK, true);
        // The raw JSON string goes along unchanged, so the screen receives every field and not
        // only the order number.
        intent.putExtra(DownloadImageActivity.EXTRA_PING_JIA_DATA, pingjiaData);
        context.startActivity(intent);
    }

    /**
     * Starts HomeActivity with no extras or flags.
     */
    public static void showHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The arguments come in as type then number but are put as number then type; this does no
     * harm, because extras are read by key.
     */
    public static void showOrderPayActivity(Context context, String orderType, String orderNumber) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.EXTRA_ORDER_NUMBER, orderNumber);
        intent.putExtra(OrderPayActivity.EXTRA_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * Same extras as showOrderPayActivity, but the result returns to the given BaseActivity with
     * requestCode.
     */
    public static void showOrderPayActivityForResult(BaseActivity activity, int requestCode, String orderType, String orderNumber) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.EXTRA_ORDER_NUMBER, orderNumber);
        intent.putExtra(OrderPayActivity.EXTRA_ORDER_TYPE, orderType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen with no extras.
     */
    public static void showAdvanceSettingActivity(Context context) {
        Intent intent = new Intent(context, AdvanceSettingActivity.class);
        context.startActivity(intent);
    }

    public static void showMessageActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * The painter object goes under EXTRA_PAINTER, the key PainterDetailActivity reads.
     */
    public static void showPainterDetailActivity(Context context, HomeModel.Painter painter) {
        Intent intent = new Intent(context, PainterDetailActivity.class);
        intent.putExtra(PainterDetailActivity.EXTRA_PAINTER, painter);
        context.startActivity(intent);
    }

    /**
     * The jsbridge model is passed whole under EXTRA_MODEL.
     */
    public static void showDefaultWebViewActivity(Context context, BaseJsbridgeModel model) {
        Intent intent = new Intent(context, DefaultWebViewActivity.class);
        intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    /**
     * For-result twin of showDefaultWebViewActivity; the result returns to the BaseActivity with
     * requestCode.
     */
    public static void showDefaultWebViewActivityForResult(BaseActivity activity, int requestCode, BaseJsbridgeModel model) {
        Intent intent = new Intent(activity, DefaultWebViewActivity.class);
        intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the caller's model. Compare showMyOrderActivityFromMessage, which constructs its own.
     */
    public static void showMyOrderActivity(Context context, BaseJsbridgeModel model) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(MyOrderActivity.EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    public static void showMyOrderActivityFromMessage(Context context, boolean isMediaOrder) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        // This path has no caller model, so a newly constructed MyOrderModel fills EXTRA_MODEL,
        // and ORDER_TYPE carries isMediaOrder.
        intent.putExtra(MyOrderActivity.EXTRA_MODEL, new MyOrderModel());
        intent.putExtra(MyOrderActivity.ORDER_TYPE, isMediaOrder);
        context.startActivity(intent);
    }

    /**
     * Passes the order number under AlterOrderActivity's key.
     */
    public static void showAlterOrderActivity(Context context, String orderNumber) {
        Intent intent = new Intent(context, AlterOrderActivity.class);
        intent.putExtra(AlterOrderActivity.EXTRA_ORDER_NUMBER, orderNumber);
        context.startActivity(intent);
    }

    /**
     * GoodsDetailActivity reads the model from EXTRA_MODEL.
     */
    public static void showGoodsDetailActivity(Context context, BaseJsbridgeModel model) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    public static void showMediaOrderDetailActivity(Context context, String orderNumber) {
        Intent intent = new Intent(context, MediaOrderDetailActivity.class);
        // Although the parameter is a Context, it is cast to Activity below, so any other Context
        // throws ClassCastException. The result comes back to that activity under
        // MyOrderActivity.REQUEST_REFRESH.
        intent.putExtra(MediaOrderDetailActivity.EXTRA_ORDER_NUMBER, orderNumber);
        ((Activity) context).startActivityForResult(intent, MyOrderActivity.REQUEST_REFRESH);

    }

    /**
     * SearchResultActivity reads the model from EXTRA_MODEL.
     */
    public static void showSearchResultActivity(Context context, BaseJsbridgeModel model) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    /**
     * The third-party login data goes under EXTRA_DATA, and the result returns to the
     * LoginFragment with requestCode.
     */
    public static void showBindLoginActivityForResult(LoginFragment fragment, ThirdModel thirdModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindLoginActivity.class);
        intent.putExtra(BindLoginActivity.EXTRA_DATA, thirdModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same extra pattern and result routing as the bind-login launcher, but targets
     * BindRegisterActivity.
     */
    public static void showBindRegisterActivityForResult(LoginFragment fragment, ThirdModel thirdModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindRegisterActivity.class);
        intent.putExtra(BindRegisterActivity.EXTRA_DATA, thirdModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens FeedBackActivity and puts the order number under that activity's Extra_Model key.
     */
    public static void showComplainActivity(Context context, String orderNumber) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(FeedBackActivity.Extra_Model, orderNumber);
        context.startActivity(intent);
    }

    /**
     * Starts ForgetPassActivity with no extras.
     */
    public static void showForgetPasswordActivity(Context context) {
        Intent intent = new Intent(context, ForgetPassActivity.class);
        context.startActivity(intent);
    }

    public static void showLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed when the Context is not an Activity, so this launcher also works from
        // an application Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts SearchActivity with no extras.
     */
    public static void showSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts CircleMenuActivity with no extras.
     */
    public static void showCircleMenuActivity(Context context) {
        Intent intent = new Intent(context, CircleMenuActivity.class);
        context.startActivity(intent);
    }

    public static void showOrderSearchActivity(Context context, boolean type) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        // The boolean type flag travels under EXTRA_TYPE, and OrderSearchActivity reads it with
        // that key.
        intent.putExtra(OrderSearchActivity.EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
