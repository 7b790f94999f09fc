package com.galrero.mhdcx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.main_activity.TOfferActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HeadOptionListActivityTest {
    private MyApp app;
    private QuoteServer server;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    // One cell of each row the list's adapter gives.
    private static String rows(ListView list, int id) {
        // Runs queued main-thread work first so the adapter holds its latest data; each row view
        // is built fresh by getView rather than taken from the screen.
        ShadowLooper.idleMainLooper();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private static String footer(HeadOptionListActivity act) {
        // The footer is the pull list's last child, with text of the form page/pages.
        return ((TextView) act.pullListView.getChildAt(act.pullListView.getChildCount() - 1)).getText().toString();
    }

    private static void pull(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y=from, then MOVE and UP at y=to, all at x=10. Going 300→100 drags up to the
            // next page, and 100→300 drags down to the previous one.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? from : to, 0));
        }
    }

    // Expiry months yymm of the stand-in's near and next month contracts.
    private static int near() {
        AccountRecord option = new AccountRecord();
        ((MyApp) RuntimeEnvironment.getApplication()).optionStore.lookup(option, (short) 1020, "10000001");
        // expiryMonth is in yymm form, which is why the tests take % 100 to get the month shown in
        // contract names.
        return option.option.expiryMonth;
    }

    private static int next() {
        AccountRecord option = new AccountRecord();
        ((MyApp) RuntimeEnvironment.getApplication()).optionStore.lookup(option, (short) 1020, "10000007");
        return option.option.expiryMonth;
    }

    private static void pick(View view, int index) {
        view.performClick();
        // Clicking the view opens a list dialog, and the index is clicked on the latest dialog
        // shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private HeadOptionListActivity open() {
        return Robolectric.buildActivity(HeadOptionListActivity.class).setup().get();
    }

    @Test
    public void listsFiltersAndPagesTheUnderlyingsOptions() {
        HeadOptionListActivity act = open();
        assertEquals("50ETF", act.nameText.getText().toString());
        assertEquals("10000001 10000002 10000003 10000007 10000008 10000009", rows(act.listView, R.id.item1));
        assertEquals("1/1", footer(act));

        // pageSize is changed before the filters, so the rebuild they trigger uses pages of two.
        act.pageSize = 2;
        pick(act.dateText, 1);
        // Date index 1 is the near month, and radio button 4 narrows the type, leaving 10000004 to
        // 10000006: three rows on two pages.
        act.findViewById(R.id.rb_head_option_list_activity_4).performClick();
        assertEquals(String.valueOf(near()), act.dateText.getText().toString());
        assertEquals("10000004 10000005", rows(act.listView, R.id.item1));
        assertEquals("1/2", footer(act));

        pull(act.pullListView, 300, 100);
        // The load thread's page reaches the adapter on the main thread, with its message 1, not before.
        long end = System.currentTimeMillis() + 10000;
        // Yields without running the looper until the load thread queues message 1, so the adapter
        // must still hold the old two rows.
        while (!act.handler.hasMessages(1) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(2, act.adapter.getCount());
        // Running the looper delivers page 2, which holds 10000006 alone.
        assertTrue(QuoteTestSupport.waitFor(() -> footer(act).equals("2/2")));
        assertEquals("10000006", rows(act.listView, R.id.item1));
        // Dragging down returns to page 1 with its two rows.
        pull(act.pullListView, 100, 300);
        assertTrue(QuoteTestSupport.waitFor(() -> footer(act).equals("1/2")));
        assertEquals("10000004 10000005", rows(act.listView, R.id.item1));
    }

    @Test
    public void plusAddsTheOptionToTheWatchListAndMinusRemovesIt() {
        HeadOptionListActivity act = open();
        ShadowLooper.idleMainLooper();
        View add = act.listView.getChildAt(0).findViewById(R.id.item_add_minus);
        View del = act.listView.getChildAt(0).findViewById(R.id.item_add_minus_del);
        assertFalse(app.containsStock("10000001", 1020));
        assertEquals(View.VISIBLE, add.getVisibility());

        // The click updates the watch list and swaps plus for minus on the row straight away,
        // without a rebind.
        add.performClick();
        assertTrue(app.containsStock("10000001", 1020));
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertEquals(View.VISIBLE, del.getVisibility());
        // A rebound row reads the watch list again.
        act.adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.listView.getChildAt(0).findViewById(R.id.item_add_minus_del).getVisibility());

        // Minus takes the option off the watch list and shows plus again.
        act.listView.getChildAt(0).findViewById(R.id.item_add_minus_del).performClick();
        assertFalse(app.containsStock("10000001", 1020));
        assertEquals(View.VISIBLE, act.listView.getChildAt(0).findViewById(R.id.item_add_minus).getVisibility());
    }

    @Test
    public void tOfferUnderlyingOpensSearchWithPriceLineAndHeadEdit() {
        // Created only: a shown T-offer board keeps relaying out its synced lists under Robolectric.
        TOfferActivity tOffer = Robolectric.buildActivity(TOfferActivity.class).create().get();
        String priceLine = tOffer.priceView.getText().toString();
        // A click on the price line starts the search screen and a long click on the name starts
        // head edit; each intent is taken right after its own start.
        tOffer.priceView.performClick();
        Intent searchIntent = shadowOf(tOffer).getNextStartedActivity();
        tOffer.contractNameView.performLongClick();
        Intent editIntent = shadowOf(tOffer).getNextStartedActivity();

        HeadSearchOptionListActivity search = Robolectric.buildActivity(HeadSearchOptionListActivity.class, searchIntent).setup().get();
        assertEquals(View.VISIBLE, search.quoteText.getVisibility());
        assertTrue(priceLine, priceLine.endsWith(" +0.76%"));
        assertEquals(priceLine, search.quoteText.getText().toString());
        // The search lists six 50ETF购 names, strikes 2400 to 2600, first for the near month and
        // then for the next.
        assertEquals(String.format("50ETF购%1$d月2400 50ETF购%1$d月2500 50ETF购%1$d月2600 50ETF购%2$d月2400 50ETF购%2$d月2500 50ETF购%2$d月2600", near() % 100, next() % 100),
                rows(search.listView, R.id.search_result_name));

        HeadEditActivity edit = Robolectric.buildActivity(HeadEditActivity.class, editIntent).setup().get();
        // Head edit lists both underlyings in order.
        assertEquals("50ETF 300ETF", rows((ListView) edit.findViewById(R.id.head_edit_list), R.id.headEditActivity_text));
    }

    @Test
    public void pushedPriceReachesTheShownRow() throws Exception {
        HeadOptionListActivity act = open();
        server.setLast(1020, "10000002", 0.0800);
        // Row 0 still shows 0.1488 in this cell, and row 1 (10000002) shows the pushed 0.0800.
        assertTrue(QuoteTestSupport.waitFor(() -> rows(act.listView, R.id.item2).startsWith("0.1488 0.0800 ")));
    }

    @Test
    public void newUnderlyingStartsAtItsFirstPageAndPullsStopAtTheEnds() {
        HeadOptionListActivity act = open();
        act.pageSize = 2;
        // With pages of two and radio button 4, the list spans three pages, and one drag up
        // reaches 2/3.
        act.findViewById(R.id.rb_head_option_list_activity_4).performClick();
        pull(act.pullListView, 300, 100);
        assertTrue(QuoteTestSupport.waitFor(() -> footer(act).equals("2/3")));

        // Picking the second underlying resets to page 1 of its own list, again three pages.
        pick(act.nameText, 1);
        assertEquals("300ETF", act.nameText.getText().toString());
        assertEquals("1/3", footer(act));
        assertEquals("90000004 90000005", rows(act.listView, R.id.item1));
        // Dragging down on page 1 leaves it at 1/3 with the same rows: paging stops at the first
        // page.
        pull(act.pullListView, 100, 300);
        assertTrue(QuoteTestSupport.waitFor(() -> footer(act).equals("1/3")));
        assertEquals("90000004 90000005", rows(act.listView, R.id.item1));
    }

    @Test
    public void searchFiltersByMonthAndTypeAndBackToAllDates() {
        HeadSearchOptionListActivity search = Robolectric.buildActivity(HeadSearchOptionListActivity.class).setup().get();
        // Date index 2 is the next month; with radio button 4 that leaves three 50ETF沽 names.
        pick(search.dateText, 2);
        search.findViewById(R.id.rb_head_option_list_activity_4).performClick();
        assertEquals(String.format("50ETF沽%1$d月2400 50ETF沽%1$d月2500 50ETF沽%1$d月2600", next() % 100), rows(search.listView, R.id.search_result_name));
        pick(search.dateText, 0);
        // Index 0 is 全部日期, which drops the month filter and shows all six names of the chosen
        // type.
        assertEquals("全部日期", search.dateText.getText().toString());
        assertEquals(6, search.listView.getAdapter().getCount());
    }
}
