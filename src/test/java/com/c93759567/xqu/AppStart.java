/*
 * Drives one cold start from the package's launcher intent. It then reports either the consent
 * dialog's texts or the class of the activity started next.
 */
package com.c93759567.xqu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the Android launcher does, under Robolectric, and prints what it shows after
 * the splash's 500 ms. A start, not a test: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves whichever activity the manifest declares as launcher, so the start follows the
        // manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume. Passing the launch intent
        // hands it the same action and categories the launcher would.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        // Robolectric's main looper is paused, so posted work runs only when idled. Advancing 500
        // ms lets the splash's delayed step fire.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            // Prints the dialog body, then the labels of its no and yes buttons.
            for (int id : new int[] {R.id.content, R.id.no, R.id.yes}) {
                System.out.println(((TextView) dialog.findViewById(id)).getText());
            }
        } else {
            // getNextStartedActivity removes and returns the oldest intent recorded by the
            // application, which is the splash's hand-off.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            System.out.println("In front: " + next.getComponent().getClassName());
        }
    }
}
