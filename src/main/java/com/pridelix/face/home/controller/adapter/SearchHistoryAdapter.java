/*
 * ListView adapter for saved search entries that reports taps by their text rather than their
 * position. Tapping the text asks to search it, and tapping the delete button asks to remove it.
 * It shows the caller's list directly, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
package com.pridelix.face.home.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.home.model.SearchHistoryModel;

import java.util.ArrayList;

/**
 * 搜索历史列表: 点击内容搜索, 点击删除移除该条
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list reference; its size drives getCount.
     */
    private ArrayList<SearchHistoryModel> mList;
    private OnSearchHistoryListener mListener;

    public interface OnSearchHistoryListener {
        void onDelete(String content);

        void onSelect(String content);
    }

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnSearchHistoryListener(OnSearchHistoryListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchHistoryModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation; the listeners below are reset on every call, so a recycled
        // row reports its current content.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_search_history, parent, false);
        }
        // The text is the only identifier handed to the listener, which fits SearchManager.remove
        // deleting entries by value.
        final String content = getItem(position).getContent();
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_history_content);
        tvContent.setText(content);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelect(content);
            }
        });
        convertView.findViewById(R.id.btn_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onDelete(content);
            }
        });
        return convertView;
    }
}
