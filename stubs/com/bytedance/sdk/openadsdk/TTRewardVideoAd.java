/*
 * Stand-in for the ad SDK, which no registry serves: showing the video calls its listener as a
 * video watched to the end would, with the reward verified only as TTAdSdk.setRewardVerified says.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads nothing, so the download listener is never called. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /**
     * Every callback runs before this returns; the SDK plays the video full screen and calls them
     * as it plays.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(TTAdSdk.rewardVerified, TTAdSdk.rewardVerified ? 1 : 0, "", 0, "");
        listener.onAdClose();
    }
}
