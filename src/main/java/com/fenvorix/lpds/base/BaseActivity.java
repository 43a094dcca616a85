/*
 * Sets up each screen in a fixed order: inflate the layout, bind views with ButterKnife, register
 * on EventBus if the subclass enables it, then run the status-bar, data and listener hooks.
 * onDestroy undoes the registration and the view binding.
 */
package com.fenvorix.lpds.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvorix.lpds.util.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类：加载布局、绑定视图、注册事件总线
 */
public abstract class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The binding must come after setContentView, because the views it looks up exist only
        // then.
        unbinder = ButterKnife.bind(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        initImmersionBar();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on isEventBusEnabled returning the same value as it did in onCreate.
        // Otherwise the unregister would not match the register.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initImmersionBar() {
    }

    protected abstract void initData();

    protected void initListener() {
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }
}
