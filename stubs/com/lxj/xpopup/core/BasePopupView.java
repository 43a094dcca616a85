/*
 * Stand-in for the XPopup library, which no registry serves: a popup is a dimmed full-screen layer
 * added over the activity's window, holding one content view (inflated from getImplLayoutId, or
 * built by the subclass), centred, or under the builder's atView.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
        }
    }

    /** The content's layout; 0 where the subclass adds its content itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, before the popup first shows. */
    protected void onCreate() {
    }

    /** Shows the popup. */
    public BasePopupView show() {
        if (!created) {
            created = true;
            onCreate();
        }
        if (getParent() == null) {
            View content = getChildAt(0);
            content.setClickable(true);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            if (atView == null) {
                params.gravity = Gravity.CENTER;
            } else {
                int[] location = new int[2];
                atView.getLocationInWindow(location);
                params.gravity = Gravity.TOP | Gravity.START;
                params.leftMargin = location[0];
                params.topMargin = location[1] + atView.getHeight();
            }
            ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            requestFocus();
        }
        return this;
    }

    /** Closes the popup. */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
