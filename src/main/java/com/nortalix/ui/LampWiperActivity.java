/*
 * Shows the on/off state of the auto wiper, auto lamp and park lamp as a three-row list built from
 * the shared VehicleInfodataHolder. An observer on the shared parser swaps the Bluetooth icon on
 * "Online" and "Offline" messages. It also rebuilds the list on the main thread whenever a holder
 * is pushed, and onCreate pushes the current holder itself so the list is current at once. When
 * "show_next_previous_bts" is true, next and previous arrows chain to the TPMS and digital
 * speedometer screens and the options menu is suppressed. The screen finishes on every stop.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleAdapter;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class LampWiperActivity extends Activity 
{
	private ListView lampWiperListView;
	private Intent intent;
	private TextView title;
	private ImageView imageTitle,imageHome,iv_bluetooth;
	private VehicleAdapter vehicleAdapter;
	private LampWiperObserver lampWiperObserver;
	ArrayList<VehicleListData>array;
	private Typeface typefaceBold;
	VehicleInfodataHolder vehicleInfodataHolder;
	ImageView iv_next;
	ImageView iv_prev;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_wiper);
		iv_prev=(ImageView)findViewById(R.id.iv_prev);
		iv_next=(ImageView)findViewById(R.id.iv_next);
		iv_bluetooth=(ImageView)findViewById(R.id.imageBlutoothIcon);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		
		// True puts the screen in the next/previous chain; this visibility later also decides
		// where back leads.
		if(getIntent().getExtras().getBoolean("show_next_previous_bts"))
		{
			iv_prev.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_prev.setVisibility(View.GONE);
			iv_next.setVisibility(View.GONE);
		}
		

		typefaceBold = Typeface.createFromAsset(getAssets(), "Century Gothic Bold.ttf");
		title = (TextView) findViewById(R.id.textTitle);
		title.setText("LAMP / WIPER STATUS");
		title.setTypeface(typefaceBold);

		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.wipe_icon);

		imageHome = (ImageView) findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);
		
		/* Adjust the home and bluetooth icon margins for certain screen sizes */
		DisplayMetrics dm = Utils.getDisplayDetails(LampWiperActivity.this);
		// Two display-size adjustments. For example, 1280x720 passes the first test: the home icon
		// moves up 5, and the Bluetooth icon moves up 5 with 10 added to its right margin. 960x640
		// matches only the second test, since its height is not over 1000.
		if(dm.heightPixels > 1000 && dm.widthPixels > 700)
		{
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)imageHome.getLayoutParams();
			rl.topMargin = rl.topMargin - 5;
			imageHome.setLayoutParams(rl);
			
			RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams)iv_bluetooth.getLayoutParams();
			rl1.rightMargin = rl1.rightMargin + 10;
			rl1.topMargin = rl1.topMargin - 5;
			iv_bluetooth.setLayoutParams(rl1);
		}
		if(dm.heightPixels == 960 && dm.widthPixels == 640)
		{
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)imageHome.getLayoutParams();
			rl.topMargin = rl.topMargin - 5;
			rl.rightMargin = rl.rightMargin - 10;
			imageHome.setLayoutParams(rl);
			
			RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams)iv_bluetooth.getLayoutParams();
			rl1.rightMargin = rl1.rightMargin - 10;
			rl1.topMargin = rl1.topMargin - 5;
			iv_bluetooth.setLayoutParams(rl1);
		}
	
		setOnTouchListeners();
		
		// Creates the holder if it is absent, so setArray and the push below have an instance to
		// read.
		if(VehicleInfodataHolder.getInstance()==null)
		{
			VehicleInfodataHolder.initInstance();
		}
		vehicleInfodataHolder = VehicleInfodataHolder.getInstance();
		
		array = new ArrayList<VehicleListData>();
		setArray();
		
		// The adapter gets the same list object that setArray later clears and refills in place.
		vehicleAdapter = new VehicleAdapter(LampWiperActivity.this,array,AppConstants.listItemStyle_Normal);
		lampWiperObserver = new LampWiperObserver();
		AppConstants.ultraHexParserForXUV.addObserver(lampWiperObserver);
		
		lampWiperListView = (ListView) findViewById(R.id.lampWiperListView);
		lampWiperListView.setAdapter(vehicleAdapter);
	
		if(!getIntent().getExtras().getBoolean("show_next_previous_bts"))
		{
			iv_prev.setVisibility(View.GONE);
			iv_next.setVisibility(View.GONE);
		}
		
		// java.util.Observable drops notifyObservers unless its changed flag is set, so
		// setchangedata comes first; the holder then reaches each registered observer, this
		// screen's included, which rebuilds the list.
		AppConstants.ultraHexParserForXUV.setchangedata();
		VehicleInfodataHolder.getInstance().setIsAlertNeeded(false);
		AppConstants.ultraHexParserForXUV.notifyObservers(VehicleInfodataHolder.getInstance());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.allscreenmenu, menu);
		// Returning false hides the menu while the screen is in the next/previous chain.
		return !getIntent().getExtras().getBoolean("show_next_previous_bts");
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean returnValue = true;
        switch (item.getItemId()) 
        {
            case R.id.menu_item_about:
               
            	Intent intent = new Intent(LampWiperActivity.this,AboutActivity.class);
				intent.putExtra("parent", getClass().getName());
				startActivity(intent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
       }
        return returnValue;   
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// super.onBackPressed has already finished this screen. Both arrows visible means it was
		// entered through the chain, so back leads to VehicleInfoActivity; otherwise it leads to
		// WarningsActivity.
		if(iv_next.getVisibility()==View.VISIBLE&&iv_prev.getVisibility()==View.VISIBLE)
		{ 
			 Intent i=new Intent(LampWiperActivity.this,VehicleInfoActivity.class);
		     startActivity(i);
		}	
		else
		{	
		     Intent i = new Intent(LampWiperActivity.this,WarningsActivity.class);
			 startActivity(i);
		}
	}
	

	@Override
	protected void onStart() 
	{
		super.onStart();
		AppConstants.selector_flag=false;	
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Stored as getClass().toString(), i.e. "class com.nortalix.ui.LampWiperActivity";
		// GenericAlertActivity compares this value to pick its orientation and to decide what a
		// background tap does.
		AppConstants.currentactivitypath = getClass().toString();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Leaving the screen always destroys it, so coming back needs a fresh start carrying its
		// extras. Its observer goes with it, or it would keep clearing the holder's alert flag.
		AppConstants.ultraHexParserForXUV.deleteObserver(lampWiperObserver);
		finish();
	}
	
	private void setOnTouchListeners()
	{
		imageHome.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				// ACTION_DOWN shows the pressed image, and ACTION_UP restores it and navigates;
				// returning true consumes the DOWN so the UP is delivered to this listener.
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_DOWN:
					
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;
					
				case MotionEvent.ACTION_UP:
					
					imageHome.setImageResource(R.drawable.home_icon);
					// Going home resets show_animation and finishes this screen before starting
					// the main activity.
					AppConstants.show_animation = 0;
                    finish();				    
                    intent=new Intent(LampWiperActivity.this,Nortalix_XUVActivity.class);
	              	startActivity(intent);
                 
	               break;
					
				default:
					break;
				}
				
				
				return true;
			}
		});
		
		iv_next.setOnTouchListener(new View.OnTouchListener() {
			
			private Intent intent;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN: 
					iv_next.setImageResource(R.drawable.next_btn_sel);
					break;
					
				case MotionEvent.ACTION_UP:
					iv_next.setImageResource(R.drawable.next_btn);
					
					// Next continues the chain to the TPMS screen, keeping the arrows on there.
					intent = new Intent(LampWiperActivity.this,TPMSActivity.class);
					intent.putExtra("show_next_previous_bts", true);
					startActivity(intent);
					finish();
					break;
				}
				
				return true;
			}
		});
		
		iv_prev.setOnTouchListener(new View.OnTouchListener() {
			
			private Intent intent;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN: 
					iv_prev.setImageResource(R.drawable.back_btn_sel);
					break;
					
				case MotionEvent.ACTION_UP:
					iv_prev.setImageResource(R.drawable.back_btn);
					
					// Previous returns to the digital speedometer without a transition animation,
					// also keeping the arrows on.
					intent = new Intent(LampWiperActivity.this,Digital_Speedo_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("show_next_previous_bts", true);
					startActivity(intent);
					finish();
					break;
				}
				
				return true;
			}
		});
	}
	
	private void setArray()
	{
		VehicleListData autoWiper = new VehicleListData();
		autoWiper.setDisplyText("AUTO WIPER");
		autoWiper.setLeftIcon(R.drawable.wipe_icon);
		
		// Any nonzero status shows the on icon, while zero or a missing holder shows off; the same
		// rule applies to all three rows.
		if(null != vehicleInfodataHolder && vehicleInfodataHolder.getStatus_WIPE()!=0)
		{
			autoWiper.setRightIcon(R.drawable.on_status);
		}
		else
		{
			autoWiper.setRightIcon(R.drawable.off_status);
		}
		
		VehicleListData autoLamp = new VehicleListData();
		autoLamp.setDisplyText("AUTO LAMP");
		autoLamp.setLeftIcon(R.drawable.auto_lamp_icon);
		
		if(null != vehicleInfodataHolder && vehicleInfodataHolder.getStatus_LAMP()!=0)
		{
			autoLamp.setRightIcon(R.drawable.on_status);
		}
		else
		{
			autoLamp.setRightIcon(R.drawable.off_status);
		}
		
		VehicleListData parkLamp = new VehicleListData();
		parkLamp.setDisplyText("PARK LAMP");
		parkLamp.setLeftIcon(R.drawable.park_lamp_icon);
		
		if(null != vehicleInfodataHolder && vehicleInfodataHolder.getStatus_Park()!=0)
		{
			parkLamp.setRightIcon(R.drawable.on_status);
		}
		else
		{
			parkLamp.setRightIcon(R.drawable.off_status);
		}
		
		VehicleListData []data={autoWiper,autoLamp,parkLamp};
		int i;
		// Cleared and refilled rather than replaced, so the adapter keeps the list it was given;
		// the row order is wiper, lamp, park lamp.
		array.clear();
		for(i=0;i<data.length;i++)
		{
			array.add(data[i]);
		}
		
	}
	class LampWiperObserver implements Observer
	{
		LinearLayout layout;
		public LampWiperObserver()
		{			
		}
		@Override
		public void update(Observable observable, Object data) 
		{
			// update runs on whichever thread notifies, so each view change is posted to the main
			// looper.
			Handler handler = new Handler(Looper.getMainLooper());
			
			if(data instanceof String)
			{  
				if(((String)data).equals("Online"))  
				{
					handler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							iv_bluetooth.setImageResource(R.drawable.onlineselector);
						}
					});
				}

				if(((String)data).equals("Offline"))  
				{
					handler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							iv_bluetooth.setImageResource(R.drawable.offlineselector);
						}
					});
				}
			}
			
			if(data instanceof VehicleInfodataHolder)
			{
				vehicleInfodataHolder = (VehicleInfodataHolder)data;
				// Keeps the pushed holder for setArray, and switches alerts off on the singleton
				// each time this screen receives one.
				VehicleInfodataHolder.getInstance().setIsAlertNeeded(false);
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						setArray();
						vehicleAdapter.notifyDataSetChanged();
					}
				});
			}
		}	
	}
}
