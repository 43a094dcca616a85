/*
 * Resolves the app's launcher activity from the package manager as a home screen would, registers
 * RecordService for binding, builds that activity through its start-up lifecycle, and prints the
 * application class, the main tab titles, the tab counts of three segment bars and two status
 * texts. It asserts nothing, so it fails only where resolution, launch or a view lookup throws.
 */
package com.fenvorix.lpds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;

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
        // Only this package's MAIN plus LAUNCHER activities match; get(0) takes the first and
        // throws IndexOutOfBoundsException when the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.fenvorix.lpds");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        // Registered before the activity is built, so a bindService to RecordService made during
        // launch is answered with that service's binder.
        TestSupport.bindRecordService();
        // asSubclass throws ClassCastException if the resolved class is not an Activity;
        // setClassName makes the intent explicit, so getIntent returns the launcher intent itself.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                launcher.setClassName(info.packageName, info.name)).setup().get();
        TestSupport.idle();
        System.out.println("Started " + info.name + " in " + activity.getApplication().getClass().getName());
        CommonTabLayout tabs = activity.findViewById(R.id.main_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTitleView(i).getText());
        }
        for (int id : new int[]{R.id.home_definition, R.id.home_voice, R.id.home_suspension}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((SegmentTabLayout) activity.findViewById(id)).getTabCount() + " tabs");
        }
        System.out.println("direction: " + ((TextView) activity.findViewById(R.id.home_direction_tv)).getText());
        System.out.println("record time: " + ((TextView) activity.findViewById(R.id.home_recordtime)).getText());
    }
}
