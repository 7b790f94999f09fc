package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.stub.QuoteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TOfferActivityTest {
    private MyApp app;
    private QuoteServer server;
    private TOfferActivity board;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
        board = Robolectric.buildActivity(TOfferActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static String codes(java.util.ArrayList contracts) {
        StringBuilder sb = new StringBuilder();
        for (Object c : contracts) {
            sb.append(((ContractInfo) c).code).append(' ');
        }
        return sb.toString().trim();
    }

    private int lastOfLeft(int row) {
        return ((AccountRecord) board.leftRecords.get(row)).quote.lastPrice;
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
        assertEquals(Integer.parseInt((String) board.monthList.get(1)) % 100 + "月", board.monthView.getText().toString());
        assertEquals("90000010 90000011 90000012", codes(board.rightContracts));

        server.setLast(1021, "90000007", 0.2222);
        assertTrue(QuoteTestSupport.waitFor(() -> lastOfLeft(0) == 2222));
    }

    @Test
    public void longPressTogglesTheWatchList() {
        board.leftListView.getOnItemLongClickListener().onItemLongClick(board.leftListView, board.leftListView, 1, 1);
        assertEquals("加自选", board.favoriteButton.getText().toString());
        board.favoriteButton.performClick();
        assertEquals("已添加到自选股！", ShadowToast.getTextOfLatestToast());
        assertTrue(app.containsStock("10000002", 1020));

        board.leftListView.getOnItemLongClickListener().onItemLongClick(board.leftListView, board.leftListView, 1, 1);
        assertEquals("删除自选", board.favoriteButton.getText().toString());
        board.favoriteButton.performClick();
        assertEquals("该自选股已删除！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.containsStock("10000002", 1020));
    }
}
