/*
 * Fetches one page of push messages for a token and describes the answer: the unread total and
 * that page's entries. getPushMsg posts the page number and token through ApiHttpClient and leaves
 * the result to the handler. An entry's read flag can be changed in memory with setIsRead, and
 * ReceiveMessageEnvent carries a new unread count to its subscribers.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 推送消息列表, 每页10条; unreadCount 为未读总数
 */
public class MessageModel extends Entity {

    /**
     * pageNo goes into the form as a number, the token as text.
     */
    public static void getPushMsg(int pageNo, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("token", token);
        ApiHttpClient.post(ApiConst.GET_PUSHMSG, params, handler);
    }

    /**
     * A total over all messages, not the size of data, so it can be larger than the 10 entries of
     * one page.
     */
    private int unreadCount;
    private ArrayList<DataBean> data;

    public int getUnreadCount() {
        return unreadCount;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * type: "1" 影像订单, "2" 商品订单, 其它为系统消息; isRead: "1" 已读
     */
    public static class DataBean extends Entity {
        private int id;
        private String title;
        private String content;
        private String createTime;
        private String type;
        private String orderNumber;
        private String isRead;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getIsRead() {
            return isRead;
        }

        /**
         * The only setter in this model, so a screen can mark one entry read in memory without
         * fetching the page again.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }

    /**
     * 未读消息数量变化的EventBus事件
     */
    public static class ReceiveMessageEnvent {
        /**
         * Fixed at construction with no setter, so each event carries one count.
         */
        private int messageSum;

        public ReceiveMessageEnvent(int messageSum) {
            this.messageSum = messageSum;
        }

        public int getMessageSum() {
            return messageSum;
        }
    }
}
