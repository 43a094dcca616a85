/*
 * Robolectric tests of the floating ball. They check that it shows according to the suspension
 * setting and the overlay permission, and what menu items 0, 2 and 3 do: the record toggle, the
 * camera window toggle and the screenshot. Overlay windows are read from the shadow window manager
 * and filtered by overlay type. tapMenuItem taps the ball, takes the newest overlay as the
 * four-item menu, and checks that the menu closes after an item is tapped.
 */
package com.fenvorix.lpds;

import static com.yhao.floatwindow.FloatWindow.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.widget.CameraView;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Every test starts with the agreement accepted, the ball setting on, overlay drawing allowed
     * and runtime permissions granted, so the ball is showing.
     */
    @Before
    public void start() {
        AppLpds.getSettings().setShowAgreement(false);
        AppLpds.getConfig().setSuspension(1);
        ShadowSettings.setCanDrawOverlays(true);
        controller = TestSupport.startMain();
        activity = controller.get();
        TestSupport.answerPermissions(activity, true);
    }

    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The views are copied into a new list so removeIf leaves the shadow's own list untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        views.removeIf(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return views;
    }

    /** Taps the ball, then the menu's item at position. */
    private void tapMenuItem(int position) {
        overlays().get(0).performClick();
        TestSupport.idle();
        // The menu is taken to be the last overlay added after the ball tap, and tapping any item
        // must remove it.
        ViewGroup menu = (ViewGroup) overlays().get(overlays().size() - 1);
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(position).performClick();
        assertFalse(overlays().contains(menu));
        TestSupport.idle();
    }

    @Test
    public void ballFollowsTheSettingAndAsksForTheOverlayPermission() {
        // With suspension 1 exactly one overlay, the ball, is shown.
        assertEquals(1, overlays().size());
        SegmentTabLayout suspension = activity.findViewById(R.id.home_suspension);
        ((ViewGroup) suspension.getChildAt(0)).getChildAt(0).performClick();
        // Segment 0 turns the setting off and removes the ball.
        assertEquals(0, AppLpds.getConfig().getSuspension());
        assertTrue(overlays().isEmpty());
        // Without overlay permission, choosing segment 1 must show nothing and open the system
        // overlay permission screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        ((ViewGroup) suspension.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(overlays().isEmpty());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void menuRecordsThenStops() {
        tapMenuItem(0);
        // The test waits before answering the consent request, then three more seconds for the
        // countdown before recording must be running; item 0 again stops it.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, TestSupport.consentData());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(TestSupport.recordService.isRunning());
        tapMenuItem(0);
        assertFalse(TestSupport.recordService.isRunning());
    }

    @Test
    public void cameraWindowTogglesAndShowsTheFrontCamera() {
        // Registers camera id 0 as front-facing so CameraView's scan opens it.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        tapMenuItem(2);
        assertNotNull(get("camera"));
        // Index 1 is the overlay added after the ball, which is the camera window.
        CameraView cameraView = (CameraView) overlays().get(1);
        // The host creates the window's surface.
        cameraView.surfaceCreated(cameraView.getHolder());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The private camera field is read reflectively to check that the preview started.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(cameraView, "camera")).isPreviewing());
        // A second tap closes the window and leaves only the ball; reopening it and then
        // destroying the activity must also remove it.
        tapMenuItem(2);
        assertNull(get("camera"));
        assertEquals(1, overlays().size());
        tapMenuItem(2);
        controller.destroy();
        assertNull(get("camera"));
    }

    @Test
    public void screenshotAsksConsentAndCapturesTheScreen() {
        tapMenuItem(3);
        // Item 3 asks for capture consent, and answering it must start the recording service in
        // the foreground and add one virtual display.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        DisplayManager displays = activity.getSystemService(DisplayManager.class);
        int before = displays.getDisplays().length;
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, TestSupport.consentData());
        TestSupport.idle();
        assertNotNull(shadowOf(TestSupport.recordService).getLastForegroundNotification());
        assertEquals(before + 1, displays.getDisplays().length);
        // Robolectric's virtual display draws no frames, so the 5th frame is never saved here.
    }
}
