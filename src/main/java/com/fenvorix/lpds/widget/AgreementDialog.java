/*
 * Shows user agreement and privacy policy links with agree and cancel buttons, and forwards each
 * tap to a listener given at construction. Link taps leave the dialog open. Agree notifies the
 * listener before dismissing, while cancel dismisses first and then notifies.
 */
package com.fenvorix.lpds.widget;

import android.app.Dialog;
import android.content.Context;

import com.fenvorix.lpds.R;

/**
 * 用户协议与隐私政策弹窗
 */
public class AgreementDialog extends Dialog {
    public interface AgreementListener {
        void onAgreed();

        /**
         * @param type 1=用户协议，2=隐私政策
         */
        void onProtocolClick(int type);

        void onCancel();
    }

    /**
     * The listener must be non-null, since every click handler calls it without a check.
     */
    public AgreementDialog(Context context, int themeResId, AgreementListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_agreement);
        findViewById(R.id.agreement_user).setOnClickListener(v -> listener.onProtocolClick(1));
        findViewById(R.id.agreement_privacy).setOnClickListener(v -> listener.onProtocolClick(2));
        findViewById(R.id.agreement_agree).setOnClickListener(v -> {
            listener.onAgreed();
            dismiss();
        });
        findViewById(R.id.agreement_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
