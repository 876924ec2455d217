package com.owen.ui.launcher;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.owen.dialog.ProtocolDialog;
import com.owen.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1's first step: the launcher, started as Android starts it, asks for consent on a first start. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void firstStartShowsTheConsentDialog() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppHost.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertTrue(dialog.isShowing());
    }
}
