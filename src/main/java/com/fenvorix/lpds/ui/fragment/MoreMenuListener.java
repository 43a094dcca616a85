/*
 * Acts on the edit, rename and delete menu opened for one video row. It keeps the row position,
 * its adapter and the ItemChildClickListener that created it. It hands itself to
 * RenameInputListener or DeleteConfirmListener, which read those fields back when their dialog is
 * confirmed.
 */
package com.fenvorix.lpds.ui.fragment;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.bean.ScreenRecordBean;
import com.fenvorix.lpds.ui.activity.EditActivity;

/**
     * 更多菜单选项事件
     */
    class MoreMenuListener implements OnSelectListener {
        /**
         * The row index is fixed when the menu opens. It is separate from onSelect's position
         * parameter, which is the index of the chosen menu entry.
         */
        final int position;
        final BaseQuickAdapter adapter;
        final ItemChildClickListener listener;

        MoreMenuListener(ItemChildClickListener listener, int position, BaseQuickAdapter adapter) {
            this.listener = listener;
            this.position = position;
            this.adapter = adapter;
        }
        @Override
        public void onSelect(int position, String item) {
            // Here position is the chosen menu index, so every row access below uses
            // this.position.
            switch (position) {
                case 0: // 剪辑
                    Intent mIntent = new Intent(listener.fragment.getActivity(), EditActivity.class);
                    mIntent.putExtra("videoPath", listener.fragment.videoAdapter.getItem(this.position).getPath());
                    listener.fragment.startActivity(mIntent);
                    break;
                case 1: // 重命名
                    // The input is prefilled with the current file name with every "0x" and "1x"
                    // removed, so "a0xb.mp4" shows as "ab.mp4".
                    new XPopup.Builder(listener.fragment.getActivity())
                            .asInputConfirm(
                                    null,
                                    listener.fragment.getResources().getString(R.string.sub_title_1),
                                    ((ScreenRecordBean) adapter.getItem(this.position)).getFlieName().replace("0x", "").replace("1x", ""),
                                    new RenameInputListener(this)
                            ).show();
                    break;
                case 2: // 删除
                    // Deletion happens only from DeleteConfirmListener after the user confirms.
                    // Dismissing the dialog leaves the file and the row untouched.
                    new XPopup.Builder(listener.fragment.getActivity())
                            .asConfirm(
                                    listener.fragment.getResources().getString(R.string.tip_title),
                                    listener.fragment.getResources().getString(R.string.tip_delete),
                                    new DeleteConfirmListener(this)
                            )
                            .show();
                    break;
                default:
                    break;
            }
        }
    }
