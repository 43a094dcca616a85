package com.fenvorix.lpds.constant;

/**
 * 事件总线的事件类型
 */
public class PushEventTypes {
    /**
     * 录屏时长（毫秒），每秒一次
     */
    public static final int RECORD_TIME = 1;
    /**
     * 录屏已保存
     */
    public static final int RECORD_FINISHED = 2;
    /**
     * 截图已保存
     */
    public static final int SCREENSHOT_FINISHED = 3;
    /**
     * 视频列表需要重新加载
     */
    public static final int VIDEO_LIST_REFRESH = 4;
}
