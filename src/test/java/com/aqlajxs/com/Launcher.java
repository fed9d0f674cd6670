/*
 * Launches the app the way the home screen would and prints what it shows. It looks up the
 * launcher activity from the package manager, builds that activity under Robolectric, and walks
 * the decor view depth-first. Each view is printed with its class, resource id name, text and
 * whether it is hidden. Android log output is sent to the console, so the app's own log lines
 * appear alongside the tree.
 */
package com.aqlajxs.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher would, under Robolectric as the host, and prints its log and the
 * view tree it shows. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output from the app to standard output instead of discarding it.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest; a package without a launcher activity gives
        // null here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so the printed views are
        // those of a running screen.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Showing " + type.getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views without an id print none. An id that is not a resource, such as a generated one,
        // would make getResourceEntryName throw.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Both INVISIBLE and GONE are shown as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            // Children are indented two more spaces per level: the decor view at two spaces, its
            // children at four, and so on.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
