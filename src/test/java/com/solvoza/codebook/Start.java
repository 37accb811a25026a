/*
 * Launches the app's launcher activity under Robolectric and prints the visible, non-empty texts
 * of its window. Other tests reuse launch() to get that screen already set up.
 */
package com.solvoza.codebook;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way a launcher does: resolves the manifest's
 * ACTION_MAIN / CATEGORY_LAUNCHER intent through the PackageManager, starts that activity and
 * prints the texts its screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The launcher activity, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when no activity matches the intent, and the assert turns
        // that into a readable failure message.
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", info);
        // Making the intent explicit with the resolved class means the activity receives the same
        // intent it is built with below.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved manifest entry is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the returned activity's
        // views are already attached to its window.
        return Robolectric.buildActivity(type, main).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("started " + activity.getComponentName().flattenToShortString());
        print(activity.getWindow().getDecorView());
    }

    /**
     * The walk is depth-first: a TextView is printed before its children are visited, so texts
     * come out in view-tree order. Hidden or empty TextViews are skipped, but the children of a
     * hidden group are still visited.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
