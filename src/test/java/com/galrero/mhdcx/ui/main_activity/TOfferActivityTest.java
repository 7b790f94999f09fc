/*
 * Tests the T-shaped option board inside MainTabActivity, using a quote server and a fixed
 * 360x640dp xhdpi screen so row sizes and visible widths are predictable. The board has calls in
 * the left list, strikes in the middle and puts on the right. setUp sets a version-keyed flag,
 * starts the server, runs startup and builds the main screen from the intent that startup started,
 * taking the board from its current tab. Tests read the board's lists, contract arrays, popup and
 * handler directly, and switch underlying and month through its pickers. They push prices with
 * setLast and poll for the redraw.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.activity.ScreenDetailActivity;
import com.glzq.mhdcx.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TOfferActivityTest {
    private MyApp app;
    private QuoteServer server;
    private TOfferActivity board;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The flag is keyed by the installed version name and written before startup. The activity
        // startup starts is then taken as the main screen below.
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        // The main screen the splash opens, made visible: its first tab is the board.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                shadowOf(QuoteTestSupport.startup()).getNextStartedActivity()).setup().get();
        board = (TOfferActivity) main.getCurrentActivity();
        // Idling runs the posts and first layout queued during setup, so rows, widths and scroll
        // positions exist when a test starts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Joins the codes with single spaces and trims the end, so a whole list compares as one string
     * such as "10000001 10000002 10000003".
     */
    private static String codes(java.util.ArrayList contracts) {
        StringBuilder sb = new StringBuilder();
        for (Object c : contracts) {
            sb.append(((ContractInfo) c).code).append(' ');
        }
        return sb.toString().trim();
    }

    private int lastOfLeft(int row) {
        // lastPrice is an int scaled by 10000: the cell shows 0.1488 while this returns 1488, and
        // setLast with 0.2222 later yields 2222.
        return ((AccountRecord) board.leftRecords.get(row)).quote.lastPrice;
    }

    private static View cell(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static int background(View view) {
        // Backgrounds are compared by the drawable resource they were inflated from, not by their
        // pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void boardOpensWithCallsInViewStrikeMarkedRowsAlignedAndRealLeverage() {
        // The calls side opens at its right end, its last-price column beside the strikes, also when the
        // delayed restore comes after the first layout.
        int end = board.leftListView.getWidth() - board.firstScrollView.getWidth();
        // A positive end needs the left list to be wider than its scroll view, which the narrow
        // screen qualifier provides.
        assertTrue(end > 0);
        assertTrue(QuoteTestSupport.waitFor(() -> board.firstScrollView.getScrollX() == end));
        // Message 1 is sent again by hand, and afterwards the scroll position must not have moved
        // from the end.
        board.handler.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(end, board.firstScrollView.getScrollX());
        View last = cell(board.leftListView, 0, R.id.hv_item9);
        assertEquals("0.1488", ((TextView) last).getText().toString());
        // The last-price cell must lie wholly inside the visible window, from end to end plus the
        // scroll view's width.
        assertTrue(last.getLeft() >= end && last.getRight() <= end + board.firstScrollView.getWidth());

        // 50ETF at 2.531: the first strike at or above it, 2.6000, is marked from the start.
        assertEquals(R.drawable.t_offer_beside_xingquanjia, background(board.middleListView.getChildAt(2)));
        // Row 2 of the middle list holds 2.6000, the third of middleItems. The call row beside it
        // gets a different drawable, and row 0 (2.4000) is not marked.
        assertEquals(R.drawable.t_offer_beside_xingquanjia_up_down, background(board.leftListView.getChildAt(2)));
        assertTrue(R.drawable.t_offer_beside_xingquanjia != background(board.middleListView.getChildAt(0)));

        // Every row of the three lists is the layouts' 36dp high, also when a cell shows 万 (a fallback font's baseline).
        assertTrue(((TextView) cell(board.leftListView, 0, R.id.hv_item3)).getText().toString().endsWith("万"));
        // At xhdpi the density is 2, so the expected height is 72 pixels.
        int height = Math.round(36 * board.getResources().getDisplayMetrics().density);
        for (ListView list : new ListView[] {board.leftListView, board.middleListView, board.rightListView}) {
            // Each side has three contracts, so on this screen every list shows exactly three
            // children.
            assertEquals(3, list.getChildCount());
            for (int row = 0; row < 3; row++) {
                assertEquals(height, list.getChildAt(row).getHeight());
            }
        }

        // 真实杠杆 = leverage x delta, with the delta the stand-in serves with the option terms.
        for (int row = 0; row < 3; row++) {
            // A positive value proves that the delta sent with the option terms was received and
            // is not zero.
            assertTrue(Float.parseFloat(((TextView) cell(board.leftListView, row, R.id.hv_item1)).getText().toString()) > 0);
        }
    }

    @Test
    public void tapWithinTheTouchSlopOpensTheDetail() {
        View row = board.leftListView.getChildAt(1);
        // The touch lands 10 pixels inside the left edge of row 1, at its vertical middle.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        assertTrue(QuoteTestSupport.repeat(() -> {
            QuoteTestSupport.touch(board.leftListView, MotionEvent.ACTION_DOWN, x, y);
            // The 2-pixel move stays inside the touch slop, so the gesture must still count as a
            // tap rather than a scroll.
            QuoteTestSupport.touch(board.leftListView, MotionEvent.ACTION_MOVE, x, y + 2);
            QuoteTestSupport.touch(board.leftListView, MotionEvent.ACTION_UP, x, y + 2);
        }, () -> shadowOf(app).peekNextStartedActivity() != null));

        assertEquals(ScreenDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Row 1 of the left list is 10000002, the second call.
        assertEquals("10000002", ScreenDetailActivity.linkedContract.code);
    }

    @Test
    public void boardFollowsUnderlyingMonthAndPushes() throws Exception {
        assertEquals("10000001 10000002 10000003", codes(board.leftContracts));
        assertEquals("10000004 10000005 10000006", codes(board.rightContracts));
        assertEquals("[2.4000, 2.5000, 2.6000]", board.middleItems.toString());
        assertEquals(1488, lastOfLeft(0));
        assertEquals(3, board.leftListView.getAdapter().getCount());

        ((ListView) board.contractPopup.getContentView()).performItemClick(null, 1, 1);
        assertEquals("300ETF", board.contractNameView.getText().toString());
        assertEquals("90000001 90000002 90000003", codes(board.leftContracts));

        board.monthView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Each monthList entry parses to an integer whose last two digits are the month, and the
        // label shows that number followed by 月.
        assertEquals(Integer.parseInt((String) board.monthList.get(1)) % 100 + "月", board.monthView.getText().toString());
        assertEquals("90000010 90000011 90000012", codes(board.rightContracts));

        // After the switches, the first call row holds 90000007, so pushing its price must redraw
        // left row 0 through the push path.
        server.setLast(1021, "90000007", 0.2222);
        assertTrue(QuoteTestSupport.waitFor(() -> lastOfLeft(0) == 2222));
    }

    @Test
    public void longPressTogglesTheWatchList() {
        // Long-pressing row 1 (10000002), which is not yet saved, offers 加自选. Clicking it adds the
        // contract with its market.
        board.leftListView.getOnItemLongClickListener().onItemLongClick(board.leftListView, board.leftListView, 1, 1);
        assertEquals("加自选", board.favoriteButton.getText().toString());
        board.favoriteButton.performClick();
        assertEquals("已添加到自选股！", ShadowToast.getTextOfLatestToast());
        assertTrue(app.containsStock("10000002", 1020));

        // The same long press now finds the contract saved and offers 删除自选 instead, so the button
        // toggles on membership.
        board.leftListView.getOnItemLongClickListener().onItemLongClick(board.leftListView, board.leftListView, 1, 1);
        assertEquals("删除自选", board.favoriteButton.getText().toString());
        board.favoriteButton.performClick();
        assertEquals("该自选股已删除！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.containsStock("10000002", 1020));
    }
}
