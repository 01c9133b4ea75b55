/*
 * Holds the URLs of the app's web pages as string constants. Each one is built by appending a
 * relative page path to HOST.
 */
package com.pridelix.face.common.widget;

/**
 * En:H5 api
 */
public class H5Api {
    /**
     * The other static fields call getUrl while the class initializes. This works because HOST is
     * a literal constant, which is already set at that point. If it were computed at run time and
     * declared after its users, those URLs would start with the text null.
     */
    public static final String HOST = "http://app.example/APPH5/";
    //首页
    public static final String HOME = getUrl("index/index.html");
    //商城
    public static final String SHOP = getUrl("shop/shop.html");

    //我
    public static final String MY = getUrl("me/my.html");

    //购物车
    public static final String SHOPPING_CART = getUrl("shop/shoppingCart.html");
    //购物车编辑
    public static final String SHOPPING_CART_EDIT = getUrl("shop/shoppingCartEdit.html");

    // 立即购买 ￥ { } 元/盒  选择规格（选择大小）
    public static final String SHOP_SELECT = getUrl("shop/shopSelect.html");
    //我的推荐码
    public static final String RECOMMEND_CODE = getUrl("me/myTuijianma.html");

    //绑定我的推荐码人
    public static final String DONE_RECOMMED_CODE = getUrl("me/myTuijianmaDone.html");

    //商城-我的订单-全部订单
    public static final String MY_ORDER_ALL = getUrl("me/order/shopTab.html");

    //我的订单-订单号搜索
    public static final String MY_ORDER_SHOP_SEARCH = getUrl("me/order/shopSearch.html");
    //内容订单
    public static final String MEDIA_ORDER_ALL = getUrl("me/mediaOrder/menu.html");

    //搜索内容订单
    public static final String MEDIA_ORDER_SEARCH = getUrl("me/mediaOrder/menuSearch.html");


    //我的一次美容收藏列表
    public static final String MY_COLLECTION = getUrl("me/myLike.html");
    //我的一次美容收藏列表(编辑状态)
    public static final String MY_COLLECTION_EDIT = getUrl("me/myLikeEdit.html");

    //收货地址
    public static final String MY_ADDRESS = getUrl("me/myAddress.html");
    //添加收货地址
    public static final String MY_ADDRESS_ADD = getUrl("me/addAddress.html");
    //编辑收货地址
    public static final String MY_ADDRESS_EDIT = getUrl("me/editAddress.html");


    //发票管理
    public static final String INVOICE_MANAGER = getUrl("me/fapiaoManager.html");
    //编辑发票
    public static final String INVOICE_EDIT = getUrl("me/editFapiao.html");
    //添加发票
    public static final String INVOICE_ADD = getUrl("me/addFapiao.html");


    //商城商品详情
    public static final String SHOP_DETAIL = getUrl("shop/shopDetail.html");

    //商城-订单详情
    public static final String ORDER_DETAIL = getUrl("me/order/orderDetail.html");


    //商城-物流信息
    public static final String LOGISTICS = getUrl("me/order/wuliuInfo.html");

    //商城-评价
    public static final String EVALUATE = getUrl("me/order/myPingjia.html");

    //商城-订单支付列表
    public static final String ORDER_YES_OR_NO = getUrl("shop/orderYesOrNo.html");

    //首页-所有美容师服务列表
    public static final String ALL_WORKER = getUrl("index/allWorker.html");

    //内容-订单-审核
    public static final String MEDIA_ORDER_SHEN_HE = getUrl("me/mediaOrder/shenhe.html");

    //内容-订单-评价
    public static final String MEDIA_ORDER_EVALUTE = getUrl("me/mediaOrder/myOrderPingjia.html");

    //内容-订单-选择背景
    public static final String SELECT_BACKGROUND = getUrl("me/mediaOrder/selectBackground.html");

    //搜索结果
    public static final String SEARCH_RESULT=getUrl("shop/searchGoods.html");
    //商城首页分类列表
    public static final String SHOP_SELECT_TYPE=getUrl("shop/selectType.html");

    /**
     * Plain concatenation with no separator added, so paths are written without a leading slash:
     * "shop/shop.html" becomes HOST followed by shop/shop.html. It is public, so other code can
     * build page URLs at run time.
     */
    public static String getUrl(String url) {
        return HOST + url;
    }

}
