/*
 * Renders the rows of a HoldingData cursor in a five-cell table, using one of two layouts chosen
 * by the constructor flag. With showHeader true, a row shows code, name, a formatted volume and a
 * status, and the fifth cell is hidden. Otherwise a row shows date, code, a status, volume and a
 * fifth text, and the fifth cell is made visible. getItem and getView both move the shared cursor
 * with select, so a returned item reflects only the row selected last.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.quote.model.HoldingData;

public final class ProductDataAdapter extends BaseAdapter
{
	private Context context;
	private HoldingData data;
    /**
     * Fixed at construction. Both branches of getView set cell5's visibility explicitly, so the
     * cell's state never depends on which row the view showed before.
     */
    private boolean showHeader;
    

	public ProductDataAdapter(Context ctx, HoldingData dataObject,boolean isSelect)
	{
		super();	
		this.context=ctx;
		this.data=dataObject;
        this.showHeader=isSelect;
	}

	@Override
	public int getCount()
	{
		return data.count;
	}

	@Override
	public Object getItem(int position)
	{
		this.data.select(position);
		return this.data;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProductViewHolder viewHolder=null;
		if (convertView==null)
		{
			// Creates the holder, inflates the row and stores the holder as the view's tag while
			// holding the adapter's lock. Later reuses of this view fetch the same five cells.
			synchronized (this)
			{
				viewHolder= new ProductViewHolder();
				
				convertView=((LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lv_bd_item_data, null);
				viewHolder.cell1=(TextView)convertView.findViewById(R.id.lv_bd_item1);
				viewHolder.cell2=(TextView)convertView.findViewById(R.id.lv_bd_item2);
				viewHolder.cell3=(TextView)convertView.findViewById(R.id.lv_bd_item3);
				viewHolder.cell4=(TextView)convertView.findViewById(R.id.lv_bd_item4);		
                viewHolder.cell5=(TextView)convertView.findViewById(R.id.lv_bd_item5);				

				convertView.setTag(viewHolder);
			}
		}
		else
		{	
			viewHolder=(ProductViewHolder) convertView.getTag();
		}
		

		// Positions at or past data.count leave a recycled row showing its previous content.
		if (position < getCount())
		{
			this.data.select(position);
            
            String code=this.data.getString(63);
          
            
            if(showHeader)
            {
                viewHolder.cell5.setVisibility(View.GONE);
                
                String name=this.data.getString(64);
                // Unlike the other cells, this one takes its text from getFormatted with two
                // column numbers rather than from getString.
                String vol=this.data.getFormatted(267,301);
                String status=this.data.getString(268);
                
                viewHolder.cell1.setText(code);
                viewHolder.cell2.setText(name);
                viewHolder.cell3.setText(vol);
                viewHolder.cell4.setText(status);
            }
            else
            {
                String date=this.data.getString(159);
                String type=this.data.getString(261);
                String status=this.data.getString(264);
                String vol=this.data.getString(130);
                String thu=this.data.getString(157);
                
                viewHolder.cell1.setText(date);
                viewHolder.cell2.setText(code);
                // 状态为空时按指令类型显示锁定或解锁
                if(status.isEmpty())
                {
                	  // String.format("%c", '3') yields the one-character string "3". So only a
                	  // type of exactly "3" shows 锁定 and "4" shows 解锁. Any other type, for example
                	  // "5", leaves the status cell empty.
                	  String third = String.format("%c", '3');
                      String fourth = String.format("%c", '4');
                      if(type.equals(third))
                      {
                      	status = "锁定";
                      }
                      else if(type.equals(fourth))
                      {
                      	status = "解锁";
                      }
                      else 
                      {
                      	status = "";
                      }
                }
                viewHolder.cell3.setText(status);
                viewHolder.cell4.setText(vol);
                viewHolder.cell5.setText(thu);
                // Matches the GONE set in the other branch, so this layout always shows the fifth
                // cell.
                viewHolder.cell5.setVisibility(View.VISIBLE);
            }
           

			
		}
		
		return convertView;
	}

}
