/*
 * Renames the video file of the menu's row to the name the user typed, keeping it in the same
 * folder. It then updates the row's bean and redraws only that row. Empty input shows a toast and
 * changes nothing.
 */
package com.fenvorix.lpds.ui.fragment;

import android.text.TextUtils;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenvorix.lpds.bean.ScreenRecordBean;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.toast.ToastUtils;

/**
     * 重命名输入确认监听器
     */
    class RenameInputListener implements OnInputConfirmListener {
        final MoreMenuListener menuListener;

        RenameInputListener(MoreMenuListener menuListener) {
            this.menuListener = menuListener;
        }
        @Override
        public void onConfirm(String text) {
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show("请输入新名称");
                return;
            }
            // The same menu position indexes the adapter both for reading the old item and for the
            // two bean updates below.
            ScreenRecordBean oldItem = (ScreenRecordBean) menuListener.adapter.getItem(menuListener.position);
            // ".mp4" is appended unless the name already ends with it, so entering "trip" or keeping
            // the prefilled "trip.mp4" both yield "trip.mp4" in the same folder.
            String newName = text.endsWith(".mp4") ? text : text + ".mp4";
            // Built from the old path's parent directory, so a rename never moves the file into
            // another folder.
            String newPath = VideoFileUtils.getParentDirPath(oldItem.getPath()) + newName;
            VideoFileUtils.renameFile(oldItem.getPath(), newPath);
            ((ScreenRecordBean) menuListener.adapter.getItem(menuListener.position)).setFlieName(newName);
            ((ScreenRecordBean) menuListener.adapter.getItem(menuListener.position)).setPath(newPath);
            // Redraws only this row so the new name shows without rebinding the whole list.
            menuListener.adapter.notifyItemChanged(menuListener.position);
        }
    }
