/*
 * Static helpers that play the Android host in Robolectric tests: binding RecordService, starting
 * MainActivity, answering its permission request and screen-capture consent, trapping System.exit,
 * and finding views on screen. startMain is the usual entry: it binds a fresh service into
 * recordService before building the activity. openFilePage builds on it by presetting the
 * agreement flag, answering the start-up permission request and switching the pager to its second
 * page. Most helpers end with idle, so work posted to the paused main looper has run before the
 * caller inspects views.
 */
package com.fenvorix.lpds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.fenvorix.lpds.service.RecordService;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.ui.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * What the host does for the app under Robolectric: binds RecordService as Android would.
 */
public class TestSupport {
    /** The service that the last startMain bound. */
    public static RecordService recordService;

    /**
     * Starts a new RecordService through its lifecycle and registers the binder from onBind(null)
     * for its component, so a later bindService to RecordService gets it; each call replaces the
     * previous registration.
     */
    public static RecordService bindRecordService() {
        Application app = RuntimeEnvironment.getApplication();
        RecordService service = Robolectric.setupService(RecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(null));
        return service;
    }

    /**
     * setup runs create, start, postCreate, resume and visible; the idle afterwards runs what
     * those steps posted.
     */
    public static ActivityController<MainActivity> startMain() {
        // Butter Knife's click debouncing waits for a main-looper post that a test's end drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        recordService = bindRecordService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Answers the activity's latest permission request as the system would. */
    public static void answerPermissions(Activity activity, boolean granted) {
        // Precondition: the activity has asked for permissions, since getLastRequestedPermission
        // gives null otherwise. Every permission gets the same answer, e.g. two requested and
        // granted gives {GRANTED, GRANTED}.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granting on the application makes later permission checks pass as well; a denial
            // changes no stored state.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Activity routes a result whose who is exactly this prefix to its
        // onRequestPermissionsResult with the request's code, as after the platform's permission
        // screen.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        // The system's permission screen, started for this request, is done.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        idle();
    }

    /** Runs body, expecting it to end the process with System.exit. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable body) {
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit unwinds as a SecurityException instead of stopping the
        // JVM; the empty checkPermission allows everything else, including restoring the previous
        // manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            body.run();
            return false;
        } catch (SecurityException e) {
            // Any SecurityException thrown by body counts as an exit; other exceptions propagate
            // after the manager is restored.
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** The screen-capture consent's result, carrying the system's projection as the host does. */
    public static Intent consentData() {
        // Every projection call returns true for boolean, 0 for int and null otherwise, which also
        // covers void methods.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
                });
        // queryLocalInterface hands back the proxy, so an AIDL asInterface on this binder returns
        // it directly and no transaction is made.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        };
        Intent data = new Intent();
        // MediaProjectionManager.getMediaProjection reads the projection binder from this extra.
        data.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return data;
    }

    public static HomeFragment home(MainActivity activity) {
        // Assumes the first attached fragment is the HomeFragment; an empty list throws
        // IndexOutOfBoundsException and another type ClassCastException.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Starts with the agreement stored, answers the start's permissions and opens the file page. */
    public static MainActivity openFilePage(boolean grant) {
        AppLpds.getSettings().setShowAgreement(false);
        MainActivity activity = startMain().get();
        // Answers the request made during start-up, so startMain must leave one pending.
        answerPermissions(activity, grant);
        ((ViewPager) activity.findViewById(R.id.main_vp)).setCurrentItem(1);
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shown last over the activity: the newest popup. */
    public static View top(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** The first view under root showing this text, or null. */
    public static View findText(View root, String text) {
        // Depth-first, parent before children, whole-text match: a label trip.mp4 matches trip.mp4
        // but not trip.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
