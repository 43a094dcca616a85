/*
 * Hosts VideoListFragment and a ViewFlipper action bar. Each button passes a selection-mode number
 * to the list and flips the bar to the matching page, keeping the two in step. Cancel goes back to
 * mode 0 and page 0.
 */
package com.fenvorix.lpds.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseFragment;

/**
 * 文件页：操作栏与视频列表
 */
public class FileFragment extends BaseFragment {
    private ViewFlipper fileBar;
    private VideoListFragment videoListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        fileBar = view.findViewById(R.id.file_bar);
        videoListFragment = new VideoListFragment();
        // The child fragment manager keeps the list's lifecycle inside this fragment and places it
        // in file_container.
        getChildFragmentManager().beginTransaction().replace(R.id.file_container, videoListFragment).commit();
        // 操作栏第 1 页为管理，第 2 页为选择要拼接的视频
        view.findViewById(R.id.file_manage).setOnClickListener(v -> selectMode(1, 1));
        view.findViewById(R.id.file_join).setOnClickListener(v -> selectMode(2, 2));
        // Confirm changes only the list's mode to 3. The bar stays on the join page.
        view.findViewById(R.id.file_join_confirm).setOnClickListener(v -> videoListFragment.setSelectMode(3));
        view.findViewById(R.id.file_manage_cancel).setOnClickListener(v -> selectMode(0, 0));
        view.findViewById(R.id.file_join_cancel).setOnClickListener(v -> selectMode(0, 0));
    }

    /**
     * Use this to change both the list mode and the bar page together, so the two cannot get out
     * of step.
     */
    private void selectMode(int mode, int page) {
        videoListFragment.setSelectMode(mode);
        setCurrentPage(page);
    }

    /**
     * 切换操作栏，0 为普通操作栏
     */
    public void setCurrentPage(int page) {
        fileBar.setDisplayedChild(page);
    }
}
