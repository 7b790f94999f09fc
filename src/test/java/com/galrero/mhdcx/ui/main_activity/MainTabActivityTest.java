/*
 * Covers the main tab screen on its own, with no quote server. It opens on the toffer tab and
 * registers itself with AppManager, its trade tab hosts the login screen, and back opens an exit
 * dialog.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MainTabActivityTest {

    @Test
    public void tradeTabHostsTheLoginScreen() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("toffer", main.getTabHost().getCurrentTabTag());
        assertEquals(main, AppManager.getMainTabActivity());

        main.setCurrentTab(2);
        // Idling the main looper lets the trade tab build its inner login activity before the
        // lookup below.
        ShadowLooper.idleMainLooper();

        assertEquals("trade", main.getTabHost().getCurrentTabTag());
        assertTrue(TradeGroupTabActivity.instance.getLocalActivityManager()
                .getActivity("TradeLoginActivity") instanceof TradeLoginActivity);
    }

    @Test
    public void backAsksToLeave() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // A full key press is sent, down and then up, as a real back press would be.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出程序", shadowOf(dialog).getTitle().toString());
    }
}
