/*
 * Opens the app's system settings page through PermissionUtils. It runs when the user confirms the
 * dialog that ItemChildClickListener shows after write permission was denied with no further
 * prompting.
 */
package com.fenvorix.lpds.ui.fragment;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenvorix.lpds.util.PermissionUtils;

/**
     * 前往设置页面监听器
     */
    class PermissionSettingsListener implements OnConfirmListener {
        final ItemChildClickListener listener;

        PermissionSettingsListener(ItemChildClickListener listener) {
            this.listener = listener;
        }
        @Override
        public void onConfirm() {
            PermissionUtils.openAppSettings(listener.fragment.getActivity());
        }
    }
