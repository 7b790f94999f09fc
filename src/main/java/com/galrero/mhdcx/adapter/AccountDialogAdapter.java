/*
 * Binds a list of AccountEntry objects to dialog rows that show each entry's accountName and
 * accountNumber next to a delete button. The first time a row view is built, getView inflates it
 * and caches its views in an AccountViewHolder stored as the view's tag. Recycled rows reuse that
 * holder. Each bind attaches a fresh AccountDeleteListener that carries the row position and
 * holder, so the button acts on the entry the row shows at that moment. Constructing an adapter
 * also records it in the static current field.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.quote.model.AccountEntry;

import java.util.ArrayList;

public final class AccountDialogAdapter extends BaseAdapter
{
    /**
     * This field is static, so it is shared by all instances and refers to whichever adapter was
     * constructed most recently, because the constructor writes it.
     */
    static AccountDialogAdapter current=null;

    /**
     * Raw list. getView casts each element fetched through getItem to AccountEntry, so every
     * element must be one or the cast throws ClassCastException.
     */
    ArrayList items;

    private Context context;
    private LayoutInflater inflater;

    public AccountDialogAdapter(Context ctx, ArrayList items)
    {
        this.context=ctx;
        this.items = items;
        this.current=this;

        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AccountViewHolder accountViewHolder=null;
        if (convertView == null)
        {
            accountViewHolder = new AccountViewHolder(this);
            // The row is inflated with a null parent, so the root layout's own layout parameters
            // are not resolved against the list.
            convertView=inflater.inflate(R.layout.view_mydialog_account_item, null);
            accountViewHolder.title = (TextView)convertView.findViewById(R.id.txt_account_dialog_title);
            accountViewHolder.name = (TextView)convertView.findViewById(R.id.txt_account_dialog_name);
            accountViewHolder.deleteButton = (Button)convertView.findViewById(R.id.btn_account_dialog_del);
            accountViewHolder.deleteButton.setOnClickListener(new AccountDeleteListener(this, position, accountViewHolder));
            convertView.setTag(accountViewHolder);
        }
        else
        {
            accountViewHolder = (AccountViewHolder)convertView.getTag();
        }

        // The texts are set on both fresh and recycled rows, because a recycled view still shows
        // the previous entry's name and number until overwritten here.
        AccountEntry account = (AccountEntry)getItem(position);
        accountViewHolder.title.setText(account.accountName);
        accountViewHolder.name.setText(account.accountNumber);
        // A recycled row shows another account now: its delete button is bound to that one.
        accountViewHolder.deleteButton.setOnClickListener(new AccountDeleteListener(this, position, accountViewHolder));

        return convertView;
    }

}
