/*
 * Stand-in for the XPopup library, which no registry serves.
 */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
