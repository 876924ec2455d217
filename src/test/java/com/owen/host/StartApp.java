package com.owen.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The program's start (README: "Start the program"), not a test: Robolectric hosts the app as
 * Android would start it, the manifest's application first, then the activity that the manifest
 * names as launcher, and a screenshot of what it shows is saved in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppHost.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        File shot = AppHost.screenshot(activity, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, "start");
        System.out.println("Started " + launcher.getName() + "; screenshot: " + shot.getAbsolutePath());
    }
}
