/*
 * Shows a settings choice list whose labels and values are parallel arrays passed by a subclass,
 * with the caller's current value checked. onCreate reads that value from the intent extra under
 * key, defaulting to the first value; a tap returns the picked value under the same key with the
 * screen's own result code and finishes. labelOf maps a stored value back to its label for
 * display.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.ImageChoiceAdapter;

import java.util.Arrays;

/**
 * A settings choice list with the caller's current value checked. A tap returns the picked value
 * under the same key, with the screen's own result code, and finishes.
 */
public class ChoiceListActivity extends Activity implements AdapterView.OnItemClickListener {
    private final String key;
    private final int resultCode;
    private final int titleId;
    private final String[] items;
    private final int[] values;

    /**
     * Subclasses supply public no-argument constructors that pass these; items and values must
     * have equal length and order, since a row position indexes both.
     */
    ChoiceListActivity(String key, int resultCode, int titleId, String[] items, int[] values) {
        this.key = key;
        this.resultCode = resultCode;
        this.titleId = titleId;
        this.items = items;
        this.values = values;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.choice_list_activity);
        ((TextView) findViewById(R.id.choice_title)).setText(titleId);
        ImageChoiceAdapter adapter = new ImageChoiceAdapter(Arrays.asList(items), this);
        // A missing extra checks the first entry; a value matching none passes -1 to setSelected.
        adapter.setSelected(indexOf(values, getIntent().getIntExtra(key, values[0])));
        ListView listView = (ListView) findViewById(R.id.choice_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra(key, values[position]);
        // The result code is the screen's own code, not RESULT_OK, so a caller can tell the
        // settings screens apart by it; AllTradePrice, for one, returns 10003.
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Linear scan; the first match wins, -1 when none matches.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The label of value, "" when it is none of the choices.
     */
    public static String labelOf(String[] items, int[] values, int value) {
        // E.g. with AllTradePrice's arrays, value 1 gives "最新价" and value 5 gives "".
        int i = indexOf(values, value);
        return i < 0 ? "" : items[i];
    }
}
