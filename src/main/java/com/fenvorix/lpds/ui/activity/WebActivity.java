/*
 * Shows a title and loads a URL in a WebView. Both come from the Intent extras that start() puts
 * there.
 */
package com.fenvorix.lpds.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseActivity;

/**
 * 网页：用户协议与隐私政策
 */
public class WebActivity extends BaseActivity {
    /**
     * The extras written here are the ones initData reads, so the key names must stay the same in
     * both places.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
