/*
 * Popup with a title and a ProgressBar. EditActivity shows it while FFmpeg works and passes each
 * progress value to setProgress.
 */
package com.fenvorix.lpds.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.fenvorix.lpds.R;

/**
 * 视频处理进度弹窗
 */
public class ProgressPop extends BasePopupView {
    private final ProgressBar progressBar;

    public ProgressPop(Context context, String title) {
        super(context);
        ((TextView) findViewById(R.id.progress_title)).setText(title);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_progress;
    }

    /**
     * The value is taken against the ProgressBar's max from the layout, which is 100 unless the
     * layout changes it.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
