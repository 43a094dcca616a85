/*
 * Shows the saved user ID, or "not signed in" when the ID is empty, and the VIP flag from AppLpds.
 */
package com.fenvorix.lpds.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseFragment;

/**
 * 我的：显示用户状态
 */
public class MyFragment extends BaseFragment {
    private TextView myUser;
    private TextView myVip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        myUser = view.findViewById(R.id.my_user);
        myVip = view.findViewById(R.id.my_vip);
    }

    @Override
    public void onResume() {
        // The values are read on every resume, not once in initView, so a change saved elsewhere
        // shows when the page is visible again.
        super.onResume();
        String userId = AppLpds.getUserInfo().getUserId();
        myUser.setText(TextUtils.isEmpty(userId) ? getString(R.string.not_signed_in) : userId);
        myVip.setText(AppLpds.getInstance().isVip() ? R.string.vip : R.string.not_vip);
    }
}
