/*
 * Text array adapter for the header edit screen. It takes each row from the base adapter and
 * attaches a new click listener, which holds this adapter, to the row's text view.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.dslv.TextArrayAdapter;

final class HeadEditAdapter extends TextArrayAdapter {
    private Context context;
    final HeadEditActivity headEditActivity;

    public HeadEditAdapter(HeadEditActivity activity, Context context, String strings[], int ids[]) {
        super(context, strings, ids);
        headEditActivity = activity;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A new listener is set on every getView call, recycled rows included, and replaces
        // whatever listener the view had before.
        view.findViewById(R.id.headEditActivity_text).setOnClickListener(new HeadEditItemClickListener(this));
        return view;
    }
}
