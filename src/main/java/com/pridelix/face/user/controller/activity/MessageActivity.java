/*
 * Shows the user's paged message list with pull-to-refresh, load-more and a batch edit mode for
 * selecting, deleting and clearing messages. A refresh resets pageNo to 1 and its handler replaces
 * the rows; a load-more requests the current pageNo and its handler appends. Both handlers advance
 * pageNo after a good reply and treat a full page of 10 as a sign that more may follow, kept in
 * loadMoreEnable. Batch mode is toggled through the presenter, which calls back showOperationBtn
 * or hideOperationBtn; while it is on, pull-to-refresh and load-more are suspended and taps select
 * rows. onDestroy nulls batchPresenter, which several async callbacks check before touching views.
 */
package com.pridelix.face.user.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.order.model.GoodsOrderDetailModel;
import com.pridelix.face.order.model.OrderDetailModel;
import com.pridelix.face.order.model.OrderGoodsListModel;
import com.pridelix.face.user.controller.adapter.MessageAdapter;
import com.pridelix.face.user.controller.service.BatchOperationContract;
import com.pridelix.face.user.controller.service.BatchOperationPresenter;
import com.pridelix.face.user.model.MessageModel;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity implements OnLoadMoreListener, BatchOperationContract.IBatchView {

    private static final String TAG = "MessageActivity";

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.cbtn_msg_all)
    CheckBox cbtnMsgAll;
    @BindView(R.id.tv_msg_all)
    TextView tvMsgAll;
    @BindView(R.id.rl_msg_selectall)
    RelativeLayout rlMsgSelectall;
    @BindView(R.id.rl_msg_clear)
    RelativeLayout rlMsgClear;
    @BindView(R.id.rl_msg_delete)
    RelativeLayout rlMsgDelete;
    @BindView(R.id.lly_menu)
    LinearLayout llyMenu;

    private MessageAdapter adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and raised by one after each successful
     * reply, so a refresh that returns page 1 leaves it at 2 for the first load-more.
     */
    private int pageNo = 1;

    /**
     * Wrapper around adapter that is given to the RecyclerView; data changes are announced through
     * it.
     */
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Remembers what the paging allows, apart from the frame's actual switch, which batch mode
     * turns off for a while and hideOperationBtn restores from this flag.
     */
    private boolean loadMoreEnable = false;//是否可以加载更多
    /**
     * True between showOperationBtn and hideOperationBtn. It decides whether a tap selects or
     * opens a row, and whether a full page may turn load-more back on.
     */
    private boolean isPatchOperation = false;
    private BatchOperationContract.IBatchPresenter batchPresenter;//MVP模式管理点击某个CheckBox或全选后的行为
    private boolean isSelectAll = false;//是否点击全选


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_message;
    }

    @Override
    public void initData() {

    }

    /**
     * Handles page-1 replies from both pull-to-refresh and the empty-layout retry; the rows are
     * replaced, not appended.
     */
    private OperationResponseHandler handler_first = new OperationResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            if (batchPresenter == null) return;//页面已销毁
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // The body is read first as the base Result to check its status, and only on success
            // as MessageModel.
            Result result = new Gson().fromJson(responseBody, Result.class);
            if (result.OK()) {
                MessageModel model = new Gson().fromJson(responseBody, MessageModel.class);
                noticeUnreadCount(model.getUnreadCount());
                if (adapter != null) {
                    adapter.clear();
                    adapter.addData(model.getData());

                    mAdapter.notifyDataSetChanged();
                }
                ptrFrame.refreshComplete();
                // Page size decides load-more. One to nine rows means this is the last page, so it
                // is switched off; exactly 10 means more may follow. An empty page leaves both the
                // flag and the frame as they were.
                if (model.getData().size() > 0 && model.getData().size() < 10) {

                    if (ptrFrame != null) {
                        loadMoreEnable = false;
                        ptrFrame.setLoadMoreEnable(false);
                    }

                } else if (model.getData().size() == 10) {
                    if (ptrFrame != null) {
                        loadMoreEnable = true;
                        // In batch mode the rows were just replaced, so the selection set is
                        // cleared and the frame's load-more stays off; hideOperationBtn turns it
                        // on later from the flag.
                        if (!isPatchOperation) {
                            ptrFrame.setLoadMoreEnable(true);
                        } else {
                            batchPresenter.clearSet();
                            ptrFrame.setLoadMoreEnable(false);
                        }
                    }

                }

                pageNo++;
            } else {
                ptrFrame.refreshComplete();
                TLog.loge(TAG, result.getMsg());
                showToast(result.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            // A failed refresh stops the spinner and shows the network-error state over the list.
            ptrFrame.refreshComplete();
            toastNetError(statusCode);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    @Override
    public void initView() {
        // The presenter is created before any listener that uses it. Its being non-null also tells
        // the async callbacks that the page is still alive.
        batchPresenter = new BatchOperationPresenter(this);


        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });

        commonTitleBar.showImgRight();
        commonTitleBar.setImgRight(ResourcesCompat.getDrawable(getResources(), R.drawable.user_message_edit, null));
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                //处理编辑
                if (!isPatchOperation) {
                    //处理编辑按钮
                    commonTitleBar.setImgRight(ResourcesCompat.getDrawable(getResources(), R.drawable.user_message_cancel, null));
                    // operationBtn switches the mode; the presenter is expected to answer through
                    // showOperationBtn or hideOperationBtn.
                    batchPresenter.operationBtn();
                } else {
                    commonTitleBar.setImgRight(ResourcesCompat.getDrawable(getResources(), R.drawable.user_message_edit, null));
                    batchPresenter.operationBtn();
                    // clearSelect reads the selected positions before clearSet empties them; in
                    // the other order, the row marks would stay.
                    adapter.clearSelect(batchPresenter.getSelectPosition());
                    batchPresenter.clearSet();
                }
            }
        });

        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // A retry always starts again from page 1 through the same handler as refresh.
                pageNo = 1;
                MessageModel.getPushMsg(pageNo, UserConfig.getUserConfigString(MessageActivity.this,
                        "user_token"), handler_first);
            }
        });
        adapter = new MessageAdapter(this);
        adapter.setOnRvItemClickListener(new MessageAdapter.onRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPatchOperation) {
                    // In batch mode a tap toggles the row's selection through the presenter
                    // instead of opening the message.
                    batchPresenter.addorRemoveNotClick(position);

                } else {
                    adapter.clickMessage(view, position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press enters batch mode and selects the pressed row in one step; while
                // already in batch mode it is ignored.
                if (!isPatchOperation) {//不处于批量操作状态
                    //跳转到批量操作状态
                    commonTitleBar.setImgRight(ResourcesCompat.getDrawable(getResources(), R.drawable.user_message_cancel, null));
                    batchPresenter.operationBtn();
                    batchPresenter.addorRemoveNotClick(position);
                }

            }

            @Override
            public void onCboxClick(int position) {
                batchPresenter.addorRemove(position);
            }

            @Override
            public void requestGoodsOrderDetail(String orderNum) {//通过网络请求拿到数据
                sendGoodsOrderDetail(orderNum);
            }


        });
        // The message adapter is wrapped for the pull-to-refresh library and the wrapper is what
        // the RecyclerView shows.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The first load is started 150 ms later through autoRefresh, which runs onRefreshBegin
        // below. The handler is set after this call but before the delay ends.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 150);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                MessageModel.getPushMsg(pageNo, UserConfig.getUserConfigString(MessageActivity.this,
                        "user_token"), handler_first);
            }

        });

        ptrFrame.setOnLoadMoreListener(this);

        // The checkbox and the select-all row share selectAllorNot, so both stay in step.
        cbtnMsgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllorNot();
            }
        });
    }

    /**
     * Handles replies for pages after the first, which loadMore requests with the current pageNo.
     */
    private OperationResponseHandler handler_loadmore = new OperationResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            TLog.log(TAG, "loadmoresuccess");
            Result result = new Gson().fromJson(responseBody, Result.class);
            if (result.OK()) {
                MessageModel model = new Gson().fromJson(responseBody, MessageModel.class);
                noticeUnreadCount(model.getUnreadCount());//刷新消息数量
                if (adapter != null) {
                    // Appends to the existing rows without clearing, unlike handler_first. A full
                    // page turns load-more back on, except in batch mode, as in handler_first.
                    adapter.addData(model.getData());
                    mAdapter.notifyDataSetChanged();
                }
                // loadMoreComplete is called in every branch so the footer stops its loading
                // state.
                ptrFrame.loadMoreComplete(true);
                TLog.log(TAG, "size:" + model.getData().size());
                if (model.getData().size() > 0 && model.getData().size() < 10) {
                    TLog.log(TAG, "size<10");
                    if (ptrFrame != null) {
                        loadMoreEnable = false;
                        ptrFrame.setLoadMoreEnable(false);
                    }

                } else if (model.getData().size() == 10) {
                    if (ptrFrame != null) {
                        loadMoreEnable = true;
                        if (!isPatchOperation)
                            ptrFrame.setLoadMoreEnable(true);
                    }

                }
                // Example: after a refresh and two full load-mores, pageNo is 4.
                pageNo++;
            } else {
                ptrFrame.loadMoreComplete(true);
                TLog.loge(TAG, result.getMsg());
                showToast(result.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            // pageNo is not advanced on failure, so the next load-more asks for the same page
            // again.
            ptrFrame.loadMoreComplete(true);
            toastNetError(statusCode);
        }
    };


    @Override
    //加载更多
    public void loadMore() {
        //拿到下页数据
        MessageModel.getPushMsg(pageNo, UserConfig.getUserConfigString(MessageActivity.this,
                "user_token"), handler_loadmore);


    }

    private void noticeUnreadCount(int unReadCount) {
        // The unread count from each reply is posted on the default EventBus for any subscriber
        // outside this screen.
        EventBus.getDefault().post(new MessageModel.ReceiveMessageEnvent(unReadCount));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ptrFrame != null) {
            // A new intent to this running instance reloads from page 1 after the same 150 ms
            // delay used at start.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh(true);
                }
            }, 150);
        }
    }

    @OnClick({R.id.rl_msg_selectall, R.id.rl_msg_delete, R.id.rl_msg_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_msg_selectall://全选
                selectAllorNot();
                break;
            case R.id.rl_msg_delete://删除
                // The adapter deletes the selected positions and reports the result through the
                // listener.
                adapter.patchDelete(batchPresenter.getSelectPosition(), new MessageAdapter.PatchDeleteListener() {
                    @Override
                    public void onDeleteSuccess() {
                        if (batchPresenter == null) return;//页面已销毁
                        // After a delete, the selection set and the select-all state are reset so
                        // stale positions are not reused.
                        batchPresenter.clearSet();
                        isSelectAll = false;
                        tvMsgAll.setText("全选");
                        cbtnMsgAll.setChecked(false);
                    }

                    @Override
                    public void onDeleteFailed(int errorCode, String msg) {
                        // The server's message is shown when there is one; otherwise a network
                        // error is shown for the code.
                        if (TextUtils.isEmpty(msg)) {
                            toastNetError(errorCode);
                        } else {
                            showToast(msg);
                        }

                    }
                });
                break;
            case R.id.rl_msg_clear://清除
                // The list is cleared only after the user confirms in the dialog; cancel just
                // dismisses it.
                new CommonDialog.Builder(this)
                        .setTitle("确认清空")
                        .setMessage("您确定要清除消息列表吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clearMessage();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }

    }

    private void selectAllorNot() {
        // Toggles select-all. The checkbox is changed only when its state differs, because a tap
        // on the checkbox has already toggled it before this method runs, and setting it again
        // would flip it back.
        if (isSelectAll) {//已经是处于全选状态了
            isSelectAll = false;
            tvMsgAll.setText("全选");
            if (cbtnMsgAll.isChecked()) {
                cbtnMsgAll.setChecked(false);
            }
            // Row marks are cleared from the presenter's positions before the set itself is
            // emptied.
            adapter.clearSelect(batchPresenter.getSelectPosition());
            batchPresenter.clearSet();

        } else {
            tvMsgAll.setText("全不选");
            if (!cbtnMsgAll.isChecked()) {
                cbtnMsgAll.setChecked(true);
            }
            isSelectAll = true;
            // The adapter marks every row, and its result is handed to the presenter as the new
            // selection.
            batchPresenter.selectAll(adapter.selectAll());
        }
    }

    //清楚消息列表
    public void clearMessage() {
        SimpleResultModel.clearMessage(UserConfig.getToken(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (batchPresenter == null) return;//页面已销毁
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    commonTitleBar.setImgRight(ResourcesCompat.getDrawable(getResources(), R.drawable.user_message_edit, null));
                    // A successful clear also leaves batch mode and empties the list. Load-more is
                    // switched off only if it was on, and its flag is dropped, so it stays off until
                    // a refresh finds more pages.
                    batchPresenter.operationBtn();
                    adapter.clearSelect(batchPresenter.getSelectPosition());
                    batchPresenter.clearSet();
                    adapter.clear();
                    if (loadMoreEnable)
                        ptrFrame.setLoadMoreEnable(false);
                    loadMoreEnable = false;
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                toastNetError(statusCode);
            }
        });
    }

    //需要网络请求的地方
    private void sendGoodsOrderDetail(String orderNum) {
        // The wait dialog is hidden in both the success and failure callbacks.
        showWaitDialog();
        GoodsOrderDetailModel.getGoodsOrderDetail(UserConfig.getToken(), orderNum, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    GoodsOrderDetailModel goodsOrderDetail = new Gson().fromJson(responseBody, GoodsOrderDetailModel.class);
                    // The order status and number from the reply decide which detail page opens.
                    jumpToGoodsOrderDetail(goodsOrderDetail.getData().getOrderStatus(),goodsOrderDetail.getData().getOrderNumber());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideWaitDialog();
                toastNetError(statusCode);
            }
        });

    }

    //跳转到商品订单详情界面
    public void jumpToGoodsOrderDetail(String orderStatus, String orderNum) {
        // Both status and number must be non-empty; otherwise nothing opens.
        if (!TextUtils.isEmpty(orderStatus) && !TextUtils.isEmpty(orderNum)) {
            OrderGoodsListModel.HtmlGoodsOrderDetailModel htmlGoodsOrderDetailModel
                    = new OrderGoodsListModel.HtmlGoodsOrderDetailModel(UserConfig.getToken(), orderStatus, orderNum,"");

            // The token, status and number are serialized to JSON and passed to the web view
            // screen.
            String data = new Gson().toJson(htmlGoodsOrderDetailModel);
            UIHelper.showDefaultWebViewActivity(this, new OrderDetailModel(data));

        }
    }

    @Override
    public void showOperationBtn() {
        // The flag is set before the adapter redraws, so taps made after this go to selection. The
        // menu slides up by its own height over 300 ms and the row checkboxes appear.
        isPatchOperation = true;
        llyMenu.animate().alpha(1).translationYBy(-llyMenu.getHeight()).setDuration(300).start();
        llyMenu.setVisibility(View.VISIBLE);
        adapter.hideOrShowCbox(View.VISIBLE);
        adapter.notifyDataSetChanged();
        ptrFrame.setPullToRefresh(false);
        // Load-more is switched off only if paging allows it; the flag itself is kept for
        // hideOperationBtn.
        if (loadMoreEnable)
            ptrFrame.setLoadMoreEnable(false);
    }

    @Override
    public void hideOperationBtn() {
        isPatchOperation = false;
        // Leaving batch mode also resets the select-all label and checkbox if they were on.
        if (isSelectAll) {
            isSelectAll = false;
            tvMsgAll.setText("全选");
            cbtnMsgAll.setChecked(false);
        }
        llyMenu.animate().alpha(0).translationYBy(llyMenu.getHeight()).setDuration(300).start();
        llyMenu.setVisibility(View.GONE);
        adapter.hideOrShowCbox(View.GONE);
        adapter.notifyDataSetChanged();
        ptrFrame.setPullToRefresh(true);
        TLog.log(TAG, "hide" + loadMoreEnable);
        // Load-more is restored only if paging allowed it, so a list already on its last page
        // keeps it off.
        if (loadMoreEnable)
            ptrFrame.setLoadMoreEnable(true);
    }

    @Override
    public void changeCboxSelect(int position, boolean isSelect) {
        // The presenter calls this to mark or unmark a single row.
        adapter.setIsSelect(isSelect, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is emptied and the presenter dropped. The null is what the callbacks check
        // as "page destroyed".
        batchPresenter.clearSet();
        batchPresenter = null;
    }
}
