/*
 * Robolectric tests of the home page's recording controls. The definition, voice and direction
 * settings are shown from the app config and written back to it. A record tap goes through
 * screen-capture consent and a countdown into a running recorder set up from those settings. A
 * second tap saves the file and switches to the file page, and refused permissions end at the app
 * settings page.
 */
package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvorix.lpds.service.RecordService;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;

    /**
     * Skips the agreement dialog so each test reaches the home page directly.
     */
    @Before
    public void start() {
        AppLpds.getSettings().setShowAgreement(false);
    }

    private MainActivity startMain() {
        activity = TestSupport.startMain().get();
        TestSupport.answerPermissions(activity, true);
        return activity;
    }

    /**
     * The layout's first child holds one view per segment, and clicking one selects that tab.
     */
    private void tap(SegmentTabLayout tabs, int position) {
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void settingsAreRestoredAndStored() {
        // Stored values must select the matching tabs on start, and tapping tabs must write the
        // new values back.
        AppLpds.getConfig().setDefinition(2);
        AppLpds.getConfig().setVoice(1);
        startMain();
        SegmentTabLayout definition = activity.findViewById(R.id.home_definition);
        assertEquals(2, definition.getCurrentTab());
        assertEquals(1, ((SegmentTabLayout) activity.findViewById(R.id.home_voice)).getCurrentTab());
        tap(definition, 1);
        tap(activity.findViewById(R.id.home_voice), 0);
        assertEquals(1, AppLpds.getConfig().getDefinition());
        assertEquals(0, AppLpds.getConfig().getVoice());
        // Direction starts as portrait, and one tap must set 1 and switch both the label and the
        // icon to landscape.
        TextView directionText = activity.findViewById(R.id.home_direction_tv);
        assertEquals(activity.getString(R.string.direction_portrait), directionText.getText().toString());
        activity.findViewById(R.id.home_direction).performClick();
        assertEquals(1, AppLpds.getConfig().getDirection());
        assertEquals(activity.getString(R.string.direction_landscape), directionText.getText().toString());
        assertEquals(R.mipmap.icon_direction_landscape, shadowOf(((ImageView) activity.findViewById(R.id.home_direction_iv)).getDrawable()).getCreatedFromResId());
    }

    /** Record button -> consent 101 -> count down -> recording; returns the recorder's shadow. */
    static ShadowMediaRecorder record(MainActivity activity, RecordService service) {
        // The consent intent must target the system UI package. Answering it OK should show a
        // countdown from 3, and three seconds later the service must be recording.
        activity.findViewById(R.id.home_record).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.systemui", consent.intent.getComponent().getPackageName());
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, TestSupport.consentData());
        TestSupport.idle();
        assertNotNull(TestSupport.findText(TestSupport.top(activity), "3"));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(service.isRunning());
        // The recorder is a private field of the service and is read reflectively.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "mediaRecorder"));
    }

    @Test
    public void recordsWithTheStoredDefinitionVoiceAndDirection() {
        // Direction 1 with voice 0 must give a 960x540 recording from the microphone, saved in the
        // record folder under a name starting with 1x.
        AppLpds.getConfig().setDirection(1);
        AppLpds.getConfig().setVoice(0);
        startMain();
        RecordService service = TestSupport.recordService;
        ShadowMediaRecorder recorder = record(activity, service);
        File output = new File(recorder.getOutputPath());
        assertEquals(VideoFileUtils.getRecordDirectory(), output.getParent() + File.separator);
        assertTrue(output.getName().startsWith("1x"));
        assertEquals(960, recorder.getVideoWidth());
        assertEquals(540, recorder.getVideoHeight());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // A foreground notification is required while recording, and after one second the elapsed
        // time must read 00:01.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.home_recordtime)).getText().toString());
    }

    @Test
    public void stopSavesIntoTheLibraryAndOpensTheFilePage() throws Exception {
        // Voice 1 must record from a source other than the microphone, and with the default
        // direction the width is 540.
        AppLpds.getConfig().setVoice(1);
        startMain();
        RecordService service = TestSupport.recordService;
        ShadowMediaRecorder recorder = record(activity, service);
        assertNotEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(540, recorder.getVideoWidth());
        // Robolectric's recorder writes no file: write it as the host's recorder would.
        assertTrue(new File(recorder.getOutputPath()).createNewFile());
        // A second record tap must stop the service, release the recorder, reset the timer, show
        // the saved toast, switch to page 1 and list the file.
        activity.findViewById(R.id.home_record).performClick();
        TestSupport.idle();
        assertEquals(false, service.isRunning());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.home_recordtime)).getText().toString());
        assertEquals("录屏已保存至视频库，请前往查看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_vp)).getCurrentItem());
        // The list is expected to show the file name without its first two characters.
        assertNotNull(TestSupport.findText(activity.findViewById(R.id.videolist_rv),
                new File(recorder.getOutputPath()).getName().substring(2)));
    }

    @Test
    public void refusedForGoodPermissionLeadsToTheSettingsPage() {
        // Permissions are refused at start and the record tap asks again. A second refusal must
        // bring a dialog whose confirm button opens the app details settings.
        activity = TestSupport.startMain().get();
        TestSupport.answerPermissions(activity, false);
        activity.findViewById(R.id.home_record).performClick();
        TestSupport.idle();
        TestSupport.answerPermissions(activity, false);
        View confirm = TestSupport.findText(TestSupport.top(activity), activity.getString(R.string.dialog_confirm_settings));
        confirm.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
