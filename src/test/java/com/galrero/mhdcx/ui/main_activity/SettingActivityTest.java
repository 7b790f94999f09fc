/*
 * Tests SettingActivity's rows against TradePrefs. Numeric rows open an input dialog, and choice
 * rows start a list screen for a result. The trade-mode row starts SetModelActivity, and a switch
 * for skipping order confirmation is guarded by a dialog. Preferences are cleared and the activity
 * rebuilt before each test, so each test starts from the defaults the assertions show, such as
 * quantity 1 and a 10-second cancel time. The helpers chain together: open clicks a row and builds
 * the requested screen from its started intent, pick clicks a list item there, and back hands that
 * screen's result to the settings screen.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.ui.activity.AdvancedModelBtnAry;
import com.galrero.mhdcx.ui.activity.AllTradePrice;
import com.galrero.mhdcx.ui.activity.FastAutoOrderCancelTime;
import com.galrero.mhdcx.ui.activity.FastTradePrice;
import com.galrero.mhdcx.ui.activity.SetModelActivity;
import com.glzq.mhdcx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingActivityTest {
    private TradePrefs prefs;
    private SettingActivity activity;

    @Before
    public void setUp() {
        prefs = TradePrefs.getInstance();
        // commit writes synchronously, so the clear is complete before the activity reads its
        // settings during setup.
        prefs.getPreferences().edit().clear().commit();
        activity = Robolectric.setupActivity(SettingActivity.class);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Types into the open input dialog and presses 确认.
    private void enter(int rowId, String input) {
        activity.findViewById(rowId).performClick();
        // The latest dialog is the one the row's click just showed, and the input and both buttons
        // are looked up inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(input);
        dialog.findViewById(R.id.dialog_positive).performClick();
        // The dialog must close on 确认 even when the value is rejected, as with 0 and -1 in the
        // tests below.
        assertFalse(dialog.isShowing());
    }

    // Clicks the row and starts the screen it asked for.
    private <T extends Activity> T open(int rowId, Class<T> screen) {
        activity.findViewById(rowId).performClick();
        // The row must have started the screen for a result; with a plain start there is no entry
        // here and this line fails.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The started intent is passed on, so the new screen sees whatever extras the settings
        // screen put into it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    // Hands the finished screen's result back to the settings screen.
    private void back(Activity screen) {
        assertTrue(screen.isFinishing());
        // Robolectric matches the pending request by comparing this intent with the one started,
        // so an intent naming only the screen's class finds it. The result code and intent are
        // whatever the screen set before finishing.
        shadowOf(activity).receiveResult(new Intent(activity, screen.getClass()),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void pick(int rowId, Class screen, int position) {
        Activity choice = open(rowId, screen);
        ListView list = (ListView) choice.findViewById(R.id.choice_list);
        // A freshly built row view stands in for the clicked child, because the choice list has
        // not been laid out. The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        back(choice);
    }

    @Test
    public void defaultQuantityAboveZeroIsStoredElseToast() {
        assertEquals("1", activity.defaultQuantityView.getText().toString());
        enter(R.id.setting_default_quantity_row, "3");
        assertEquals(3, prefs.getTradeOrderIncreaseNum());
        assertEquals("3", activity.defaultQuantityView.getText().toString());
        enter(R.id.setting_default_quantity_row, "0");
        // A value of 0 is refused here, leaving both the stored value and the shown text at 3. The
        // split-count row below accepts 0.
        assertEquals(3, prefs.getTradeOrderIncreaseNum());
        assertEquals("3", activity.defaultQuantityView.getText().toString());
        assertEquals("请输入大于0的数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choiceScreensStoreShowAndSurviveRestart() {
        // Positions map to stored values per screen. AllTradePrice position 2 stores 2 and shows
        // 市价, while FastAutoOrderCancelTime position 4 stores 30 seconds rather than the index.
        pick(R.id.setting_all_trade_price_row, AllTradePrice.class, 2);
        pick(R.id.setting_fast_trade_price_row, FastTradePrice.class, 1);
        pick(R.id.setting_fast_cancel_time_row, FastAutoOrderCancelTime.class, 4);
        pick(R.id.setting_trade_button_mode_row, AdvancedModelBtnAry.class, 1);
        assertEquals(2, prefs.getTradeAllPingcangWtprice());
        assertEquals(1, prefs.getTradeKjfsWtprice());
        assertEquals(30, prefs.getTradeKjfsAutoCdTime());
        assertEquals(1, prefs.getTradeSeniorModeWtBtn());
        // A new instance must rebuild every label from the stored values, so the check cannot pass
        // on views left over from the earlier instance.
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("市价", text(activity, R.id.setting_all_trade_price));
        assertEquals("最新价", text(activity, R.id.setting_fast_trade_price));
        assertEquals("30秒", text(activity, R.id.setting_fast_cancel_time));
        assertEquals("买入 卖出 撤单", text(activity, R.id.setting_trade_button_mode));
    }

    @Test
    public void skipConfirmAsksFirst() {
        // Switching on does not change the preference by itself. It shows a dialog that cannot be
        // cancelled, and only its positive button commits.
        activity.skipConfirmSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(prefs.isTradeOrderConfirm());
        // The negative button must also set the switch back to unchecked, not just leave the
        // preference alone.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(activity.skipConfirmSwitch.isChecked());
        assertFalse(prefs.isTradeOrderConfirm());

        activity.skipConfirmSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.skipConfirmSwitch.isChecked());
        // The activity's own skipOrderConfirm field and the stored preference must both change
        // together.
        assertTrue(activity.skipOrderConfirm);
        assertTrue(prefs.isTradeOrderConfirm());
    }

    @Test
    public void tradeModeScreenStoresGeneralOrAdvanced() {
        SetModelActivity model = open(R.id.setting_trade_mode_row, SetModelActivity.class);
        model.findViewById(R.id.set_model_advanced_tab).performClick();
        model.findViewById(R.id.set_model_confirm).performClick();
        // 10001 is the result code SetModelActivity sets on confirm; back then passes it to the
        // settings screen, which updates the mode label.
        assertEquals(10001, shadowOf(model).getResultCode());
        back(model);
        assertEquals(1, prefs.getTradeMode());
        assertEquals("高级模式", text(activity, R.id.setting_trade_mode));

        model = open(R.id.setting_trade_mode_row, SetModelActivity.class);
        // The reopened screen shows the advanced mode's marker because the mode stored by the
        // first pass is now 1.
        assertEquals(View.VISIBLE, model.findViewById(R.id.set_model_advanced_image).getVisibility());
        model.findViewById(R.id.set_model_general_tab).performClick();
        model.findViewById(R.id.set_model_confirm).performClick();
        // back is not called this time, yet the preference is already 0, so SetModelActivity
        // stores the mode itself on confirm.
        assertEquals(0, prefs.getTradeMode());
    }

    @Test
    public void splitCountAcceptsZeroButNotBelow() {
        enter(R.id.setting_split_order_count_row, "5");
        // Zero is accepted here, while -1 below is refused with its own toast and leaves 0 stored.
        enter(R.id.setting_split_order_count_row, "0");
        assertEquals(0, prefs.getTradeOrderMrcdNum());
        assertEquals("0", activity.splitOrderCountView.getText().toString());
        enter(R.id.setting_split_order_count_row, "-1");
        assertEquals(0, prefs.getTradeOrderMrcdNum());
        assertEquals("请输入不小于0的数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choiceScreenChecksCurrentAndBackingOutKeepsIt() {
        Activity choice = open(R.id.setting_fast_cancel_time_row, FastAutoOrderCancelTime.class);
        ListView list = (ListView) choice.findViewById(R.id.choice_list);
        // With the default of 10 seconds, row 0 has no check mark and row 1 does.
        assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.imag_chose).getBackground());
        assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.imag_chose).getBackground());
        // Finishing without a click hands back no choice, so the stored 10 seconds and its label
        // must survive.
        choice.finish();
        back(choice);
        assertEquals(10, prefs.getTradeKjfsAutoCdTime());
        assertEquals("10秒", text(activity, R.id.setting_fast_cancel_time));
    }

    @Test
    public void storedSkipConfirmOpensCheckedAndTurnsOffAtOnce() {
        // Stored before the activity is built, so the switch must open already checked without any
        // dialog.
        prefs.setTradeOrderConfirm(true);
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(activity.skipConfirmSwitch.isChecked());
        assertNull(ShadowDialog.getLatestDialog());
        activity.skipConfirmSwitch.performClick();
        // Turning the option off needs no confirmation: no dialog appears, and both the preference
        // and the field are cleared at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.isTradeOrderConfirm());
        assertFalse(activity.skipOrderConfirm);
    }
}
