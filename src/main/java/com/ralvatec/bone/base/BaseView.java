/*
 * Contract for screens that show a waiting indicator and report errors.
 */
package com.ralvatec.bone.base;

public interface BaseView {
    void showWait(boolean isShow);
    void onError(String msg);
}
