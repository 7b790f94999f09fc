/*
 * Lists plain strings, each in a newly inflated row with a check image. The row whose position
 * equals the value given to setSelected gets the check background. No view recycling is done:
 * every getView call inflates a new row.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.glzq.mhdcx.R;

import java.util.List;

public final class ImageChoiceAdapter extends BaseAdapter 
{
	ImageView checkImage;
	/**
	 * Starts at -1, which matches no position, so no row is marked until setSelected is called.
	 */
	private int selected = -1;
	private List items;
	private Context context;

	public ImageChoiceAdapter(List items,Context context)
	{
		this.items = items;
		this.context=context;
	}
	
	public void setSelected(int position) 
	{
		selected = position;
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The passed convertView is replaced, so each bind pays for a fresh inflate. The cast on
		// the text line below needs each element to be a String.
		convertView = View.inflate(context, R.layout.set_online_listview_item, null);
		
		TextView timeTv = (TextView) convertView.findViewById(R.id.time);
		checkImage = (ImageView)convertView.findViewById(R.id.imag_chose);
		
		timeTv.setText((String) items.get(position));
		
		if (selected == position)
		{
			checkImage.setBackgroundResource(R.drawable.save02);
		}
		else
		{
			checkImage.setAlpha(0);
		}

		return convertView;
	}
}
