/*
 * Dialog with two buttons that closes itself and then reports the choice through
 * OnVipDialogListener: buy VIP or watch an ad.
 */
package com.fenvorix.lpds.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenvorix.lpds.R;

/**
 * 导出前的选择：开通VIP，或观看激励广告
 */
public class ToVipDialog extends Dialog {
    public interface OnVipDialogListener {
        void onVipClick();

        void onWatchAd();
    }

    public ToVipDialog(Context context, int themeResId, OnVipDialogListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_to_vip);
        findViewById(R.id.to_vip_buy).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a listener that opens another
            // screen does not leave the dialog showing. A null listener throws on click.
            dismiss();
            listener.onVipClick();
        });
        findViewById(R.id.to_vip_ad).setOnClickListener(v -> {
            dismiss();
            listener.onWatchAd();
        });
    }
}
