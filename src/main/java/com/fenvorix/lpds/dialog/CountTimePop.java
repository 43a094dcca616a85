/*
 * Shows a 3-2-1 countdown in a popup, then closes it and calls HomeFragment.startRecording with
 * the resultCode and Intent it was given. One Runnable posts itself to the main looper once a
 * second, so the text updates on the UI thread.
 */
package com.fenvorix.lpds.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.ui.fragment.HomeFragment;

/**
 * 录屏开始前的倒计时，结束后开始录屏
 */
public class CountTimePop extends BasePopupView {
    private final HomeFragment homeFragment;
    private final int resultCode;
    private final Intent data;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Decremented before each check. The sequence is "3" at creation, "2" after 1 s, "1" after 2
     * s, and at 3 s it reaches 0, which ends the countdown.
     */
    private int count = 3;

    public CountTimePop(Activity activity, HomeFragment homeFragment, int resultCode, Intent data) {
        super(activity);
        this.homeFragment = homeFragment;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_count_time;
    }

    @Override
    protected void onCreate() {
        TextView countText = findViewById(R.id.count_time_text);
        countText.setText(String.valueOf(count));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                // The Runnable posts itself again only while count is positive, so exactly three
                // ticks run before recording starts.
                if (count > 0) {
                    countText.setText(String.valueOf(count));
                    handler.postDelayed(this, 1000);
                } else {
                    dismiss();
                    homeFragment.startRecording(resultCode, data);
                }
            }
        }, 1000);
    }
}
