/*
 * Shows the trade tab's "more" page, where each of six rows opens its own activity and the exit
 * button logs the account out and returns to the main tab. onCreateView inflates the view and
 * routes every row and the button to this fragment's onClick. The Activity saved in onAttach
 * serves as the Intent context. Whenever the page becomes visible, through onResume or
 * onHiddenChanged, the app's trade handler is cleared.
 */
package com.galrero.mhdcx.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.galrero.mhdcx.ui.trade_activity.BankSecuritiesTransferActivity;
import com.galrero.mhdcx.ui.trade_activity.EditIdentifyPassword;
import com.galrero.mhdcx.ui.trade_activity.EditPassWordActivity;
import com.galrero.mhdcx.ui.trade_activity.TradeBeiDuiSuoDingActivity;
import com.galrero.mhdcx.ui.trade_activity.TradeLiShiCJActivity;
import com.galrero.mhdcx.ui.trade_activity.TradeLiShiWTActivity;

/**
 * 交易「更多」页面
 */
public final class TradeMoreFragment extends Fragment implements OnClickListener{
	
	/**
	 * Supplied by the constructor; the no-argument constructor falls back to MyApp.getInstance().
	 */
	private MyApp app;
	
	public View contentView;
	public RelativeLayout reBankTransfer;
	public RelativeLayout rePassword;
	public RelativeLayout reIdentityPassword;
	public RelativeLayout reLiShiwt;
	public RelativeLayout reLiShiCJ;
	public RelativeLayout reBeiDuiSuoDing;
	public Button exit_account;
	/** 身份密码一项下方的分隔线 */
	private View view_re3;
	/**
	 * Set in onAttach before any click can arrive; every Intent and the exit Toast use it as
	 * context.
	 */
	public Activity activity;
	
	public TradeMoreFragment(MyApp app)
	{
		super();
		this.app = app;
	}
	
	// The system restores the fragment through this constructor.
	public TradeMoreFragment()
	{
		this(MyApp.getInstance());
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		contentView = inflater.inflate(R.layout.trade_more_fragment, null);
		reBankTransfer = (RelativeLayout)contentView.findViewById(R.id.re_1);
		reBankTransfer.setOnClickListener(this);
		rePassword = (RelativeLayout)contentView.findViewById(R.id.re_2);
		rePassword.setOnClickListener(this);
		reIdentityPassword = (RelativeLayout)contentView.findViewById(R.id.re_3);
		reIdentityPassword.setOnClickListener(this);
		reLiShiwt =  (RelativeLayout)contentView.findViewById(R.id.re_4);
		reLiShiwt.setOnClickListener(this);
		reLiShiCJ = (RelativeLayout)contentView.findViewById(R.id.re_5);
		reLiShiCJ.setOnClickListener(this);
		reBeiDuiSuoDing = (RelativeLayout)contentView.findViewById(R.id.re_6);
		reBeiDuiSuoDing.setOnClickListener(this);
		exit_account = (Button)contentView.findViewById(R.id.exit_account);
		exit_account.setOnClickListener(this);
		view_re3 = contentView.findViewById(R.id.view_re3);
		// The identity password row and the divider under it appear together, only when senior
		// mode is enabled at view creation; a later change to the flag shows only when the view is
		// recreated.
		if (app.seniorModeEnabled)
		{
			reIdentityPassword.setVisibility(View.VISIBLE);
			view_re3.setVisibility(View.VISIBLE);
		}
		else
		{
			reIdentityPassword.setVisibility(View.GONE);
			view_re3.setVisibility(View.GONE);
		}
		return contentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Pages switched with show/hide get no onResume, so the handler is also cleared here when
		// the page is shown again.
		if(!hidden){
			app.setTradeHandler(null);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume()
	{
		// A resume while hidden leaves the handler as another page set it.
		if(!isHidden()){
			app.setTradeHandler(null);
		}
		super.onResume();
	}
	/**
	 * Shared by the row cases; the exit case declares its own local intent, which shadows this
	 * field.
	 */
	Intent intent;
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.re_1:
			   //银证转账
			    intent = new Intent();
				intent.setClass(activity, BankSecuritiesTransferActivity.class);
				startActivity(intent);
			break;
	    case R.id.re_2:	
				intent = new Intent();
 	            intent.setClass(activity, EditPassWordActivity.class);
 	            startActivity(intent);
			break;
		case R.id.re_3:
			 intent = new Intent();
	         intent.setClass(activity, EditIdentifyPassword.class);
	         startActivity(intent);;
			break;
		case R.id.re_4:
			    intent = new Intent();
				intent.setClass(activity, TradeLiShiWTActivity.class);
				startActivity(intent);
			break;
		case R.id.re_5:
			    intent = new Intent();
				intent.setClass(activity,TradeLiShiCJActivity.class);
				startActivity(intent);
			break;
		case R.id.re_6:
			   intent = new Intent();
			   intent.setClass(activity, TradeBeiDuiSuoDingActivity.class);
			   startActivity(intent);
		break;
		// Logout order: detach the handlers, disconnect quotes, clear the login flag and last
		// stock, then log out the session.
		case R.id.exit_account:
				app.setTradeHandler(null);
				// As in the other exits: the closing link's 204 would otherwise reach a screen.
				app.quoteConnector.setHandler(null);

				//退出账户
				app.quoteConnector.close();

				app.tradeOpened = false;

				app.setLastStock(null);
				// Quote data is cleared and the book marked disabled only after the connection is
				// closed and the login flag reset.
				app.quoteBook.clearAll();
				app.quoteBook.enabled = false;
				Toast.makeText(activity, "退出账户", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();

				// The main tab is switched to index 2 only if AppManager holds one;
				// MainTabActivity is started either way.
				MainTabActivity maintabactivity = AppManager.getInstance().getMainTabActivity();
				if (maintabactivity!=null)
					maintabactivity.setCurrentTab(2);
				intent.setClass(activity, MainTabActivity.class);
				startActivity(intent);
			break;
		default:
			break;
		}	
	}
	
}
