/*
 * The app's main screen: a three-page ViewPager linked to a bottom tab bar, where picking a tab
 * moves the pager and each page change restyles the system bars and updates the tab highlight.
 * initImmersionBar builds the titles, fragments, adapter and tab entries, then either shows the
 * agreement dialog or asks for runtime permissions straight away. The agreed flag links the dialog
 * to its dismiss listener, so permissions are only requested after the user agrees. Pressing back
 * twice within two seconds ends the process. A finished recording or screenshot push event
 * switches the pager to the second page.
 */
package com.fenvorix.lpds.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvorix.lpds.R;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.adapter.MainPagerAdapter;
import com.fenvorix.lpds.base.BaseActivity;
import com.fenvorix.lpds.bean.TabEntity;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.util.event.PushEvent;
import com.fenvorix.lpds.ui.fragment.FileFragment;
import com.fenvorix.lpds.ui.fragment.HomeFragment;
import com.fenvorix.lpds.ui.fragment.MyFragment;
import com.fenvorix.lpds.widget.AgreementDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by MainActivity_ViewBinding from the inflated layout and set back to null by its
     * unbind.
     */
    @BindView(com.fenvorix.lpds.R.id.main_vp)
    ViewPager mainVp;
    @BindView(com.fenvorix.lpds.R.id.main_tab)
    CommonTabLayout mainTab;
    /**
     * Icon resource ids in tab order; the loop in initImmersionBar reads index i here, in
     * selectedIcons and in titles, so each array needs at least as many entries as titles (three).
     */
    private int[] unselectedIcons = {2131558468, 2131558473, 2131558471};
    private int[] selectedIcons = {2131558469, 2131558472, 2131558470};
    private String[] titles;
    private MainPagerAdapter pagerAdapter;
    /**
     * initImmersionBar adds three fragments on each run, but the adapter that receives this list
     * is only created while pagerAdapter is still null.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Built with this activity at field initialisation and also returned by getRxPermissions.
     */
    public RxPermissions rxPermissions = new RxPermissions(this);

    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }
    /**
     * Starts true and is cleared only when the agreement dialog is about to be shown; only
     * onAgreed sets it back, so the dismiss listener requests permissions only after agreement.
     */
    private boolean agreed = true;

    /**
     * The dialog cannot be closed by touching outside it, so the user must agree, cancel, or open
     * a protocol page.
     */
    private void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this, 2131755701,
                new AgreementDialog.AgreementListener() {
                    @Override
                    public void onAgreed() {
                        agreed = true;
                        // Stores the choice so that isShowAgreement takes the else branch in
                        // initImmersionBar on later launches.
                        AppLpds.getSettings().setShowAgreement(false);
                    }

                    @Override
                    public void onProtocolClick(int type) {
                        // Types 1 and 2 each open their own web page; any other type does nothing.
                        switch (type) {
                            case 1:
                                WebActivity.start(MainActivity.this,
                                        "\u7528\u6237\u534f\u8bae",
                                        "http://api.appvendor.example/appManage/app/article/u/protocolInfo?protocolId=f9da6036f2294ea9824830d0601b4eda");
                                break;
                            case 2:
                                WebActivity.start(MainActivity.this,
                                        "\u9690\u79c1\u653f\u7b56",
                                        "http://api.appvendor.example/appManage/app/article/u/protocolInfo?protocolId=c099b1915f2d4a0daaf7781578da0e17");
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                        System.exit(0);
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener is added after show() and only acts if onAgreed already set the flag; a
        // dismissal without agreement requests nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (agreed) {
                    requestPermissions();
                }
            }
        });
    }

    /**
     * requestEach emits one Permission result per name, so the subscriber runs three times: once
     * for storage, once for camera and once for audio.
     */
    private void requestPermissions() {
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                    } else if (permission.shouldShowRequestPermissionRationale) {

                    } else {

                    }
                    if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return 2131492910;
    }

    @Override
    protected void initListener() {
        // Tab selection moves the pager, and onPageSelected below calls setCurrentTab, so the tab
        // bar and pager stay in step whichever of them the user touches.
        mainTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page has its own bar style: pages 0 and 1 fit system windows, with light or
                // dark status icons, while page 2 draws under the bars and also colours the
                // navigation bar. Positions outside 0–2 keep the current style.
                switch (position) {
                    case 0:
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(2131099711)
                                .statusBarDarkFont(false)
                                .init();
                        break;
                    case 1:
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                        break;
                    case 2:
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(false)
                                .navigationBarDarkIcon(false)
                                .statusBarDarkFont(false)
                                .statusBarColor(2131099869)
                                .navigationBarColor(2131099869)
                                .init();
                        break;
                }

                // Also covers page changes made by swiping or by onPushReceiveEvent, which never
                // pass through the tab listener.
                mainTab.setCurrentTab(position);
            }
        });
        mainVp.setCurrentItem(0);
    }

    @Override
    protected void initImmersionBar() {
        // This matches the page 0 style in onPageSelected, since the pager opens on page 0.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131099711)
                .statusBarDarkFont(false)
                .init();

        titles = new String[]{getResources().getString(2131689651),
                getResources().getString(2131689553),
                getResources().getString(2131689550)};

        fragments.add(new HomeFragment());
        fragments.add(new FileFragment());
        fragments.add(new MyFragment());
        // The null check stops a second adapter from being built if this method runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), titles, fragments);
        }

        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }

        mainTab.setTabData(tabEntities);
        mainVp.setAdapter(pagerAdapter);
        // 3 titles × 2 gives a limit of 6, which is more than the three pages, so every fragment
        // stays alive instead of being destroyed when the user swipes away.
        mainVp.setOffscreenPageLimit(titles.length * 2);

        // TextUtils.isEmpty treats null as empty, so the analytics sign-in only happens with a
        // real user id.
        if (!TextUtils.isEmpty(AppLpds.getUserInfo().getUserId())) {
            MobclickAgent.onProfileSignIn(AppLpds.getUserInfo().getUserId());
        }

        // While the setting is on, the permission request is deferred until the dialog is
        // dismissed with agreement.
        if (AppLpds.getSettings().isShowAgreement()) {
            agreed = false;
            showAgreementDialog();
        } else {
            requestPermissions();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starting at 0 means the first press always shows the toast, because the current time is far
     * more than 2000 ms after 0.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at t shows the toast and stores t. A press at t+1500 gives 1500 ≤ 2000
        // and exits, while a press at t+2500 shows the toast again and restarts the window.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            showToast(getResources().getString(2131689660));
            lastBackPressTime = currentTimeMillis;
        } else {
            System.exit(0);
        }
    }

    /**
     * Delivered on the main thread because the handler changes the ViewPager page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushReceiveEvent(PushEvent event) {
        if (event.getType() == PushEventTypes.RECORD_FINISHED
                || event.getType() == PushEventTypes.SCREENSHOT_FINISHED) {
            // For these two event types the payload must be a Boolean; a null or any other type
            // throws here.
            boolean result = (boolean) event.getData();
            if (result) {
                // Page 1 is the FileFragment, the second fragment added in initImmersionBar.
                mainVp.setCurrentItem(1);
            }
        }
    }
}
