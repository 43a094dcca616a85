/*
 * Robolectric tests of exporting a recorded video from the file page. They cover which users get a
 * copy in the save folder, which are sent to sign-in or the VIP page, the reward-ad path, and the
 * settings prompt after storage is refused. Each test seeds the stored user state, creates one
 * video and taps the export button of the list's first row.
 */
package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvorix.lpds.ui.activity.LoginActivity;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.ui.activity.VipActivity;
import com.fenvorix.lpds.util.VideoFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private MainActivity activity;
    private File video;
    private final File exported = new File(VideoFileUtils.getSaveDirectory(), "clip.mp4");

    /** Stores the user state that only a sign-in or a purchase would set. */
    private void start(int userType, String token, boolean vip, boolean grant) throws Exception {
        // Writes the user type, token and VIP flag into the lpds preferences with commit, so the
        // values are on disk before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("lpds", 0).edit().putInt("userType", userType)
                .putString("token", token).putBoolean("vip", vip).commit();
        // The source name carries a two-character prefix, and the exported copy is expected as
        // clip.mp4, without that prefix.
        video = VideoListTest.video("1xclip.mp4", 1_000_000L);
        activity = TestSupport.openFilePage(grant);
    }

    /**
     * Taps the export button of the first visible row, then idles so the resulting work runs.
     */
    private void export() {
        ((RecyclerView) activity.findViewById(R.id.videolist_rv)).getChildAt(0).findViewById(R.id.item_video_export).performClick();
        TestSupport.idle();
    }

    private String nextActivity() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // successive launches.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void vipCopiesIntoTheSaveFolderAndReportsAFailedCopy() throws Exception {
        // User type 0 with a token and VIP set exports directly and reports the destination path.
        start(0, "token", true, true);
        export();
        assertTrue(exported.exists());
        assertEquals("文件已导出到" + exported.getPath(), ShadowToast.getTextOfLatestToast());
        // With the source deleted the second copy fails and must give the failure toast instead of
        // the path toast.
        assertTrue(video.delete());
        export();
        assertEquals("文件导出失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTypeZeroNeedsSignInThenVip() throws Exception {
        // An empty token sends user type 0 to sign-in first, and with a token but no VIP it goes
        // to the VIP page; neither path exports.
        start(0, "", false, true);
        export();
        assertEquals(LoginActivity.class.getName(), nextActivity());
        RuntimeEnvironment.getApplication().getSharedPreferences("lpds", 0).edit().putString("token", "t").commit();
        export();
        assertEquals(VipActivity.class.getName(), nextActivity());
        assertFalse(exported.exists());
    }

    @Test
    public void otherUsersChooseVipOrAVerifiedRewardAd() throws Exception {
        // User type 1 gets a choice dialog instead, where buying closes the dialog and, with no
        // token, also leads to sign-in.
        start(1, "", false, true);
        export();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.to_vip_buy).performClick();
        assertFalse(choice.isShowing());
        assertEquals(LoginActivity.class.getName(), nextActivity());
        export();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_vip_ad).performClick();
        // An ad whose reward is not verified only shows the invalid-view toast and exports
        // nothing.
        assertEquals("本次观看无效", ShadowToast.getTextOfLatestToast());
        assertFalse(exported.exists());
        // The reward-verified flag is static, so it is set for this tap only and reset before the
        // assert to leave other tests unaffected.
        TTAdSdk.setRewardVerified(true);
        export();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_vip_ad).performClick();
        TestSupport.idle();
        TTAdSdk.setRewardVerified(false);
        assertTrue(exported.exists());
    }

    @Test
    public void refusedStorageLeadsToTheSettingsPage() throws Exception {
        // Refusing storage brings up a dialog whose tip_36 button must open the app details
        // settings page.
        start(1, "", false, false);
        export();
        TestSupport.answerPermissions(activity, false);
        TestSupport.findText(TestSupport.top(activity), activity.getString(R.string.tip_36)).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
