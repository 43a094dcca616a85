package com.fenvorix.lpds;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the manifest's launcher activity through the real
 * Application and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        TestSupport.bindRecordService();
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        android.app.Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
                .asSubclass(android.app.Activity.class), launcher).setup().get();
        TestSupport.idle();
        System.out.println("Started " + info.activityInfo.name + " in " + RuntimeEnvironment.getApplication().getClass().getName());
        CommonTabLayout tabs = activity.findViewById(R.id.main_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTitleView(i).getText());
        }
        System.out.println("record time: " + ((TextView) activity.findViewById(R.id.home_recordtime)).getText());
        System.out.println("direction: " + ((TextView) activity.findViewById(R.id.home_direction_tv)).getText());
        System.out.println("definition, voice, floating ball tabs: "
                + ((com.flyco.tablayout.SegmentTabLayout) activity.findViewById(R.id.home_definition)).getTabCount() + ", "
                + ((com.flyco.tablayout.SegmentTabLayout) activity.findViewById(R.id.home_voice)).getTabCount() + ", "
                + ((com.flyco.tablayout.SegmentTabLayout) activity.findViewById(R.id.home_suspension)).getTabCount());
        System.out.println("record button enabled: " + activity.findViewById(R.id.home_record).isEnabled());
        assertNotNull(activity.findViewById(R.id.home_record));
    }
}
