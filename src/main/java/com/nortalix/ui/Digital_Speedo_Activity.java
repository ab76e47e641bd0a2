/*
 * Shows fuel statistics from vehicle data pushed by the shared parser in AppConstants: distance to
 * empty as a number and a two-part progress bar, plus an average-economy figure. onCreate builds
 * the views, registers a DigitalSpeedoObserver and at once broadcasts the current holders, so
 * values appear without waiting for new data. The observer moves to the main thread and calls
 * updateDTE and updateafe, which read the unit setting from DBAdapter on every call. Optional
 * next/previous buttons link this screen between the climate and lamp/wiper screens. onStop
 * unregisters the observer and finishes the activity.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.Observable;
import java.util.Observer;

public class Digital_Speedo_Activity extends Activity {
	TextView	digit_four;
	TextView	digitone;
	TextView	dte_value;
	TextView	km_miles;
	TextView	kmpl_afe;
	private ImageView imageHome;
    private ImageView imageTitle; 
    ImageView iv_bluetooth,iv_next,iv_prev;
    private Intent intent;
	ProgressBar progressBar_dte;
	
	Typeface typefaceBold;
	/**
	 * Created at field initialisation with this activity as its context; every unit and
	 * DTE-threshold lookup below goes through it.
	 */
	DBAdapter db=new DBAdapter(this);
	private DigitalSpeedoObserver observer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_speed_new);
		observer = new DigitalSpeedoObserver();
		// Registered before the broadcasts at the end of onCreate, so this observer receives them;
		// removed again in onStop.
		AppConstants.ultraHexParserForXUV.addObserver(observer);
		
		
		progressBar_dte = (ProgressBar) findViewById(R.id.progressbardte);

		iv_prev = (ImageView) findViewById(R.id.iv_prev);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		// The launching intent must carry extras, since getExtras() is dereferenced directly; the
		// flag is true when the screen is opened from the next/previous chain.
		if (getIntent().getExtras().getBoolean("show_next_previous_bts")) 
	 	{
			iv_prev.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.VISIBLE);
	 	}
	 	else
	 	{
	 		iv_prev.setVisibility(View.GONE);
	 		iv_next.setVisibility(View.GONE);
	 	}
		
		typefaceBold = Typeface.createFromAsset(getAssets(),"Century Gothic Bold.ttf");
		TextView titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText("FUEL STATISTICS");
		titleView.setTypeface(typefaceBold);
		
		imageTitle = (ImageView)findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.fuel_icon);
		imageHome = (ImageView)findViewById(R.id.imageHome);
	    imageHome.setImageResource(R.drawable.home_icon);	
	    DisplayMetrics displaymetrics=Utils.getDisplayDetails(this);
	      // Margins are pixel offsets on RelativeLayout parameters, so the views' parent must be a
	      // RelativeLayout. Since 960 is not above 1000, the two size checks never both match and
	      // at most one adjustment runs.
	      if(displaymetrics.heightPixels>1000 && displaymetrics.widthPixels>700){
			LayoutParams params=(LayoutParams) imageHome.getLayoutParams();
			params.topMargin-=5;
			imageHome.setLayoutParams(params);
			LayoutParams param2=(LayoutParams) iv_bluetooth.getLayoutParams();
			param2.rightMargin+=10;
			param2.topMargin-=5;
	    	iv_bluetooth.setLayoutParams(param2);
	    }
	    if(displaymetrics.heightPixels==960 && displaymetrics.widthPixels==640){
			LayoutParams params=(LayoutParams) imageHome.getLayoutParams();
			params.topMargin-=5;
			params.rightMargin-=10;
			imageHome.setLayoutParams(params);
			LayoutParams param2=(LayoutParams) iv_bluetooth.getLayoutParams();
			param2.rightMargin-=10;
			param2.topMargin-=5;
	    	iv_bluetooth.setLayoutParams(param2);
	    }
	    setOnTouchListeners();
	    
	    typefaceBold = Typeface.createFromAsset(getAssets(),"DS_DIGIB.TTF");
	    
	    
	    dte_value=(TextView)findViewById(R.id.digital_speed_dte_value);
	    digit_four=(TextView)findViewById(R.id.digit_four);
	    km_miles = (TextView) findViewById(R.id.kmpldte);
		kmpl_afe = (TextView) findViewById(R.id.kmpl);

		
		
		
		// Only the exact value "UK" picks kilometre labels; any other stored value shows MPG and
		// MILES.
		if(db.getUnitStatus().equals("UK"))
		{
			kmpl_afe.setText("KMPL");
			km_miles.setText("KMS");
		}
	    else
	    {
			kmpl_afe.setText("MPG");
			km_miles.setText("MILES");
	    }
	    
		
		// java.util.Observable delivers only while its changed flag is set and clears it after
		// each delivery, so setchangedata comes before each of the two notifyObservers calls. The
		// holders reach every registered observer, not just this one.
		AppConstants.ultraHexParserForXUV.setchangedata();
		SpeedRPMDataHolder.getInstance().setIsAlertNeeded(false);
		AppConstants.ultraHexParserForXUV.notifyObservers(SpeedRPMDataHolder.getInstance());
		AppConstants.ultraHexParserForXUV.setchangedata();
		
		// The holder may not exist yet, so it is created before its alert flag is cleared and it
		// is broadcast.
		if(VehicleInfodataHolder.getInstance() == null)
		{
			VehicleInfodataHolder.initInstance();
		}
		VehicleInfodataHolder.getInstance().setIsAlertNeeded(false);
		AppConstants.ultraHexParserForXUV.notifyObservers(VehicleInfodataHolder.getInstance());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.allscreenmenu, menu);
		// Returning false hides the options menu while the next/previous buttons are in use.
		return !getIntent().getExtras().getBoolean("show_next_previous_bts");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent=null;
		switch (item.getItemId()) {
		case R.id.menu_item_about:
			intent=new Intent(this,AboutActivity.class);
			intent.putExtra("parent", getClass().getName());
			this.startActivity(intent);
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stores the class's toString form, e.g. "class com.nortalix.ui.Digital_Speedo_Activity",
		// not the plain name.
		AppConstants.currentactivitypath=getClass().toString();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps this screen off the back stack. Every navigation creates a fresh
		// instance, so this one's observer goes.
		AppConstants.ultraHexParserForXUV.deleteObserver(observer);
		finish();
	}
	public void onBackPressed() {
		super.onBackPressed();
		
		
		
		// Visible navigation buttons mean the screen was reached through the next/previous chain,
		// so back goes to VehicleInfoActivity; otherwise it goes to WarningsActivity.
		// super.onBackPressed has already finished this activity.
		if(iv_next.getVisibility()==View.VISIBLE && iv_prev.getVisibility()==View.VISIBLE ){
			Intent i=new Intent(this,VehicleInfoActivity.class);
			startActivity(i);
			
		}else{
		Intent i = new Intent(this, WarningsActivity.class);
		startActivity(i);
		}
}
	
	
	private void setOnTouchListeners() {
		// Returning true consumes ACTION_DOWN so the matching ACTION_UP is delivered here; the
		// pressed image shows between the two.
		imageHome.setOnTouchListener(new OnTouchListener() {	
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {			
				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
				    break;
				case MotionEvent.ACTION_UP:
					imageHome.setImageResource(R.drawable.home_icon);
					// On release the home screen is opened with show_animation reset to 0 and this
					// activity finished.
					AppConstants.show_animation=0;
					finish();
					intent = new Intent(Digital_Speedo_Activity.this, Nortalix_XUVActivity.class);
					startActivity(intent);
				    break;
				}
				return true;
			}
		});
		
		// Next and previous both pass show_next_previous_bts=true so the target screen also shows
		// the navigation buttons; ACTION_CANCEL restores the normal image when a press is
		// abandoned.
		iv_next.setOnTouchListener(new OnTouchListener()
		{
			private Intent intent;

			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_CANCEL:
					iv_next.setImageResource(R.drawable.next_btn);
				    break;
				case MotionEvent.ACTION_UP:
			    	iv_next.setImageResource(R.drawable.next_btn);
			    	intent = new Intent(Digital_Speedo_Activity.this, LampWiperActivity.class);
			    	intent.putExtra("show_next_previous_bts", true);
			    	startActivity(intent);
			    	finish();
				    break;
				case MotionEvent.ACTION_DOWN:
					iv_next.setImageResource(R.drawable.next_btn_sel);
				    break;
				}
				return true;
			}
		});
		
		iv_prev.setOnTouchListener(new OnTouchListener()
		{
			private Intent intent;
			
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_CANCEL:
					iv_prev.setImageResource(R.drawable.back_btn);
				    break;
				case MotionEvent.ACTION_UP:
			    	iv_prev.setImageResource(R.drawable.back_btn);
			    	intent = new Intent(Digital_Speedo_Activity.this, ClimateActivity.class);
			    	// Previous opens ClimateActivity without a transition animation; next uses the
			    	// default one.
			    	intent.addFlags(intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	intent.putExtra("show_next_previous_bts", true);
					startActivity(intent);
					finish();
				    break;
				case MotionEvent.ACTION_DOWN:
					iv_prev.setImageResource(R.drawable.back_btn_sel);
				    break;
				}
				return true;
			}
		});
	}
	
	/**
	 * update runs on whichever thread calls notifyObservers, so every view change is posted to the
	 * main looper. The strings "Online" and "Offline" switch the Bluetooth icon; other strings are
	 * ignored.
	 */
	class DigitalSpeedoObserver implements Observer
	{

		public void update(Observable observable, Object data)
		{
			Handler handler = new Handler(Looper.getMainLooper());
			if(data instanceof String)
			{
				if(((String)data).equals("Online"))
				{
					handler.post(new Runnable()
					{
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
						public void run() 
						{
							iv_bluetooth.setImageResource(R.drawable.offlineselector);	
						}
					});
				}
			}
			// Speed/RPM data changes nothing on this screen; it only clears the holder's alert
			// flag.
			if(data instanceof SpeedRPMDataHolder)
			{
				handler.post(new Runnable() 
				{   
					public void run()
					{
						try
						{
							// The null check and catch keep a missing or failing holder from
							// throwing on the main thread.
							if(SpeedRPMDataHolder.getInstance() != null)
							{
								SpeedRPMDataHolder.getInstance().setIsAlertNeeded(false);
							}
						}	
						catch(Exception e)
						{
							e.printStackTrace();
						}	
				    }
				});	
			}
			
			if(data instanceof VehicleInfodataHolder)
			{
				handler.post(new Runnable() 
				{   
					public void run() 
					{
						if(VehicleInfodataHolder.getInstance() != null)
						{
							// Values are read from the singleton when the runnable runs, so they
							// may be newer than the notification that queued it.
							updateDTE(VehicleInfodataHolder.getInstance().getDTE());
							updateafe(VehicleInfodataHolder.getInstance().getMileage());
						}
						
				    }
				});	
			}
		}
	}
	void updateafe(double value)
	{
			// The raw value is in tenths: 152 becomes 15.2, shown as "15.20"; with unit "US" it
			// becomes 15.2 × 2.35 = 35.72.
			double mileage = (value/10.0);
            
			 if (db.getUnitStatus().equals("US")) {			 	
				mileage =mileage* 2.35;
			}
            ((TextView) findViewById(R.id.digit_four)).setText(""
					+ String.format("%.2f",mileage));
	
	
	}
	void updateSpeed(int value)
	{
      
		((TextView) findViewById(R.id.digit_one)).setText(""
					+ value);
	}
	void updateDTE(double value)
	{	
		// 1001 is treated as "no value"
		if(value==1001)
			 value=0;
		// The bar compares the reading with the stored DTE threshold. At or below it, primary
		// progress holds the value and secondary is cleared; above it, primary stops at the
		// threshold and secondary holds the value. With threshold 50, a value of 120 gives primary
		// 50 and secondary 120. The bar always uses the unconverted value.
		if(value<= db.getDTEStatus())
		{
			progressBar_dte.setProgress((int) value);
			progressBar_dte.setSecondaryProgress(0);;

		}
		else
		{
			progressBar_dte.setProgress(db.getDTEStatus());
			progressBar_dte.setSecondaryProgress((int) value);

			
		}
		if ( db.getUnitStatus().equals("US"))
		{			
			// The conversion applies only to the text: 400 becomes 248.447 and shows as "248",
			// truncated by the int cast.
			value=value*0.621118012;
			System.out.println("dte when us");
			dte_value.setText(""+(int)value);
			
		}
		else
			dte_value.setText(""+(int)value);

	}
}
