/*
 * Lists every underlying by name, passing the names and a parallel id array to HeadEditAdapter
 * together with this activity.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.data.ContractInfo;

import java.util.List;

/**
 * Lists the underlyings by name.
 */
public class HeadEditActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_edit_activity);
        List contracts = new QuoteRepository(this).getNamedCodes();
        String[] names = new String[contracts.size()];
        int[] ids = new int[contracts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ContractInfo) contracts.get(i)).name;
            // Each id is just the row's position in the underlyings list, so an id maps straight
            // back to contracts.get(id).
            ids[i] = i;
        }
        ((ListView) findViewById(R.id.head_edit_list)).setAdapter(new HeadEditAdapter(this, this, names, ids));
    }
}
