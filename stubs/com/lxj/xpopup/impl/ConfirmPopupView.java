/*
 * Stand-in for the XPopup library, which no registry serves: a title, a message, an optional input
 * and the cancel and confirm buttons.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    private final Button cancelButton;
    private final Button confirmButton;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                            OnConfirmListener confirmListener, OnInputConfirmListener inputListener) {
        super(context);
        // Unlike XPopup, which inflates its confirm layout from a resource, this stub builds a
        // plain vertical LinearLayout in code. Its padding is in raw pixels, and it has none of
        // the library's styling or show and dismiss animation.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(48, 48, 48, 24);
        for (CharSequence text : new CharSequence[]{title, content}) {
            if (text != null) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                textView.setText(text);
                layout.addView(textView);
            }
        }
        EditText input = new EditText(context);
        if (inputListener != null) {
            input.setText(inputContent);
            layout.addView(input);
        }
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (inputListener != null) {
                inputListener.onConfirm(input.getText().toString());
            } else if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        layout.addView(buttons);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the cancel button's text. */
    public ConfirmPopupView setCancelText(CharSequence text) {
        cancelButton.setText(text);
        return this;
    }

    /** Sets the confirm button's text. */
    public ConfirmPopupView setConfirmText(CharSequence text) {
        confirmButton.setText(text);
        return this;
    }
}
