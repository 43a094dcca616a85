/*
 * Deletes the file behind the menu's row once the user confirms. Only when the deletion succeeds
 * is the row removed from the adapter, and if the fragment's list is then empty the fragment shows
 * its empty view and returns to normal mode.
 */
package com.fenvorix.lpds.ui.fragment;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenvorix.lpds.bean.ScreenRecordBean;
import com.fenvorix.lpds.util.VideoFileUtils;

/**
     * 确认删除监听器
     */
    class DeleteConfirmListener implements OnConfirmListener {
        final MoreMenuListener menuListener;

        DeleteConfirmListener(MoreMenuListener menuListener) {
            this.menuListener = menuListener;
        }
        @Override
        public void onConfirm() {
            // The cast assumes the menu's adapter holds ScreenRecordBean items. A failed delete
            // leaves the row in place.
            if (VideoFileUtils.deleteFile(((ScreenRecordBean) menuListener.adapter.getItem(menuListener.position)).getPath())) {
                menuListener.adapter.remove(menuListener.position);
                if (menuListener.listener.fragment.videoAdapter.getData().size() == 0) {
                    menuListener.listener.fragment.refreshEmptyState();
                }
            }
        }
    }
