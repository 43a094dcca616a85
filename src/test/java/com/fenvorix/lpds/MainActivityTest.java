/*
 * Robolectric tests of the main activity. They check that the three pages and the tab bar stay in
 * sync and set the status bar color, and that two back presses exit. They also check that the
 * first-run agreement dialog holds back the permission request, opens the agreement pages, and
 * ends the process when refused.
 */
package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.ui.activity.WebActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tabsAndPagesStayInStepAndStyleTheStatusBar() {
        AppLpds.getSettings().setShowAgreement(false);
        MainActivity activity = TestSupport.startMain().get();
        ViewPager pager = activity.findViewById(R.id.main_vp);
        CommonTabLayout tab = activity.findViewById(R.id.main_tab);
        // There are three pages, and tab 1 is titled with tab_file.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.tab_file), tab.getTitleView(1).getText().toString());
        // Page 2 must use a status bar color different from page 0, and returning to page 0
        // restores it.
        int homeBar = activity.getWindow().getStatusBarColor();
        ((android.view.ViewGroup) tab.getChildAt(0)).getChildAt(1).performClick();
        // Sync runs both ways: a tab tap moves the pager, and a page change selects the tab.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tab.getCurrentTab());
        assertNotEquals(homeBar, activity.getWindow().getStatusBarColor());
        pager.setCurrentItem(0);
        assertEquals(homeBar, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        AppLpds.getSettings().setShowAgreement(false);
        MainActivity activity = TestSupport.startMain().get();
        // The first press only shows the tip_exit toast, and a second press made at once must
        // exit.
        assertFalse(TestSupport.exits(activity::onBackPressed));
        assertEquals(activity.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.exits(activity::onBackPressed));
    }

    @Test
    public void agreementAsksPermissionsOnlyOnceAgreed() {
        // Without setShowAgreement(false) the dialog shows, and no permission may be requested
        // before agreeing.
        MainActivity activity = TestSupport.startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Each link opens WebActivity. The user agreement link passes its title and a url with a
        // protocolId parameter, and the privacy link passes a different title.
        dialog.findViewById(R.id.agreement_user).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("\u7528\u6237\u534f\u8bae", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").contains("protocolId="));
        dialog.findViewById(R.id.agreement_privacy).performClick();
        assertEquals("\u9690\u79c1\u653f\u7b56", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        // Agreeing must dismiss the dialog, store the flag so the dialog is not shown again, and
        // request permissions including RECORD_AUDIO.
        dialog.findViewById(R.id.agreement_agree).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(AppLpds.getSettings().isShowAgreement());
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void disagreeingEndsTheProcess() {
        TestSupport.startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must end the process and leave the flag set, so the dialog returns on the next
        // start.
        assertTrue(TestSupport.exits(() -> dialog.findViewById(R.id.agreement_cancel).performClick()));
        assertTrue(AppLpds.getSettings().isShowAgreement());
    }

    @Test
    public void storedAgreementAsksPermissionsAtOnce() {
        AppLpds.getSettings().setShowAgreement(false);
        MainActivity activity = TestSupport.startMain().get();
        // With the flag already stored no dialog appears, and three permissions are requested at
        // once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
