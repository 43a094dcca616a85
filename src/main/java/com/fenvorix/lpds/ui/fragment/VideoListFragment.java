/*
 * Shows the recorded videos in a list and handles what can be done with them: play, select, bulk
 * delete, concatenation with FFmpeg, and export to a save directory. The list is loaded from
 * VideoFileUtils at start, on pull-to-refresh, and on a VIDEO_LIST_REFRESH event whose data is
 * true. selectMode, changed through setSelectMode, decides whether a row tap plays the video or
 * toggles its selection, and mode 3 concatenates the chosen files. Export goes through storage
 * permission; for non-VIPs a dialog offers a reward ad, and a verified reward requests the
 * permission again. selectedIndex carries the row across these asynchronous steps.
 */
package com.fenvorix.lpds.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.adapter.VideoAdapter;
import com.fenvorix.lpds.base.BaseFragment;
import com.fenvorix.lpds.bean.ScreenRecordBean;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.dialog.ProgressPop;
import com.fenvorix.lpds.dialog.ToVipDialog;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.PermissionUtils;
import com.fenvorix.lpds.util.event.PushEvent;
import com.fenvorix.lpds.ui.activity.LoginActivity;
import com.fenvorix.lpds.ui.activity.PlayActivity;
import com.fenvorix.lpds.ui.activity.VipActivity;
import com.fenvorix.lpds.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseFragment {
    /**
     * 视频拼接进度弹窗
     */
    BasePopupView loadingPopup = null;
    /**
     * 当前选中item
     */
    int selectedIndex = -1;
    /**
     * Created once in initList and shared with the listener classes, which read and change its
     * data directly.
     */
    VideoAdapter videoAdapter;
    /**
     * 视频列表
     */
    List<ScreenRecordBean> videoList = new ArrayList<>();
    /**
     * ButterKnife bindings to views in fragment_videolist. videolistChoosell is the bottom bar
     * shown only in mode 1.
     */
    @BindView(R.id.videolist_rv)
    RecyclerView videolistRv;
    @BindView(R.id.videolist_empty)
    LinearLayout videolistEmpty;
    @BindView(R.id.videolist_choosell)
    LinearLayout videolistChoosell;
    @BindView(R.id.videolist_srl)
    SwipeRefreshLayout videolistSrl;
    @BindView(R.id.videolist_chooseall)
    TextView videolistChooseall;
    @BindView(R.id.videolist_delete)
    TextView videolistDelete;

    /**
     * 激励视频广告
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Set by onRewardVerify and read by onAdClose. Only a verified reward reaches
     * requestStoragePermission, and the flag is reset there so each ad must be verified again.
     */
    private boolean rewardVerified = false;
    /**
     * 是否使用个性化模板广告
     */
    private boolean mIsExpress = false;
    /**
     * 是否已提示过下载中
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * 当前页面管理模式，0=普通，1=管理（显示底部操作栏），2=编辑（隐藏底部操作栏），3=拼接所选视频
     */
    private int selectMode = 0;
    /**
     * 是否全选，默认否，true=全选，false=取消全选
     */
    private boolean allSelect = false;
    /**
     * 父级 FileFragment
     */
    FileFragment fileFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videolist;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Assumes the parent is a FileFragment, otherwise the cast throws. It is kept so the
        // concat callback can switch the parent's page.
        fileFragment = (FileFragment) getParentFragment();
        initList();
    }
    @Override
    protected void initData() {
        reloadList();
    }
    /**
     * 重新加载列表
     */
    private void reloadList() {
        // Stops the pull-to-refresh spinner first, because the reload below runs on the calling
        // thread.
        videolistSrl.setRefreshing(false);
        // The adapter always receives the new list, an empty one too, so no removed file stays.
        videoList = VideoFileUtils.getRecordList();
        videoAdapter.setList(videoList);
        // Exactly one of the list and the empty view is visible after a reload.
        if (videoList.size() != 0) {
            videolistRv.setVisibility(View.VISIBLE);
            videolistEmpty.setVisibility(View.GONE);
        } else {
            videolistRv.setVisibility(View.GONE);
            videolistEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 创建视频拼接回调，并显示拼接进度弹窗
     *
     * @param title      提示标题
     * @param outPutPath 输出路径
     */
    private CommonCallBack createConcatCallback(String title, String outPutPath) {
        // One progress popup is created per concat run. The callback methods below share it and
        // also the loadingPopup field.
        ProgressPop progressPop = new ProgressPop(getActivity(), "正在拼接，请稍后...");

        // These callbacks depend on onStart running before onCancel or onComplete, because those
        // two dismiss loadingPopup, which only onStart assigns.
        return new CommonCallBack() {
            @Override
            public void onCancel() {
                Log.d("CmdProgress", "Cancel");
                loadingPopup.dismiss();
                Toast.makeText(getActivity(), "视频拼接取消", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onProgress(int progress) {
                progressPop.setProgress(progress);
                Log.d("CmdProgress", progress + "");
            }
            @Override
            public void onComplete() {
                Log.d("CmdProgress", "onComplete" + outPutPath);
                loadingPopup.dismiss();
                /*
                选择模式改为原始模式
                 */
                setSelectMode(0);
                // Leaves selection mode before reloading the list from disk, then asks the parent
                // fragment to show its first page.
                reloadList();
                fileFragment.setCurrentPage(0);
                ConfirmPopupView confirmPopupView = new XPopup.Builder(getContext())
                        .asConfirm(
                                "提示",
                                getResources().getString(R.string.tip_concat_to_complete),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent mIntent = new Intent(getContext(), PlayActivity.class);
                                        mIntent.putExtra("videoPath", outPutPath);
                                        getContext().startActivity(mIntent);
                                    }
                                }
                        );
                // The cancel button only closes the dialog. The confirm button opens PlayActivity
                // on the concatenated output file.
                confirmPopupView.setCancelText("确定");
                confirmPopupView.setConfirmText("前往查看");
                confirmPopupView.show();
            }
            @Override
            public void onStart() {
                Log.d("CmdProgress", "onStart");
                XPopup.Builder builder = new XPopup.Builder(getActivity());
                // Back presses and outside touches cannot dismiss the popup, so it stays up until
                // onCancel or onComplete dismisses it.
                builder.dismissOnBackPressed(false);
                builder.dismissOnTouchOutside(false);
                builder.asCustom(progressPop);
                progressPop.show();
                loadingPopup = progressPop;
            }

        };
    }
    /**
     * 列表为空时显示空视图，并恢复普通模式
     */
    void refreshEmptyState() {
        // Only the visibility switch depends on the list being empty. The mode reset and page
        // switch below run on every call, so a caller with rows left still leaves selection mode.
        if (videoAdapter.getData().size() == 0) {
            videolistRv.setVisibility(View.GONE);
            videolistEmpty.setVisibility(View.VISIBLE);
        }
        setSelectMode(0);
        ((FileFragment) getParentFragment()).setCurrentPage(0);
    }
    /**
     * 初始化[列表]
     */
    private void initList() {
        videolistRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getActivity(), RecyclerView.VERTICAL, 1, R.color.red);
        videolistRv.addItemDecoration(spaceItemDecoration);
        // The adapter is built and wired only once. If the view is created again, the existing
        // adapter is attached to the new RecyclerView, keeping its listeners.
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter();
            // Only these child ids reach ItemChildClickListener. A new clickable view in the row
            // layout must also be added here.
            videoAdapter.addChildClickViewIds(
                    R.id.item_video_thumb,
                    R.id.item_video_more,
                    R.id.item_video_export
            );
            videoAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
            videoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // In mode 0 a tap plays the video. In any other mode it flips that row's
                    // chosen flag.
                    if (selectMode == 0) {
                        Intent mIntent = new Intent(getActivity(), PlayActivity.class);
                        mIntent.putExtra("videoPath", videoAdapter.getItem(position).getPath());
                        startActivity(mIntent);
                    } else {
                        videoAdapter.setItemChoose(position, !((ScreenRecordBean) adapter.getItem(position)).isChoose());
                    }

                }
            });
        }
        videolistRv.setAdapter(videoAdapter);

    }
    /**
     * 显示视频导出成功
     *
     * @param outputPath 保存
     */
    private void showExportSuccess(String outputPath) {
        showToast("文件已导出到" + outputPath);
    }
    /**
     * 显示视频导出失败
     */
    private void showExportFailure() {
        showToast("文件导出失败");
    }

    /**
     * 处理存储权限结果，已授权则导出所选视频
     */
    private void handleExportPermission(Permission permission) {
        // Reads selectedIndex, so the caller must set it before requesting the permission.
        if (permission.granted) {
            // 已授权，导出所选视频
            String outputPath = VideoFileUtils.getSaveDirectory() + videoAdapter.getItem(selectedIndex).getFlieName().replace("0x", "").replace("1x", "");
            boolean success = VideoFileUtils.exportVideo(getContext(), videoAdapter.getItem(selectedIndex).getPath(), outputPath, true);


            if (success) {
                // 扫描文件，使其在相册中可见
                scanMediaFile(outputPath);

                // 显示成功提示
                getActivity().runOnUiThread(() -> showExportSuccess(outputPath));
            } else {
                // 显示失败提示
                getActivity().runOnUiThread(this::showExportFailure);
            }
        } else if (!permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝授予文件操作权限，并且用户选择了“拒绝并不在询问”。如果希望用户能够使用相应权限对应的功能，那么可以提示用户到设置页面中打开权限。
            final ConfirmPopupView confirmPopupView = new XPopup.Builder(getActivity()).asConfirm(
                    getResources().getString(R.string.tip_title),
                    getResources().getString(R.string.tip_47),
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.openAppSettings(getActivity());
                        }
                    }
            );
            // This is the same settings prompt that ItemChildClickListener shows, built inline
            // here with an anonymous listener.
            confirmPopupView.setCancelText(getResources().getString(R.string.tip_39));
            confirmPopupView.setConfirmText(getResources().getString(R.string.tip_36));
            confirmPopupView.show();
        } else {
            // 用户拒绝授予权限。不需要提示用户。
        }
    }

    /***
     * 加载激励广告
     */
    private void loadRewardAd() {
        // Loading is asynchronous. Results arrive in mRewardVideoAdListener, which shows the ad
        // once it is cached.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        // Both slots use the same code id and vertical orientation. The express slot also sets an
        // accepted view size of 500 by 500.
        if (mIsExpress) {//个性化模板广告
            AdSlot slot = new AdSlot.Builder().setCodeId("945615259")
                    .setExpressViewAcceptedSize(500, 500).setOrientation(TTAdConstant.VERTICAL).build();
            adNative.loadRewardVideoAd(slot, mRewardVideoAdListener);
        } else {
            AdSlot slot = new AdSlot.Builder().setCodeId("945615259").setOrientation(TTAdConstant.VERTICAL).build();
            adNative.loadRewardVideoAd(slot, mRewardVideoAdListener);
        }
    }
    /**
     * 广告事件状态接口，监听广告的具体信息
     */
    TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {

        }
        @Override
        public void onAdVideoBarClick() {

        }
        @Override
        public void onAdClose() {
            // This is the only place that continues export after an ad. Closing without a verified
            // reward shows a toast and leaves selectedIndex as it was.
            if (rewardVerified) {
                rewardVerified = false;    // 重置
                requestStoragePermission();// 激励成功，请求存储权限
            } else {
                showToast("本次观看无效");
            }
        }
        @Override
        public void onVideoComplete() {

        }
        @Override
        public void onVideoError() {

        }
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            // A false verification leaves the flag unchanged rather than clearing it.
            if (rewardVerify) {
                rewardVerified = true;
            }
        }
        @Override
        public void onSkippedVideo() {

        }
    };
    /**
     * 广告listener
     */
    TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            showToast("加载广告失败");
        }
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // The ready flag is cleared on each new load so it reflects only this ad.
            // onRewardVideoCached sets it again.
            rewardAdReady = false;
            rewardVideoAd = ad;
            // The interaction listener carries the reward flow. The download listener only reports
            // download progress as toasts.
            rewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
            rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // Reset on idle so the next active download shows its toast again.
                    mHasShowDownloadActive = false;
                }
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Shows the active-download toast once per download instead of on every
                    // progress callback.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        showToast("下载中，点击下载区域暂停");
                    }
                }
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("下载暂停，点击下载区域继续");
                }
                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("下载失败，点击下载区域重新下载");
                }
                @Override
                public void onInstalled(String fileName, String appName) {
                    showToast("安装完成，点击下载区域打开");
                }
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    showToast("下载完成，点击下载区域重新下载");
                }
            });
        }
        @Override
        public void onRewardVideoCached() {
            // The ad is shown as soon as it is cached. The field is then cleared so this ad object
            // is shown only once, and showing another ad needs a new load.
            rewardAdReady = true;
            if (rewardVideoAd != null && rewardAdReady) {
                rewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                rewardVideoAd = null;
            } else {
                showToast("加载广告失败");
            }

        }
    };
    /**
     * 激励广告是否已缓存完成
     */
    private boolean rewardAdReady = false;

    /**
     * 显示VIP提示，或激励广告
     */
    void showVipDialog() {
        // Outside touches cannot dismiss the dialog. The VIP choice leads to login when there is
        // no token and to the VIP page otherwise. Watching an ad starts loadRewardAd.
        Dialog vipDialog = new ToVipDialog(getContext(), R.style.alert_dialog, new ToVipDialog.OnVipDialogListener() {
            @Override
            public void onVipClick() {
                if (TextUtils.isEmpty(AppLpds.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }
            }
            @Override
            public void onWatchAd() {
                // 加载广告
                loadRewardAd();
            }
        });
        vipDialog.setCanceledOnTouchOutside(false);
        vipDialog.show();
    }


    /**
     * 请求存储写入权限
     */
    final void requestStoragePermission() {
        // RxPermissions is bound to this fragment. Each result goes to handleExportPermission,
        // which exports the row at selectedIndex.
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::handleExportPermission);
    }

    /**
     * 扫描媒体文件，使其在相册中可见
     *
     * @param filePath 文件路径
     */
    private void scanMediaFile(String filePath) {
        // The scan runs on its own thread so the permission callback returns without waiting for
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connects to the media scanner, scans the file and disconnects once done.
                MediaScannerConnection.scanFile(getContext(), new String[]{filePath}, null, null);
            }
        }).start();
    }

    @OnClick({R.id.videolist_chooseall, R.id.videolist_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videolist_chooseall:
                // Flips between choosing and clearing every row. Passing -1 is the same call
                // setSelectMode uses to clear all rows.
                allSelect = !allSelect;
                videoAdapter.setItemChoose(-1, allSelect);
                break;
            case R.id.videolist_delete:// 批量删除
                new XPopup.Builder(getActivity())
                        .asConfirm(
                                getResources().getString(R.string.tip_title),
                                getResources().getString(R.string.tip_delete),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Removing through the iterator keeps the walk over the
                                        // data list valid. A row whose file cannot be deleted
                                        // stays in the list and stays chosen.
                                        Iterator<ScreenRecordBean> iterator = videoAdapter.getData().iterator();
                                        while (iterator.hasNext()) {
                                            ScreenRecordBean record = iterator.next();
                                            if (record.isChoose()) {
                                                if (VideoFileUtils.deleteFile(record.getPath())) {
                                                    // 从列表中移除相应的项目
                                                    iterator.remove();
                                                    // 刷新列表以显示更新
                                                    videoAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                        // 依据列表数量切换 Fragment 显示内容
                                        refreshEmptyState();
                                    }
                                })
                        .show();
                break;
        }
    }

    /**
     * 设置列表选择模式
     *
     * @param mode 当前页面管理模式，0=普通，1=管理（显示底部操作栏），2=编辑（隐藏底部操作栏），3=拼接所选视频
     */
    public void setSelectMode(int mode) {
        // The mode is stored first, so mode 3 stays set even when concatenation is refused below.
        selectMode = mode;
        switch (selectMode) {
            case 0://0=无    ,恢复初始界面
                allSelect = false;      // 重置全选
                // The null checks let this run before initList has created the adapter or before
                // the views are bound.
                if (videoAdapter != null)
                    videoAdapter.setItemChoose(-1, false);  //全不选
                if (videolistChoosell != null)
                    videolistChoosell.setVisibility(View.GONE);
                if (videoAdapter != null)
                    videoAdapter.setEditMode(false);
                break;
            case 1://1=管理进入
                if (videolistChoosell != null)
                    videolistChoosell.setVisibility(View.VISIBLE);
                if (videoAdapter != null)
                    videoAdapter.setEditMode(true);
                break;
            case 2://2=编辑，不显示底部操作栏
                if (videolistChoosell != null)
                    videolistChoosell.setVisibility(View.GONE);
                if (videoAdapter != null)
                    videoAdapter.setEditMode(true);
                break;
            case 3://拼接模式进入
                if (videoAdapter != null) {
                    List<String> itemChooseList = new ArrayList<>();
                    // The count check sits in the last iteration, so it runs once after every row
                    // has been seen. With an empty list nothing runs, not even the toast. For
                    // example, choosing rows A and C out of three gives two paths and starts the
                    // concat.
                    for (int i = 0; i < videoAdapter.getData().size(); i++) {
                        ScreenRecordBean item = videoAdapter.getData().get(i);
                        if (item.isChoose())
                            itemChooseList.add(item.getPath());
                        if (i == (videoAdapter.getData().size() - 1)) {// 最后一次循环
                            if (itemChooseList.size() < 2) {
                                showToast("最少需要选择两个视频，请选择后再试");
                                return;
                            } else {
                                // The output name is built from the chosen paths. writeConcatList
                                // writes them to a list file for FFmpeg, and an empty result
                                // aborts with the same toast.
                                String outputPath = VideoFileUtils.buildConcatName(itemChooseList);
                                String listFilePath = VideoFileUtils.writeConcatList(getActivity(), itemChooseList.toArray(new String[0]));

                                if (TextUtils.isEmpty(listFilePath)) {
                                    showToast("最少需要选择两个视频，请选择后再试");
                                    return;
                                }
                                // runAsync returns at once. The callback later shows progress,
                                // dismisses the popup, resets to mode 0 and reloads the list.
                                FFmpegCommand.runAsync(FFmpegUtils.concatVideo(listFilePath, outputPath), createConcatCallback("视频拼接完成", outputPath));
                            }
                        }
                    }
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause, so Umeng records the time spent on
        // this page.
        MobclickAgent.onPageStart("VideoListFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoListFragment");
    }
    @Override
    protected void initListener() {
        videolistSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadList also stops the refresh spinner, so the gesture ends when the reload
                // returns.
                reloadList();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushReceiveEvent(PushEvent event) {
        // Only VIDEO_LIST_REFRESH events whose data is true trigger a reload. The cast assumes
        // this event type always carries a Boolean.
        if (event.getType() == PushEventTypes.VIDEO_LIST_REFRESH) {
            if (((boolean) event.getData())) {
                reloadList();
            }
        }
    }
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

}
