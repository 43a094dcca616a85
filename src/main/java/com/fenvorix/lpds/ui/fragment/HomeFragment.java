/*
 * Drives the home screen of a screen recorder. It binds to RecordService in initData, saves the
 * tab choices for definition, voice and floating-ball visibility in the shared AppLpds config, and
 * starts recordings and screenshots through MediaProjection consent screens. The record button and
 * the floating-ball menu both lead to requestRecordPermissions. A granted RECORD_AUDIO result
 * there launches the capture intent with request code 101, and onActivityResult then shows
 * CountTimePop, handing it this fragment and the consent result; screenshot consent uses code
 * 10086 and goes straight to saveScreenshot. The floating ball lives in the static
 * AppLpds.floatBallManager, which onResume and the suspension tab use without a null check, and
 * initMenu is rerun after each recording start or stop so the menu matches the service state.
 */
package com.fenvorix.lpds.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.umeng.analytics.MobclickAgent;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;
import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseFragment;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.dialog.CountTimePop;
import com.fenvorix.lpds.service.RecordService;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.util.AppUtils;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.PermissionUtils;
import com.fenvorix.lpds.util.TimeUtils;
import com.fenvorix.lpds.util.event.EventBusUtils;
import com.fenvorix.lpds.util.event.PushEvent;
import com.fenvorix.lpds.util.permission.FloatPermissionHelper;
import com.fenvorix.lpds.widget.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 主页入口
 */
public class HomeFragment extends BaseFragment {

    /**
     * HomeFragment_ViewBinding fills these fields by looking each view up by its R.id, and its
     * unbind sets them back to null.
     */
    @BindView(2131296462)
    SegmentTabLayout homeDefinition;
    @BindView(2131296469)
    SegmentTabLayout homeVoice;
    @BindView(2131296468)
    SegmentTabLayout homeSuspension;
    @BindView(2131296463)
    LinearLayout homeDirection;
    @BindView(2131296464)
    ImageView homeDirectionIv;
    @BindView(2131296465)
    TextView homeDirectionTv;
    @BindView(2131296467)
    TextView homeRecordtime;
    @BindView(2131296466)
    ImageView homeRecord;

    /**
     * Cast from getActivity in initData; used only to reach the activity's RxPermissions instance
     * for runtime permission requests.
     */
    MainActivity mainActivity;
    /**
     * Set in initData; it supplies both consent intents and turns their results into
     * MediaProjection objects.
     */
    private MediaProjectionManager mediaProjectionManager;
    //媒体投影录屏对象
    private MediaProjection mediaProjection;
    //录屏服务
    private RecordService recordService;
    //清晰度、声音、悬浮窗选项卡标题
    private String[] definitionTitles = new String[]{"", "", ""};
    /**
     * Each array's length sets its tab count: three definition segments, and two each for voice
     * and floating ball. The selected index is what goes into the config, and for the
     * floating-ball tab index 0 means hidden.
     */
    private String[] voiceTitles = new String[]{"", ""};
    private String[] suspensionTitles = new String[]{"", ""};

    /**
     * 录屏后台服务
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Caches the bound service, then configures it, enables the record button and picks the
        // button image from isRunning(), so a fragment created while a recording is running shows
        // the running state.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            WindowManager windowManager = getActivity().getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            // Width and height are fixed at 1080x1920 here; only densityDpi is taken from the
            // device metrics.
            recordService.setConfig(1080, 1920, displayMetrics.densityDpi);
            // The button is enabled only once recordService is set, because the click handler
            // calls recordService.isRunning().
            homeRecord.setEnabled(true);
            homeRecord.setImageResource(recordService.isRunning() ? 2131558446 : 2131558445);


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected int getLayoutId() {
        return 2131492946;
    }

    /**
     * Tab data is set before setCurrentTab restores the saved indices. bindService is
     * asynchronous, so recordService stays null until onServiceConnected runs.
     */
    @Override
    protected void initData() {

        mainActivity = (MainActivity) getActivity();

        homeDefinition.setTabData(definitionTitles);
        homeVoice.setTabData(voiceTitles);
        homeSuspension.setTabData(suspensionTitles);
        homeDefinition.setCurrentTab(AppLpds.getConfig().getDefinition());
        homeVoice.setCurrentTab(AppLpds.getConfig().getVoice());
        homeSuspension.setCurrentTab(AppLpds.getConfig().getSuspension());

        updateDirectionIcon();

        mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        //绑定录屏服务
        Intent intent = new Intent(getActivity(), RecordService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // A ball left in the static field by an earlier fragment instance is hidden and dropped
        // before initFloatBall builds a new one.
        if (AppLpds.floatBallManager != null) {
            AppLpds.floatBallManager.hide();
            AppLpds.floatBallManager = null;
        }
        initFloatBall();


    }

    /**
     * Each tab listener writes the chosen index straight into the shared config, and reselecting a
     * tab does nothing.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {

        homeDefinition.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                AppLpds.getConfig().setDefinition(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        homeVoice.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                AppLpds.getConfig().setVoice(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        homeSuspension.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 hides the ball and any other position shows it. The index is then
                // saved so that onResume applies the same choice later.
                if (position == 0) {
                    AppLpds.floatBallManager.hide();
                } else {
                    AppLpds.floatBallManager.show();
                }
                AppLpds.getConfig().setSuspension(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }


    /**
     * Direction flips between 0 and 1 in the config and refreshes its icon and label. The record
     * button stops a running recording, or else starts the permission chain that ends at the
     * capture consent screen.
     */
    @OnClick({R.id.home_direction, R.id.home_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_direction:
                AppLpds.getConfig().setDirection(AppLpds.getConfig().getDirection() == 0 ? 1 : 0);
                updateDirectionIcon();
                break;
            case R.id.home_record:
                if (recordService.isRunning()) {
                    stopRecording();
                } else {

                    requestRecordPermissions();
                }
                break;
        }
    }

    /**
     * Only RECORD_TIME events are handled: their long payload is formatted by TimeUtils.formatTime
     * into the timer label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//用此方法必须在@Subscribe加入threadMode = ThreadMode.MAIN  这个才能保证线程切换
    public void onPushReceiveEvent(PushEvent event) {
        if (event.getType() == PushEventTypes.RECORD_TIME) {
            long time = (long) event.getData();
            homeRecordtime.setText(TimeUtils.formatTime(time));
        }
    }

    /**
     * 更新方向
     */
    private void updateDirectionIcon() {


        // A direction of 1 selects one icon and label pair; any other value, including 0, selects
        // the other.
        if (AppLpds.getConfig().getDirection() == 1) {
            homeDirectionIv.setImageResource(2131558443);
            homeDirectionTv.setText(2131689656);
        } else {
            homeDirectionIv.setImageResource(2131558444);
            homeDirectionTv.setText(2131689652);
        }
    }


    /**
     * requestEach emits one result per permission, so the subscriber can run twice. Only a granted
     * RECORD_AUDIO result opens the capture consent (request code 101); a granted storage result
     * alone does nothing. A denial with the rationale flag only logs, while a permanent denial
     * shows a confirm popup whose confirm button opens the app settings page.
     */
    @SuppressLint("CheckResult")
    private void requestRecordPermissions() {
        // A one-element array lets the lambda remember its popup, so when both permissions are
        // permanently denied in one request only one popup appears.
        final BasePopupView[] confirmPopupView = {null};
        mainActivity.getRxPermissions()
                .requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        switch (permission.name) {
                            case Manifest.permission.RECORD_AUDIO:
                                //启动录屏
                                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 101);
                                break;
                            default:
                                break;
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Log.d("HomeDebug", "");
                    } else {
                        if (confirmPopupView[0] == null) {
                            ConfirmPopupView popupView = new XPopup.Builder(getActivity())
                                    .asConfirm(getResources().getString(2131689661), getResources().getString(2131689665), new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //去开启权限
                                            PermissionUtils.openAppSettings(getActivity());
                                        }
                                    });
                            popupView.setCancelText(getResources().getString(2131689552));
                            popupView.setConfirmText(getResources().getString(2131689549));
                            popupView.show();
                            confirmPopupView[0] = popupView;
                        }
                    }
                });
    }

    /**
     * Created in initSuspensionCallback; the floating-ball manager asks it whether overlay
     * permission is held and through it requests that permission.
     */
    private FloatPermissionHelper suspensionHelper;

    /**
     * Builds a 45dp ball at the right centre and a menu of size 180dp with 40dp items, all
     * converted to pixels with DensityUtil. The manager is created with the application context
     * and stored in the static AppLpds field, and only then are its menu and permission callback
     * attached.
     */
    private void initFloatBall() {
        int ballSize = DensityUtil.dip2px(getActivity(), 45f);
        FloatBallCfg ballCfg = new FloatBallCfg(ballSize, getResources().getDrawable(2131558409), FloatBallCfg.Gravity.RIGHT_CENTER);

        ballCfg.setHideHalfLater(false);


        int menuSize = DensityUtil.dip2px(getActivity(), 180f);
        int menuItemSize = DensityUtil.dip2px(getActivity(), 40f);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuSize, menuItemSize);

        AppLpds.floatBallManager = new FloatBallManager(AppLpds.getAppContext(), ballCfg, menuCfg);
        initMenu();
        initSuspensionCallback();
    }

    /**
     * Every item closes the menu before acting. While recording, the list is stop, back, camera;
     * otherwise it is record, back, camera. A null recordService (service not yet bound) also
     * gives the not-recording list, and screenshot is appended last in both cases. setMenu
     * followed by buildMenu replaces the menu, which is why startRecording and stopRecording call
     * this method again.
     */
    private void initMenu() {
        MenuItem reRecord = new MenuItem(getResources().getDrawable(2131558413)) {
            @Override
            public void action() {
                AppLpds.floatBallManager.closeMenu();
                // In the background, the app is brought to the front and requestRecordPermissions
                // is delayed by 1000 ms; in the foreground it runs at once.
                if (!AppUtils.isAppForeground()) {
                    AppUtils.bringToFront(getActivity(), MainActivity.class);
                    //等界面回到前台后再申请权限
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            requestRecordPermissions();
                        }
                    }, 1000);
                } else {
                    requestRecordPermissions();
                }


            }
        };
        MenuItem stopRecord = new MenuItem(getResources().getDrawable(2131558414)) {
            @Override
            public void action() {
                AppLpds.floatBallManager.closeMenu();
                stopRecording();
            }
        };
        MenuItem back = new MenuItem(getResources().getDrawable(2131558410)) {
            @Override
            public void action() {
                AppLpds.floatBallManager.closeMenu();
                if (!AppUtils.isAppForeground()) {
                    AppUtils.bringToFront(getActivity(), MainActivity.class);
                }
            }
        };
        MenuItem camera = new MenuItem(getResources().getDrawable(2131558411)) {
            @SuppressLint("CheckResult")
            @Override
            public void action() {

                AppLpds.floatBallManager.closeMenu();
                // Uses the same single-popup guard and denial handling as
                // requestRecordPermissions, but a granted CAMERA result toggles the camera window
                // instead.
                final BasePopupView[] confirmPopupView = {null};
                mainActivity.getRxPermissions().requestEach(
                        Manifest.permission.CAMERA)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                switch (permission.name) {
                                    case Manifest.permission.CAMERA:
                                        toggleCameraWindow();
                                        break;
                                    default:
                                        break;
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                Log.d("HomeDebug", "");
                            } else {
                                if (confirmPopupView[0] == null) {
                                    ConfirmPopupView popupView = new XPopup.Builder(getActivity())
                                            .asConfirm(getResources().getString(2131689661), getResources().getString(2131689665), new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    //去开启权限
                                                    PermissionUtils.openAppSettings(getActivity());
                                                }
                                            });
                                    popupView.setCancelText(getResources().getString(2131689552));
                                    popupView.setConfirmText(getResources().getString(2131689549));
                                    popupView.show();
                                    confirmPopupView[0] = popupView;
                                }
                            }
                        });
            }
        };

        MenuItem screenshot = new MenuItem(getResources().getDrawable(R.mipmap.float_menu_screenshot)) {
            @Override
            public void action() {
                AppLpds.floatBallManager.closeMenu();
                // Request code 10086 makes onActivityResult send the consent result to
                // saveScreenshot.
                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 10086);
            }
        };

        List<MenuItem> itemList = new ArrayList<>();
        if (recordService != null && recordService.isRunning()) {
            itemList.add(stopRecord);
            itemList.add(back);
            itemList.add(camera);
        } else {
            itemList.add(reRecord);
            itemList.add(back);
            itemList.add(camera);
        }
        itemList.add(screenshot);
        AppLpds.floatBallManager.setMenu(itemList);
        AppLpds.floatBallManager.buildMenu();
    }

    /**
     * 设置悬浮窗权限回调
     */
    private void initSuspensionCallback() {
        // Adapts FloatPermissionHelper to the manager's permission interface: permission checks go
        // to hasPermission, and a request starts the helper's flow from the hosting activity and
        // returns true.
        suspensionHelper = new FloatPermissionHelper();
        AppLpds.floatBallManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean hasFloatBallPermission(Context context) {
                return suspensionHelper.hasPermission(context);
            }

            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(getActivity());
                return true;
            }

            public void requestFloatBallPermission(Activity activity) {
                suspensionHelper.requestPermission(activity);
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 处理录屏和截图的授权结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("HomeDebug", requestCode + "=" + resultCode);
        // Only an approved recording consent (code 101) opens CountTimePop, which gets this
        // fragment and the raw result code and data. An approved screenshot consent (code 10086)
        // saves a screenshot; any other combination is only logged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            // The builder turns off dismissal by back press and by touching outside before the
            // popup is attached with asCustom.
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.dismissOnBackPressed(false);
            builder.dismissOnTouchOutside(false);
            BasePopupView popupView = new CountTimePop(getActivity(), this, resultCode, data);
            builder.asCustom(popupView);

            popupView.show();

        } else if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            //开始截图
            saveScreenshot(resultCode, data);
        }
    }

    /**
     * Undoes the bindService from initData. The floating ball in the static AppLpds field is left
     * untouched and outlives this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑录屏服务
        getActivity().unbindService(serviceConnection);
        FloatWindow.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment"); // 手动统计页面("HomeFragment")为页面名称，可自定义
    }

    /**
     * Reapplies the saved floating-ball choice on every resume: 1 shows the ball and any other
     * value hides it. The analytics page start here pairs with the page end in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        if (AppLpds.getConfig().getSuspension() == 1) {
            AppLpds.floatBallManager.show();
        } else {
            AppLpds.floatBallManager.hide();
        }

    }


    /**
     * Counts frames delivered by the ImageReader during one screenshot; saveScreenshot resets it
     * to 0.
     */
    int screenshotCount = 0;//第几张图片的统计

    /**
     * Creates a MediaProjection from the consent result and mirrors the screen through a
     * VirtualDisplay, sized to the screen and its density, into an RGBA_8888 ImageReader that
     * holds up to 3 images. Only the fifth frame is saved as a PNG. The foreground notification
     * starts before getMediaProjection and stops after the save succeeds or fails.
     */
    public void saveScreenshot(int resultCode, Intent data) {
        screenshotCount = 0;
        recordService.startForegroundNotification();
        //获取屏幕的宽度和高度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        int height = 0;
        int dpi = 0;
        // If the WindowManager is null, width, height and dpi all stay 0.
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            dpi = metrics.densityDpi;
        }
        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        ImageReader mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        // On Android 14 and later a callback must be registered before createVirtualDisplay, or
        // that call throws; this callback overrides nothing.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen_shot",
                width,
                height,
                dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
        // With a null handler, the listener runs on the looper of the thread that called
        // saveScreenshot.
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = imageReader.acquireNextImage();
                screenshotCount++;
                //只保存第5张图片，其余图片直接关闭
                if (screenshotCount == 5) {
                    Bitmap bitmap;
                    int width = image.getWidth();
                    int height = image.getHeight();
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // rowStride can exceed pixelStride*width when the buffer pads each row. For
                    // example, width 1080, pixelStride 4 and rowStride 4352 give rowPadding
                    // 4352-4320=32 bytes. The temporary bitmap is then 1080+32/4=1088 pixels wide
                    // so copyPixelsFromBuffer lines up row by row, and the crop below trims the
                    // extra 8 columns.
                    int rowPadding = rowStride - pixelStride * width;
                    // create bitmap
                    bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    // 裁掉行填充部分
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    if (bitmap != null) {
                        try {
                            // The millisecond timestamp and ".png" are appended directly to the
                            // getScreenshotDir() string, with no separator added.
                            String path = VideoFileUtils.getScreenshotDir() + System.currentTimeMillis() + ".png";
                            File fileImage = new File(path);
                            FileOutputStream out = new FileOutputStream(fileImage);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            recordService.stopForegroundNotification();
                            // SCREENSHOT_FINISHED is posted only after a successful write; on
                            // failure the notification is stopped and a failure toast is shown.
                            EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.SCREENSHOT_FINISHED, true));
                            showToast("截图已保存至视频库，请前往查看");
                        } catch (Exception e) {
                            recordService.stopForegroundNotification();
                            showToast("截图保存失败");
                        }
                    }
                    //截图完成，释放虚拟屏幕、ImageReader 和投影
                    virtualDisplay.release();
                    imageReader.close();
                    mediaProjection.stop();
                }
                // Every acquired frame is closed here, including the saved one, which frees its
                // slot among the reader's 3.
                image.close();

            }
        }, null);
    }

    /**
     * The window tagged "camera" works as an on/off switch. If it is absent, a 140x120 dp
     * CameraView window is built with the application context, set to show on the desktop, and
     * shown; if it is present, it is destroyed. The view-state and permission listeners only log.
     */
    public void toggleCameraWindow() {

        if (FloatWindow.get("camera") == null) {
            CameraView cameraView = new CameraView(getActivity());
            FloatWindow.B builder = FloatWindow.with(AppLpds.getAppContext());
            builder.setView(cameraView);
            builder.setWidth(AutoSizeUtils.dp2px(getActivity(), 140));
            builder.setHeight(AutoSizeUtils.dp2px(getActivity(), 120));
            builder.setMoveType(2);
            builder.setDesktopShow(true);
            builder.setViewStateListener(new ViewStateListener() {
                @Override
                public void onShow() {
                    Log.d("HomeDebug", "onShow");
                }

                /**
                 * 返回桌面
                 */
                @Override
                public void onBackToDesktop() {
                    Log.d("HomeDebug", "onBackToDesktop");
                }

                /**
                 * 隐藏
                 */
                @Override
                public void onHide() {
                    Log.d("HomeDebug", "onHide");
                }

                /**
                 * 动画完成
                 */
                @Override
                public void onMoveAnimEnd() {
                    Log.d("HomeDebug", "onMoveAnimEnd");
                }

                /**
                 * 位置更新
                 *
                 * @param x 坐标
                 * @param y 坐标
                 */
                @Override
                public void onPositionUpdate(int x, int y) {
                    Log.d("HomeDebug", "onPositionUpdate: x=" + x + "" + y);
                }

                /**
                 * 动画开始
                 */
                @Override
                public void onMoveAnimStart() {
                    Log.d("HomeDebug", "onMoveAnimStart");
                }

                @Override
                public void onDismiss() {
                    Log.d("HomeDebug", "onDismiss");
                }
            });
            builder.setPermissionListener(new PermissionListener() {
                @Override
                public void onFail() {
                    Log.d("HomeDebug", "onFail");
                }

                @Override
                public void onSuccess() {
                    Log.d("HomeDebug", "onSuccess");
                }
            });
            builder.setTag("camera");
            builder.build();
            FloatWindow.get("camera").show();
        } else {
            FloatWindow.destroy("camera");
        }

    }

    /**
     * 录屏开始
     */
    public void startRecording(int resultCode, Intent data) {
        // Sends the user to the home screen, then starts the foreground notification before
        // creating the MediaProjection, keeps it in the field, hands it to the service and starts
        // recording. initMenu reads recordService.isRunning(), so it has to come after startRecord
        // to get the recording menu.
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        recordService.startForegroundNotification();
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        recordService.setMediaProjection(mediaProjection);
        recordService.startRecord();
        homeRecord.setImageResource(2131558446);
        initMenu();
    }

    /**
     * 录屏结束
     */
    public void stopRecording() {
        // Stops the service, resets the button image and the timer label (formatTime(0)), posts
        // RECORD_FINISHED and rebuilds the menu with its not-recording items. It also destroys an
        // open camera window and brings the app forward if it was in the background.
        recordService.stopRecord();
        homeRecord.setImageResource(2131558445);
        EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.RECORD_FINISHED, true));
        homeRecordtime.setText(TimeUtils.formatTime(0));
        showToast("录屏已保存至视频库，请前往查看");
        initMenu();
        if (FloatWindow.get("camera") != null) {
            FloatWindow.destroy("camera");
        }
        if (!AppUtils.isAppForeground()) {
            AppUtils.bringToFront(getActivity(), MainActivity.class);
        }
    }

}
