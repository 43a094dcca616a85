/*
 * Handles taps on the export, more and thumbnail views inside a video row. Export depends on the
 * login and VIP state read from AppLpds. A VIP goes straight to the fragment's storage permission
 * request. Other users are sent to the login or VIP screens, or, when getUserType() is not 0, are
 * asked for write permission and then offered the VIP-or-ad dialog. The more button opens a menu
 * handled by MoreMenuListener, and the thumbnail opens the editor. The state shared with the
 * fragment is selectedIndex, set on each export path before any request so later callbacks know
 * which row to export.
 */
package com.fenvorix.lpds.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.ui.activity.EditActivity;
import com.fenvorix.lpds.ui.activity.LoginActivity;
import com.fenvorix.lpds.ui.activity.VipActivity;

/**
     * 视频列表点击事件
     */
    class ItemChildClickListener implements OnItemChildClickListener {
        final VideoListFragment fragment;
        ItemChildClickListener(VideoListFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            switch (view.getId()) {
                case R.id.item_video_export:
                    if (AppLpds.getInstance().getUserType() == 0) {// 不提供激励广告，需登录且为VIP
                        if (TextUtils.isEmpty(AppLpds.getInstance().getToken())) {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        } else {
                            if (AppLpds.getInstance().isVip()) {// VIP
                                // selectedIndex has to be set before requestStoragePermission,
                                // because handleExportPermission reads it to pick the file to
                                // export.
                                fragment.selectedIndex = position;
                                fragment.requestStoragePermission();
                            } else {                            // 非VIP
                                fragment.startActivity(new Intent(fragment.getActivity(), VipActivity.class));
                            }
                        }
                    } else {// 非VIP可通过激励广告导出
                        if (!TextUtils.isEmpty(AppLpds.getInstance().getToken()) && AppLpds.getInstance().isVip()) {// VIP
                            fragment.selectedIndex = position;
                            fragment.requestStoragePermission();
                        } else {                                                                                  // 未登录或未购买VIP
                            // This is set now even though export waits for the ad, so that after a
                            // verified reward the fragment's requestStoragePermission exports this
                            // row.
                            fragment.selectedIndex = position;
                            // Hands the activity to the ad SDK's own permission check before the
                            // app makes its own request below.
                            TTAdSdk.getAdManager().requestPermissionIfNecessary(fragment.getActivity());
                            // requestEach emits one Permission result per requested permission,
                            // here a single one, and each result goes to handleWritePermission.
                            new RxPermissions(fragment).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::handleWritePermission);
                        }
                    }
                    break;
                case R.id.item_video_more:
                    // The label order edit, rename, delete is matched by index 0 to 2 in
                    // MoreMenuListener.onSelect, so the labels, icons and switch cases must stay
                    // aligned.
                    new XPopup.Builder(fragment.getContext())
                            .atView(view)
                            .asAttachList(
                                    new String[]{"剪辑", "重命名", "删除"},
                                    new int[]{R.mipmap.icon_video_edit, R.mipmap.icon_video_rename, R.mipmap.icon_video_del},
                                    new MoreMenuListener(this, position, adapter)
                            )
                            .show();
                    break;
                case R.id.item_video_thumb:
                    Intent mIntent = new Intent(fragment.getActivity(), EditActivity.class);
                    // Reads from fragment.videoAdapter instead of the callback's adapter. In
                    // initList this listener is attached to that same adapter, so both refer to
                    // the same list.
                    mIntent.putExtra("videoPath", fragment.videoAdapter.getItem(position).getPath());
                    fragment.startActivity(mIntent);
                    break;
                default:
                    break;
            }
        }

        /**
         * 获取写入权限，若允许则显示选择弹窗
         */
        private void handleWritePermission(Permission permission) {
            // A granted permission does not export here. Export only follows from the dialog,
            // through the VIP purchase or a verified reward ad.
            if (permission.granted) {
                // 已授权，显示VIP或激励广告选择弹窗
                fragment.showVipDialog();

            } else if (!permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝授予文件操作权限，并且用户选择了“拒绝并不在询问”。如果希望用户能够使用相应权限对应的功能，那么可以提示用户到设置页面中打开权限。
                final ConfirmPopupView confirmPopupView = new XPopup.Builder(fragment.getActivity()).asConfirm(
                        fragment.getResources().getString(R.string.tip_title),
                        fragment.getResources().getString(R.string.tip_47),
                        new PermissionSettingsListener(this)
                );
                // Both button labels come from string resources. Confirming runs
                // PermissionSettingsListener, which opens the app's settings page.
                confirmPopupView.setCancelText(fragment.getResources().getString(R.string.tip_39));
                confirmPopupView.setConfirmText(fragment.getResources().getString(R.string.tip_36));
                confirmPopupView.show();
            } else {
                // 用户拒绝授予权限。不需要提示用户。
            }
        }

    }
