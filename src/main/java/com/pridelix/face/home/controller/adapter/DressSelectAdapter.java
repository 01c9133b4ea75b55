/*
 * Single-select grid of clothing styles in which the selection is stored as a style code rather
 * than a position. Tapping an item records its code, rebinds every row so only the matching code
 * shows as selected, then tells the listener. Because the code survives setData, a selected style
 * stays highlighted after a reload if an item with the same code is present.
 */
package com.pridelix.face.home.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelix.face.R;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.home.model.DressStyleModel;
import com.pridelix.face.home.model.DressStyleModel.DataEntity.ClothesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服装单选列表, 选中项按 styleCode 标记
 */
public class DressSelectAdapter extends RecyclerView.Adapter<DressSelectAdapter.Holder> {
    private List<ClothesEntity> mList = new ArrayList<>();
    /**
     * Null until something is selected; rows whose style code is null never match it.
     */
    private String mSelectedCode;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void clicked(ClothesEntity clothesEntity);
    }

    public void setData(DressStyleModel model) {
        mList = model.getData() == null || model.getData().getClothes() == null
                ? new ArrayList<ClothesEntity>() : model.getData().getClothes();
        // The selected code is not touched here, so setData alone keeps the selection.
        notifyDataSetChanged();
    }

    public void setSelectedClothes(ClothesEntity entity) {
        mSelectedCode = entity.getStyleCode();
        // Rebinding all rows is what moves the highlight off the previously selected row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_dress, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ClothesEntity entity = mList.get(position);
        holder.tvCode.setText(entity.getStyleCode());
        // setSelected drives the item's selected drawable state.
        holder.itemView.setSelected(entity.getStyleCode() != null && entity.getStyleCode().equals(mSelectedCode));
        // The image address is the value returned by ApiHttpClient.host followed by the relative
        // file name in imageUrl.
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-service.example/") + entity.getImageUrl(), holder.ivDress, UILHelper.INSTANCE.getDefaultOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection updates before the listener runs, so the adapter already shows the
                // new choice when the listener is called.
                setSelectedClothes(entity);
                if (mListener != null) mListener.clicked(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivDress;
        TextView tvCode;

        Holder(View itemView) {
            super(itemView);
            ivDress = (ImageView) itemView.findViewById(R.id.iv_dress_item);
            tvCode = (TextView) itemView.findViewById(R.id.tv_dress_item_code);
        }
    }
}
