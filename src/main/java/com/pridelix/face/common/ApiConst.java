/*
 * Holds the server endpoint names and the image host as compile-time string constants, so callers
 * share one spelling of each request name. Every endpoint value except GET_BACKGROUND has a
 * controller name, an exclamation mark, then a method name, grouped under appCustomAction,
 * appMyCenterAction, appShoppingAction, appPhotoOrderAction and appGoodsOrderAction.
 * GET_BACKGROUND is a bare method name with no controller part. The endpoint values are relative,
 * so whatever sends a request must join them to a base address not held here. Because the fields
 * are static final String literals, the compiler inlines them into callers, so changing a value
 * needs a rebuild of every class that reads it.
 */
package com.pridelix.face.common;

/**
 * API 地址管理类
 */
public class ApiConst {
    /**
     * Absolute base address for images, unlike the relative endpoint names below. It ends in a
     * slash, so a relative image path can be appended to it directly. A path that itself starts
     * with a slash would give a doubled separator. Nothing in this class ties this host to the
     * base that the endpoint names are joined to.
     */
    public static final String IMAGE_HOST = "http://photo-host.example/";


    //注册
    public static final String REGISTER = "appCustomAction!register";
    //注册绑定第三方账号
    public static final String THIRD_REGISTER_BIND = "appCustomAction!thirdLoginRegister";
    //登录第三方账号
    public static final String THIRD_LOGIN = "appCustomAction!thirdLogin";
    //绑定第三方账号
    public static final String THIRD_LOGIN_BIND = "appCustomAction!thirdLoginBind";
    //获取验证码
    public static final String GET_VERIFYCODE = "appCustomAction!getVerifyCode";
    //修改手机号
    public static final String CHANGE_PHONE = "appCustomAction!changePhone";
    //修改密码
    public static final String CHANGE_PSW = "appCustomAction!changePsw";
    //忘记密码
    public static final String FORGET_PSW = "appCustomAction!forgetPsw";
    //正常登陆
    public static final String NORMAL_LOGIN = "appCustomAction!login";
    //获取个人资料信息
    public static final String GET_USERINFO = "appCustomAction!getUserInfo";
    //保存个人信息
    public static final String SET_USERINFO = "appCustomAction!setUserInfo";
    //申请试单
    public static final String SET_TRY_ORDER = "appCustomAction!setTryOrder";
    //上传文件
    public static final String UPLOAD_IMAGE = "appCustomAction!upload";
    //发表
    public static final String PUBLISH = "appCustomAction!publish";
    //获取广告
    public static final String ADVERTISEMENT = "appShoppingAction!getAppAds";
    //获取服装风格
    public static final String GET_DRESS_STYLE = "appMyCenterAction!getDressStyle";
    //意见反馈
    public static final String SAVE_ADVICE = "appCustomAction!saveAdvice";
    //检查此账号是否注册过
    public static final String IS_REGISTER = "appCustomAction!isRegister";
    //获取消息
    public static final String GET_PUSHMSG = "appMyCenterAction!getPushMsg";
    //读取消息
    public static final String READ_MSG = "appMyCenterAction!readMsg";
    //清空消息
    public static final String CLEAR_MESSAGE = "appMyCenterAction!deletePushMsg";
    //批量删除消息
    public static final String PATCH_DELETE_MESSAGE = "appMyCenterAction!deleteSomePushMsg";
    //限时促销列表
    public static final String GET_TIME_LIMIT_LIST = "appCustomAction!getTimeLimitList";
    //获取我的需求列表
    public static final String GET_DEMAND_LIST = "appMyCenterAction!getDemandList";
    //保存推送设置
    public static final String SAVE_PUSH_CONFIG = "appCustomAction!savePushConfig";
    //获取人像订单详情
    public static final String GET_PORTRAIT_ORDER_DETAIL = "appPhotoOrderAction!getPortraitOrderDetail";
    //修改人像订单
    public static final String ALTER_PORTRAIT_ORDER = "appPhotoOrderAction!alterPortraitOrder";
    //投诉
    public static final String SAVE_COMPLAIN = "appPhotoOrderAction!complain";
    //取消订单
    public static final String CANCEL_ORDER = "appGoodsOrderAction!cancelOrder";
    //删除媒片订单
    public static final String DELETE_MEDIA_ORDER = "appPhotoOrderAction!deleteMediaOrder";
    //我的购物车
    public static final String GET_SHOPPING_CART = "appGoodsOrderAction!shoppingCart";
    //编辑购物车
    public static final String EDIT_SHOPPING_CART = "appGoodsOrderAction!editShoppingCart";


    //获取图片背景
    public static final String GET_BACKGROUND = "getBackground";
    //获取订单详情
    public static final String GET_GOODSORDER_DETAIL = "appGoodsOrderAction!getOrderDetail";
    //加入购物车
    public static final String ADD_SHOPPING_CART = "appGoodsOrderAction!addShoppingCart";
    //创建订单
    public static final String CREATE_ORDER = "appGoodsOrderAction!createOrder";
    //获取支付信息
    public static final String GET_PAY_INFO = "appGoodsOrderAction!getPayInfo";
    //下载订单图片
    public static final String DOWNLOAD_PICTURE = "appPhotoOrderAction!downLoadPicture";
    //取消媒片订单
    public static final String CANCEL_MEDIA_ORDER = "appPhotoOrderAction!cancelMediaOrder";
    //删除普通商品订单
    public static final String DELETE_GOODS = "appGoodsOrderAction!deleteOrder";
    //未收货订单确认收货
    public static final String RECEIVE_GOODS = "appGoodsOrderAction!receiveGoods";

}
