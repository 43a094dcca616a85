/*
 * Shows the vip_unavailable text in the shared activity_standin layout. Nothing is sold here.
 */
package com.fenvorix.lpds.ui.activity;

import android.widget.TextView;

import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseActivity;

/**
 * 开通VIP页的替身：支付服务不在本应用中，这里不出售任何东西
 */
public class VipActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_standin;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.standin_text)).setText(R.string.vip_unavailable);
    }
}
