/*
 * Tests the watch-list tab inside the main screen. The tests cover adding from the board, price
 * updates, deleting through a long-press popup, and the sideways scroll shared by the header and
 * every row. setUp stores the version flag, starts the quote server, runs start-up and builds a
 * visible main screen, so rows are laid out and touches land on real positions. Gestures are
 * replayed as MotionEvents on the list, and the main looper is idled so their timers run.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galrero.mhdcx.QuoteTestSupport.touch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.stub.QuoteServer;
import com.glzq.mhdcx.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyStockActivityTest {
    private MyApp app;
    private QuoteServer server;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Tab 1 is the watch list; idling lets the tab's activity come up before it is fetched.
     */
    private MyStockActivity showWatchList() {
        main.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        return (MyStockActivity) main.getCurrentActivity();
    }

    /**
     * Builds the row view from the adapter, so each cell reflects the current data rather than
     * what is drawn on screen.
     */
    private static String cell(MyStockActivity list, int row, int id) {
        return ((TextView) list.adapter.getView(row, null, list.listView).findViewById(id)).getText().toString();
    }

    // A finger held on a row's price cells, through the list's own long-press path, opens the popup.
    private static void longPress(MyStockActivity list, int row) {
        // A point 5 px below the row's top keeps the touch inside that row.
        float y = list.listView.getChildAt(row).getTop() + 5;
        assertTrue(QuoteTestSupport.repeat(() -> {
            touch(list.listView, MotionEvent.ACTION_DOWN, 200, y);
            // Holding for twice the long-press timeout lets the long press fire before the finger
            // lifts; the gesture is repeated until the popup shows.
            ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
            touch(list.listView, MotionEvent.ACTION_UP, 200, y);
        }, () -> list.stockPopup != null && list.stockPopup.isShowing()));
    }

    private static void deleteSelected(MyStockActivity list) {
        list.stockPopup.getContentView().findViewById(R.id.mystock_popup_delete).performClick();
    }

    @Test
    public void optionsAddedOnTheBoardAreListedUpdatedAndDeleted() throws Exception {
        TOfferActivity board = (TOfferActivity) main.getCurrentActivity();
        for (int row = 0; row < 2; row++) {
            // A long click selects each of the first two board rows, and the favorite button adds
            // the selected row.
            board.leftListView.getOnItemLongClickListener().onItemLongClick(board.leftListView, board.leftListView, row, row);
            board.favoriteButton.performClick();
        }
        String first = ((ContractInfo) board.leftContracts.get(0)).code;
        String second = ((ContractInfo) board.leftContracts.get(1)).code;

        MyStockActivity list = showWatchList();
        assertEquals(2, list.adapter.getCount());
        assertEquals(first, cell(list, 0, R.id.item1));
        // Rows keep the order they were added in; 0.1488 and 0.0702 are the last prices of the two
        // board rows.
        assertEquals("0.1488", cell(list, 0, R.id.item2));
        assertEquals("0.0702", cell(list, 1, R.id.item2));

        server.setLast(1020, first, 0.16);
        assertTrue(QuoteTestSupport.waitFor(() -> cell(list, 0, R.id.item2).equals("0.1600")));

        longPress(list, 0);
        // Deleting also rewrites mystock.dat, which afterwards holds only the second code.
        deleteSelected(list);
        assertEquals(1, list.adapter.getCount());
        assertEquals(second, cell(list, 0, R.id.item1));
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "mystock.dat").toPath()), "UTF-8");
        assertFalse(saved.contains(first));
        assertTrue(saved.contains(second));
    }

    // A sideways drag on a row's price cells moves the header, and every row follows it.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sidewaysDragOnARowMovesTheHeaderAndTheRows() throws Exception {
        app.addStock(new ContractInfo((short) 1020, "10000002", "", ""));
        app.addStock(new ContractInfo((short) 1020, "10000003", "", ""));
        MyStockActivity list = showWatchList();
        View header = MyStockActivity.rootView.findViewById(R.id.horizontalScrollView1);
        float y = list.listView.getChildAt(0).getTop() + 5;
        // Down at x 300, then ten moves of 20 px each to x 100, then up: a leftward drag of 200
        // px.
        touch(list.listView, MotionEvent.ACTION_DOWN, 300, y);
        for (int x = 280; x >= 100; x -= 20) {
            touch(list.listView, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list.listView, MotionEvent.ACTION_UP, 100, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(header.getScrollX() > 0);
        for (int row = 0; row < 2; row++) {
            assertEquals(header.getScrollX(), list.listView.getChildAt(row).findViewById(R.id.horizontalScrollView1).getScrollX());
        }
        // The drag opened no popup, so it was not taken for a long press.
        assertEquals(null, list.stockPopup);
    }

    // A sideways flick at 1200 px/s carries the header on once the finger lifts, slowing at the
    // list's 4000 px/s² to a stop after 1200² / 8000 = 180 px.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sidewaysFlickCarriesTheHeaderOnUntilItSlowsToAStop() throws Exception {
        app.addStock(new ContractInfo((short) 1020, "10000002", "", ""));
        MyStockActivity list = showWatchList();
        View header = MyStockActivity.rootView.findViewById(R.id.horizontalScrollView1);
        float y = list.listView.getChildAt(0).getTop() + 5;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event comes 10 ms and 12 px after the one before, which is 1.2 px per ms, the
            // flick's 1200 px/s.
            list.listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, 300 - 12 * i, y, 0));
        }
        int lifted = header.getScrollX();
        // The fling runs on its own thread and times itself by the clock, moved here 10 ms at a time.
        for (int step = 0; step < 50; step++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(60);
        }
        ShadowLooper.idleMainLooper();
        // The 2 px tolerance allows for rounding in the stepped fling.
        assertEquals(180, header.getScrollX() - lifted, 2);
    }

    @Test
    public void listChangedElsewhereIsRebuiltAndSubscribed() throws Exception {
        MyStockActivity list = showWatchList();
        assertEquals(0, list.adapter.getCount());

        app.addStock(new ContractInfo((short) 1020, "10000003", "", "50ETF购7月2600"));
        // Idling for one second lets the list see the change made elsewhere and rebuild; 0.0251 is
        // the server's price for 10000003.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0.0251", cell(list, 0, R.id.item2));

        server.setLast(1020, "10000003", 0.03);
        // The rebuilt list is also subscribed, so the push to 0.03 reaches its row.
        assertTrue(QuoteTestSupport.waitFor(() -> cell(list, 0, R.id.item2).equals("0.0300")));
    }
}
