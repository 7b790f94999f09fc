/*
 * Tests the contract picker of the order panel. The tests cover which list it opens on, switching
 * between all options and the watch list, picking a row, and pruning watch-list entries that the
 * option store does not hold. setUp starts a quote server and runs start-up, so the store holds
 * the server's 24 options before each picker opens.
 */
package com.galrero.mhdcx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.stub.QuoteServer;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeHeadOptionListActivityTest {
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

    /**
     * Returns the row count of the picker's list, or -1 while the list or its adapter is not yet
     * there, so polling can begin before the list is built.
     */
    private static int rows(TradeHeadOptionListActivity picker) {
        ListView list = (ListView) picker.findViewById(R.id.trade_option_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static boolean checked(TradeHeadOptionListActivity picker, int id) {
        return ((RadioButton) picker.findViewById(id)).isChecked();
    }

    private TradeHeadOptionListActivity open() {
        return Robolectric.buildActivity(TradeHeadOptionListActivity.class).setup().get();
    }

    @Test
    public void opensOnWatchListWhenItHasContractsElseOnAllAndSwitches() {
        // The watch list is empty here, so the picker opens on all 24 options.
        TradeHeadOptionListActivity picker = open();
        assertTrue(checked(picker, R.id.rb_all));
        assertTrue(QuoteTestSupport.waitFor(() -> rows(picker) == 24));

        // With one contract in the watch list, a new picker opens on the watch list and shows that
        // one row.
        app.addStock(new ContractInfo((short) 1020, "10000002", "", "50ETF购7月2500"));
        TradeHeadOptionListActivity second = open();
        assertTrue(checked(second, R.id.rb_mystock));
        assertTrue(QuoteTestSupport.waitFor(() -> rows(second) == 1));
        ((RadioButton) second.findViewById(R.id.rb_all)).performClick();
        assertTrue(QuoteTestSupport.waitFor(() -> rows(second) == 24));

        // A picked row becomes the order panel's contract.
        ListView list = (ListView) second.findViewById(R.id.trade_option_list);
        // Row 2 of the full list is the option store's third key. Picking it makes that contract
        // the last stock and closes the picker.
        list.performItemClick(list, 2, 2);
        assertEquals(((ContractInfo) app.optionStore.keys().get(2)).code, app.getLastStock().code);
        assertTrue(second.isFinishing());
    }

    @Test
    public void staleWatchListEntriesAreAllDropped() {
        // Two codes the store does not hold are added ahead of one known code.
        app.addStock(new ContractInfo((short) 1020, "19999998", "", "过期1"));
        app.addStock(new ContractInfo((short) 1020, "19999999", "", "过期2"));
        app.addStock(new ContractInfo((short) 1020, "10000002", "", "50ETF购7月2500"));

        TradeHeadOptionListActivity picker = open();

        // Opening the picker drops both unknown entries from the watch list itself, leaving the
        // known option at index 0.
        assertTrue(QuoteTestSupport.waitFor(() -> rows(picker) == 1));
        assertEquals(1, app.getMyStockCount());
        assertEquals("10000002", app.getStock(0).code);
    }
}
