/*
 * Shows ContractInfo names in a selectable dialog list and inflates a new row on every getView
 * call. The row at the position stored by setSelected gets a check image, a blue name color and a
 * different check background. Every other row hides its check image by setting its alpha to zero.
 * setSelected only stores the index, so the marks change only when rows are bound again.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.ContractInfo;

import java.util.List;

 public final class OfferTargetAdapter extends BaseAdapter
 {
	 ImageView checkImage;
	 /**
	  * Starts at -1, which no position equals, so no row is highlighted before setSelected is
	  * called.
	  */
	 private int selected = -1;
	 
	 private List items;
	 private Context context;
	 
	 public OfferTargetAdapter(Context c,List its)
	 {
		 this.context=c;
		 this.items = its;	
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
		 convertView = ((LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				 .inflate(R.layout.toffer_biaodi_dialog_item, null);
		 
		 TextView nameView = (TextView) convertView.findViewById(R.id.view_mydialog_item_text);
		 View  checkView = convertView.findViewById(R.id.check_view);
		 checkImage = (ImageView)convertView.findViewById(R.id.imag_chose);
		 
		 // Each element of items must be a ContractInfo, or this cast throws ClassCastException.
		 ContractInfo contractInfo =(ContractInfo)this.items.get(position);
		 nameView.setText(contractInfo.name);
		
		 if(selected == position)
		 {
			 checkImage.setImageResource(R.drawable.check_point);
			 // 0xff0d7aff is an ARGB int: alpha ff makes it fully opaque, with red 0d, green 7a
			 // and blue ff.
			 nameView.setTextColor(0xff0d7aff);
			 checkView.setBackgroundResource(R.drawable.pop_unselect);
		 }
		 else
		 {
			 checkImage.setAlpha(0);
		 }
		
		 return convertView;
	}

}
