/*
 * Backs a RecyclerView of messages with a list plus a set of checked positions. Each row binds its
 * title, content, time and an unread marker, and routes taps, long taps and checkbox taps to one
 * onRvItemClickListener. clickMessage, selectAll, clearSelect, setIsSelect and patchDelete act on
 * that list and set. Selection is stored by position, so it is emptied whenever rows are removed
 * or the list is cleared; addData appends without touching it.
 */
package com.pridelix.face.user.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.user.model.MessageModel;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 消息列表; 批量模式下显示复选框, 选中状态按位置记录
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private Context context;
    private ArrayList<MessageModel.DataBean> list = new ArrayList<>();
    /**
     * Holds positions, not ids: 3 means the fourth row of list, which holds only while the rows
     * keep their order.
     */
    private HashSet<Integer> checked = new HashSet<>();
    /**
     * Applied to every row's checkbox when that row is bound.
     */
    private int cboxVisibility = View.GONE;
    private onRvItemClickListener listener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnRvItemClickListener(onRvItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        list.clear();
        checked.clear();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MessageModel.DataBean> data) {
        // A null list is ignored but still triggers a refresh.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 标记已读, 再按类型跳转: 影像订单到订单详情, 商品订单由 requestGoodsOrderDetail 请求详情, 无单号时到我的订单
     */
    public void clickMessage(View view, int position) {
        // Read-marking and navigation run independently: navigation happens at once, while the
        // read flag changes only when the server replies OK.
        final MessageModel.DataBean msg = list.get(position);
        // Only messages whose isRead is not "1" send the read request. A failed request is
        // ignored, and the row stays unread.
        if (!"1".equals(msg.getIsRead())) {
            SimpleResultModel.readMsg(msg.getId(), UserConfig.getToken(), new OperationResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (Result.getResult(responseString).OK()) {
                        msg.setIsRead("1");
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }
        // Any type other than "1" or "2" only marks the message read. A type "2" message with an
        // order number but no listener opens nothing.
        boolean hasOrder = !TextUtils.isEmpty(msg.getOrderNumber());
        if ("1".equals(msg.getType())) {
            if (hasOrder) UIHelper.showMediaOrderDetailActivity(context, msg.getOrderNumber());
            else UIHelper.showMyOrderActivityFromMessage(context, true);
        } else if ("2".equals(msg.getType())) {
            if (hasOrder && listener != null) listener.requestGoodsOrderDetail(msg.getOrderNumber());
            else if (!hasOrder) UIHelper.showMyOrderActivityFromMessage(context, false);
        }
    }

    public void clearSelect(HashSet<Integer> positions) {
        // Removes only the given positions; other rows stay checked.
        checked.removeAll(positions);
        notifyDataSetChanged();
    }

    public HashSet<Integer> selectAll() {
        HashSet<Integer> all = new HashSet<>();
        // Builds the positions 0 to size-1, so three rows give {0,1,2}. The same set goes into
        // checked and back to the caller.
        for (int i = 0; i < list.size(); i++) all.add(i);
        checked.addAll(all);
        notifyDataSetChanged();
        return all;
    }

    /**
     * 选中消息的id以逗号连接作为 someid 提交, 成功后移除这些行
     */
    public void patchDelete(final HashSet<Integer> positions, final PatchDeleteListener deleteListener) {
        // An empty selection fails locally with code 0 and never contacts the server.
        if (positions.isEmpty()) {
            deleteListener.onDeleteFailed(0, "请选择要删除的消息");
            return;
        }
        final ArrayList<Integer> sorted = new ArrayList<>(positions);
        // Descending order matters in the success callback. For positions {1,4}, removing index 4
        // first keeps index 1 on the same row, whereas removing 1 first would shift the row at 4
        // down to 3. The id string follows the same order: the id at 4, then the id at 1.
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        StringBuilder someid = new StringBuilder();
        for (int p : sorted) {
            if (someid.length() > 0) someid.append(",");
            someid.append(list.get(p).getId());
        }
        SimpleResultModel.patchDeleteMessage(UserConfig.getToken(), someid.toString(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result result = Result.getResult(responseString);
                if (result.OK()) {
                    // p is an int, so this calls remove(int) and removes by index, not by value.
                    for (int p : sorted) list.remove(p);
                    // The whole selection is cleared because the remaining positions have shifted.
                    checked.clear();
                    notifyDataSetChanged();
                    deleteListener.onDeleteSuccess();
                } else {
                    // A server refusal passes its code and message; a transport failure below
                    // passes the HTTP status and a null message.
                    deleteListener.onDeleteFailed(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                deleteListener.onDeleteFailed(statusCode, null);
            }
        });
    }

    public void hideOrShowCbox(int visibility) {
        // Only stored here; visible rows show the new visibility when they are next bound.
        cboxVisibility = visibility;
    }

    public void setIsSelect(boolean isSelect, int position) {
        // The set ignores duplicates, so adding a position twice or removing an absent one changes
        // nothing.
        if (isSelect) checked.add(position);
        else checked.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.user_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        MessageModel.DataBean msg = list.get(position);
        boolean read = "1".equals(msg.getIsRead());
        holder.tvTitle.setText(msg.getTitle());
        holder.tvTitle.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        holder.tvContent.setText(msg.getContent());
        holder.tvTime.setText(msg.getCreateTime());
        holder.vDot.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        holder.cbox.setVisibility(cboxVisibility);
        // Checked state is reapplied on every bind because holders are recycled across positions.
        holder.cbox.setChecked(checked.contains(position));
        holder.cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is updated before onCboxClick, so the listener already sees the new
                // state.
                if (holder.cbox.isChecked()) checked.add(position);
                else checked.remove(position);
                if (listener != null) listener.onCboxClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, position);
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox cbox;
        TextView tvTitle, tvContent, tvTime;
        View vDot;

        Holder(View v) {
            super(v);
            cbox = (CheckBox) v.findViewById(R.id.cbox_item_msg);
            tvTitle = (TextView) v.findViewById(R.id.tv_item_msg_title);
            tvContent = (TextView) v.findViewById(R.id.tv_item_msg_content);
            tvTime = (TextView) v.findViewById(R.id.tv_item_msg_time);
            vDot = v.findViewById(R.id.v_item_msg_dot);
        }
    }

    /**
     * Row callbacks. clickMessage calls requestGoodsOrderDetail only for type "2" messages that
     * have an order number.
     */
    public interface onRvItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onCboxClick(int position);

        void requestGoodsOrderDetail(String orderNum);
    }

    public interface PatchDeleteListener {
        void onDeleteSuccess();

        void onDeleteFailed(int errorCode, String msg);
    }
}
