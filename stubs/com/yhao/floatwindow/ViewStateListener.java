/*
 * Stand-in for the FloatWindow library, which no registry serves: a window's state, onShow shown,
 * onPositionUpdate(x, y) moved, onDismiss closed; onBackToDesktop, onHide, onMoveAnimEnd and
 * onMoveAnimStart are the library's desktop, hide and animation states, which these windows never enter.
 */
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onShow();

    void onBackToDesktop();

    void onHide();

    void onMoveAnimEnd();

    void onPositionUpdate(int x, int y);

    void onMoveAnimStart();

    void onDismiss();
}
