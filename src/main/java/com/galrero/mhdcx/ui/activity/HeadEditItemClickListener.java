/*
 * Click listener that the edit adapter sets on each row's text view, holding a reference to that
 * adapter.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class HeadEditItemClickListener implements View.OnClickListener {
    final HeadEditAdapter adapter;

    HeadEditItemClickListener(HeadEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
