/*
 * Stand-in for the FFmpeg library, which no registry serves: what a command reports, on the main
 * thread.
 */
package com.coder.ffmpeg.call;

public abstract class CommonCallBack {
    public void onStart() {
    }

    /** Percent of the inputs' duration written so far. */
    public void onProgress(int progress) {
    }

    public void onComplete() {
    }

    /** The command was stopped or failed. */
    public void onCancel() {
    }
}
