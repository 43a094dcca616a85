/*
 * Gives each fragment the same setup order. The layout is inflated and bound in onCreateView. Once
 * the view exists, the fragment registers on EventBus if the subclass enables it, then runs
 * initView, initData and initListener. onDestroyView undoes the registration and the view binding.
 */
package com.fenvorix.lpds.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvorix.lpds.util.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类：加载布局、绑定视图、注册事件总线
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The binding is tied to this view. After onDestroyView the bound fields are cleared, so
        // they must not be used until the view is created again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice, and a retained fragment can get a new view more than once.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view, savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, not in onDestroy, stops events from reaching a fragment whose view
        // fields have already been cleared.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void initListener() {
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }
}
