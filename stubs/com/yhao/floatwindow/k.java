/*
 * Stand-in for the FloatWindow library, which no registry serves: a is the overlay permission
 * missing, b is it held.
 */
package com.yhao.floatwindow;

public interface k {
    void a();

    void b();
}
