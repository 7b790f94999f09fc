package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.quote.model.HoldingData;

import java.util.ArrayList;

/**
 * The position list (持仓): one line per row of a 6014 table, in the table's order.
 */
public class TradePositionChiCangView extends ListView {

    public TradePositionChiCangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Name, long (权利仓) or short (义务仓) from field 112, "(备)" when covered (125), quantity (135)
     * and cost (136).
     */
    public void updatePositions(MyApp app, HoldingData data) {
        ArrayList rows = new ArrayList();
        for (int i = 0; i < data.count; i++) {
            data.select(i);
            rows.add(data.getString(64) + "  " + (data.getChar(112) == '0' ? "权利仓" : "义务仓")
                    + (data.getChar(125) == '1' ? "(备)" : "") + "  " + data.getString(135) + "张  成本 "
                    + data.getString(136));
        }
        setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
