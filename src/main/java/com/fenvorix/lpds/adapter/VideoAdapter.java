/*
 * Binds each ScreenRecordBean to an item_video row. The row shows a cleaned-up file name, a
 * thumbnail that Glide loads from the video path, and a checkbox. The checkbox is visible only in
 * edit mode and shows the bean's choose flag. Selection lives in the beans, so a caller reads back
 * what is chosen from getData().
 */
package com.fenvorix.lpds.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.bean.ScreenRecordBean;

/**
 * 视频列表适配器
 */
public class VideoAdapter extends BaseQuickAdapter<ScreenRecordBean, BaseViewHolder> {
    /**
     * 管理或拼接时显示选择标记
     */
    private boolean editMode = false;

    public VideoAdapter() {
        super(R.layout.item_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ScreenRecordBean item) {
        // Removes the direction marker that startRecord puts at the front of the name, so "1x"
        // plus the timestamp shows as the timestamp alone. String.replace removes every
        // occurrence.
        holder.setText(R.id.item_video_name, item.getFlieName().replace("0x", "").replace("1x", ""));
        CheckBox choose = holder.getView(R.id.item_video_choose);
        choose.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the checked state must be set on every bind or it would carry over
        // from another item.
        choose.setChecked(item.isChoose());
        Glide.with(getContext()).load(item.getPath()).into((ImageView) holder.getView(R.id.item_video_thumb));
    }

    /**
     * 设置某一项的选择状态，position 为 -1 时设置全部
     */
    public void setItemChoose(int position, boolean choose) {
        // -1 selects or clears every item, which lets "choose all" work with one call.
        if (position == -1) {
            for (ScreenRecordBean item : getData()) {
                item.setChoose(choose);
            }
            // The whole list is refreshed because every row may have changed. A single-item change
            // below redraws only that row.
            notifyDataSetChanged();
        } else {
            getItem(position).setChoose(choose);
            notifyItemChanged(position);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
