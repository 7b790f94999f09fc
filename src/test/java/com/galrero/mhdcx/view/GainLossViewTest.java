/*
 * Robolectric tests of the scales of GainLossView, reusing the setUp and tearDown of
 * GainLossAnalysisActivityTest and its quote server around each test. A test waits for the chart's
 * scales to fill from quotes, moves a price on the server with setLast, waits again and draws the
 * chart onto a bitmap to read its scales and drawn labels.
 */
package com.galrero.mhdcx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.ui.activity.GainLossAnalysisActivity;
import com.galrero.mhdcx.ui.activity.GainLossAnalysisActivityTest;
import com.glzq.mhdcx.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GainLossViewTest {
    private final GainLossAnalysisActivityTest screen = new GainLossAnalysisActivityTest();
    private GainLossView chart;
    private QuoteServer server;

    @Before
    public void setUp() throws Exception {
        screen.setUp();
        GainLossAnalysisActivity act = GainLossAnalysisActivityTest.open("10000002");
        chart = (GainLossView) act.findViewById(R.id.gain_loss_chart);
    }

    @After
    public void tearDown() throws Exception {
        screen.tearDown();
    }

    // Draws the chart and returns the texts it draws.
    private List<String> draw() {
        List<String> texts = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        // Laying the chart view out at the bitmap's size gives it the bounds it draws in before
        // draw is called.
        chart.chartView.layout(0, 0, 480, 300);
        chart.chartView.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    @Test
    public void chartDrawsWithScaleOfOptionPrice() throws Exception {
        // Scale values come from quotes that arrive asynchronously, so the test polls until
        // gainScale[5] is set before reading any scale.
        assertTrue(QuoteTestSupport.waitFor(() -> chart.gainScale[5] != 0));
        draw();
        // call 2.5 at 0.0702: one gain row per premium, the centre column at strike + premium
        assertEquals(0.0702F, chart.gainScale[5], 1e-5);
        assertEquals(2.5702F, chart.priceScale[3], 1e-5);
        assertEquals(0.125F, chart.lossDepth, 1e-6);

        screen.server().setLast(1020, "10000002", 0.0900);
        assertTrue(QuoteTestSupport.waitFor(() -> Math.abs(chart.gainScale[5] - 0.09F) < 1e-5));
        draw();
        // After the premium moves to 0.09 the centre column becomes 2.5 + 0.09 = 2.59, read after
        // a fresh draw.
        assertEquals(2.59F, chart.priceScale[3], 1e-5);
    }

    // An underlying price beyond three price steps widens the steps so that the marker stays on the chart.
    // The price labels of a draw follow that draw's scale, even before the chart's own redraw message.
    @Test
    public void priceStepWidensForUnderlyingOutsideScale() throws Exception {
        assertTrue(QuoteTestSupport.waitFor(() -> chart.gainScale[5] != 0));
        screen.server().setLast(1000, "510050", 3.5);
        AccountRecord underlying = new AccountRecord();
        long end = System.currentTimeMillis() + 10000;
        // Polls the underlying store for up to ten seconds until 510050 reads 3.5; on timeout the
        // loop just ends and the assertions below fail instead.
        while (StockFormatUtil.getPriceRatio(underlying) < 3.5F && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            chart.dataCenter.underlyingStore.lookupInto(underlying, (short) 1000, "510050", false);
        }
        List<String> labels = draw();
        // Worked numbers: 1.05 × 3.5 = 3.675, minus the centre 2.5702 gives 1.1048, over three
        // steps 0.36827, the expected gap between neighbouring price columns.
        assertEquals((1.05F * 3.5F - 2.5702F) / 3, chart.priceScale[4] - chart.priceScale[3], 1e-4);
        // The label for priceScale[5], formatted with the option's decimals, must be among this
        // draw's texts, so labels follow the widened scale.
        assertTrue(labels.contains(StockFormatUtil.formatFloat(chart.priceScale[5], chart.optionRecord.decimals)));
    }
}
