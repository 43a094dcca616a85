/*
 * Shows the login_unavailable text in the shared activity_standin layout. Nobody is signed in
 * here.
 */
package com.fenvorix.lpds.ui.activity;

import android.widget.TextView;

import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseActivity;

/**
 * 登录页的替身：登录服务不在本应用中，这里不登录任何人
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_standin;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.standin_text)).setText(R.string.login_unavailable);
    }
}
