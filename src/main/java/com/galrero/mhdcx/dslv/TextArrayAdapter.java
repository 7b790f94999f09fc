/*
 * Shows a fixed string array as rows of head_edit_item. Each row's item id comes from the parallel
 * ids array, not from its position. Both arrays are kept by reference. ids must be at least as
 * long as texts, or getItemId throws for the extra rows.
 */
package com.galrero.mhdcx.dslv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;

/**
 * One text row per string; ids gives each row's item id.
 */
public class TextArrayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] texts;
    private int[] ids;

    public TextArrayAdapter(Context context, String[] texts, int[] ids) {
        inflater = LayoutInflater.from(context);
        this.texts = texts;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        // The row count follows texts alone; ids is only read by getItemId.
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.head_edit_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.headEditActivity_text)).setText(texts[position]);
        return convertView;
    }
}
