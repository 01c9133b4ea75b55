/*
 * Multi-select RecyclerView adapter that shows demand items as checkboxes and remembers checked
 * rows as positions in a set. setData swaps the list and clears the selection, and
 * onBindViewHolder restores each checkbox from the set and updates the set on click. getSelectData
 * turns the positions back into items in list order.
 */
package com.pridelix.face.home.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pridelix.face.R;
import com.pridelix.face.home.model.DemandModel;
import com.pridelix.face.home.model.DemandModel.DataEntity.DemandContentEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主题要求多选列表
 */
public class DemandSelectAdapter extends RecyclerView.Adapter<DemandSelectAdapter.Holder> {
    private List<DemandContentEntity> mList = new ArrayList<>();
    /**
     * Holds positions, not items, so they are valid only for the current list, which is why
     * setData clears them.
     */
    private Set<Integer> mSelected = new HashSet<>();

    public void setData(DemandModel model) {
        // A missing data object or list becomes an empty list; otherwise the model's own list
        // reference is kept.
        mList = model.getData() == null || model.getData().getDemandContent() == null
                ? new ArrayList<DemandContentEntity>() : model.getData().getDemandContent();
        mSelected.clear();
        notifyDataSetChanged();
    }

    // 按列表顺序返回选中项
    public ArrayList<DemandContentEntity> getSelectData() {
        ArrayList<DemandContentEntity> list = new ArrayList<>();
        // Example: with three items and positions 2 and 0 selected, the result is item 0 then item
        // 2.
        for (int i = 0; i < mList.size(); i++) {
            if (mSelected.contains(i)) list.add(mList.get(i));
        }
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_demand, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final int pos = position;
        holder.cbDemand.setText(mList.get(pos).getContent());
        // A recycled holder gets its checked state from the set, so it does not keep the previous
        // row's check.
        holder.cbDemand.setChecked(mSelected.contains(pos));
        holder.cbDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checkbox toggles itself before its click listener runs, so isChecked is
                // already the new state; remove takes the boxed position as an object.
                if (holder.cbDemand.isChecked()) mSelected.add(pos);
                else mSelected.remove(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox cbDemand;

        Holder(View itemView) {
            super(itemView);
            cbDemand = (CheckBox) itemView.findViewById(R.id.cb_demand);
        }
    }
}
