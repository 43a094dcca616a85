/*
 * Stand-in for the FloatWindow library, which no registry serves: a window's state, a shown,
 * e(x, y) moved, onDismiss closed; b, c, d and f are the library's desktop, hide and animation
 * states, which these windows never enter.
 */
package com.yhao.floatwindow;

public interface p {
    void a();

    void b();

    void c();

    void d();

    void e(int x, int y);

    void f();

    void onDismiss();
}
