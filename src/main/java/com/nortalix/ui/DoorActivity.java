/*
 * Shows which doors are open and whether the hood and back are open, from a status bitfield held
 * in DoorStatusDataHolder. onCreate sets up the title bar, registers a DoorStatusObserver with the
 * shared parser and broadcasts the current holder so the car diagram is drawn at once. The
 * observer posts to the main thread. There updateForAllStatus maps each bit to a door image or to
 * the visibility of the hood and back overlays, then the holder's alert flag is cleared. onStop
 * unregisters the observer and finishes the activity, and both home and back leave with
 * FLAG_ACTIVITY_CLEAR_TOP.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DoorStatusDataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.Observable;
import java.util.Observer;

public class DoorActivity extends Activity {

	private Typeface typefaceBold;
	private ImageView imageTitle; 
	private ImageView imageHome;
	private ImageView iv_bluetooth;
	private DoorStatusObserver doorStatusObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_door_open);
		
		// Set here as well as in onResume, so the path is current from creation.
		AppConstants.currentactivitypath=getClass().toString();
		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		

		typefaceBold =Typeface.createFromAsset(getAssets(),"Century Gothic Bold.ttf");
		TextView titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText("DOOR OPEN");
		titleView.setTypeface(typefaceBold);

		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.door_open_logo);
		imageHome = (ImageView) findViewById(R.id.imageHome);
		 DisplayMetrics displaymetrics=Utils.getDisplayDetails(this);
		   // Pixel margin tweaks on RelativeLayout parameters; since 960 is not above 1000, at
		   // most one of the two blocks runs.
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
		imageHome.setImageResource(R.drawable.home_icon);
		setOnTouchListeners();
		
		doorStatusObserver = new DoorStatusObserver();
		// Added before the broadcast below so this screen receives the current status.
		AppConstants.ultraHexParserForXUV.addObserver(doorStatusObserver);
		// java.util.Observable notifies only while its changed flag is set, so the flag is raised
		// before notifyObservers.
		AppConstants.ultraHexParserForXUV.setchangedata();		
		
		// The holder may not exist yet, so it is created before its alert flag is cleared and it
		// is broadcast.
		if(DoorStatusDataHolder.getInstance() == null)
		{
			DoorStatusDataHolder.initInstance();
		}
		DoorStatusDataHolder.getInstance().setIsAlertNeeded(false);

		if(DoorStatusDataHolder.getInstance() == null)
		{
			DoorStatusDataHolder.initInstance();
		}
		AppConstants.ultraHexParserForXUV.notifyObservers(DoorStatusDataHolder.getInstance());


	}
	private void setOnTouchListeners() {
		// Returning true for ACTION_DOWN lets ACTION_UP arrive here. On release the activity
		// finishes and the home screen opens with FLAG_ACTIVITY_CLEAR_TOP, which clears any
		// activities stacked above an existing home instance.
		imageHome.setOnTouchListener(new OnTouchListener() {		
			private Intent intent;
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {			
				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
				    break;
				case MotionEvent.ACTION_UP:
					AppConstants.show_animation=0;
					imageHome.setImageResource(R.drawable.home_icon);
					finish();
					intent = new Intent(DoorActivity.this, Nortalix_XUVActivity.class);
					intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				    break;
				}
				return true;
			}
		});
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.allscreenmenu, menu);
		// The menu is always shown here; menu_item_about is the only item handled in this class,
		// and it opens AboutActivity.
		return true;	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent=null;
		switch (item.getItemId()) {	
		case R.id.menu_item_about:
			intent=new Intent(this,AboutActivity.class);
			// The parent extra passes this class name to AboutActivity.
			intent.putExtra("parent", getClass().getName());
			this.startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	protected void onResume() {
		super.onResume();
		AppConstants.currentactivitypath=getClass().toString();
	}
	@Override
	
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps this screen out of the back stack. The next door alert creates a
		// new instance, so this one's observer goes.
		AppConstants.ultraHexParserForXUV.deleteObserver(doorStatusObserver);
		finish();
	}
	/**
	 * After super finishes this screen, WarningsActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
	 * so an existing instance in the task comes forward and the activities above it are cleared.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(DoorActivity.this,WarningsActivity.class);
		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * A new intent delivered to a running instance is only logged; setIntent is not called, so
	 * getIntent keeps the original intent and the diagram is not refreshed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("on new intent called");
	}
	
	class DoorStatusObserver implements Observer
	{

		/**
		 * Called on the notifying thread, so view changes go through a main-looper Handler;
		 * "Online" and "Offline" swap the Bluetooth icon.
		 */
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
			if(data instanceof DoorStatusDataHolder)
			{
				handler.post(new Runnable() 
				{
					public void run() 
					{
						if(DoorStatusDataHolder.getInstance() != null)
						{
							// The status is read from the singleton when the runnable runs, and
							// the alert flag is cleared only after the diagram is updated.
							updateForAllStatus(DoorStatusDataHolder.getInstance().getStatus());
							DoorStatusDataHolder.getInstance().setIsAlertNeeded(false);
						}
					}
				});	
			}
		}
	}
	// Bits 5..0: back right, back left, front right, front left door, hood, back
	void updateForAllStatus( int doorStatus) {
		// The int is narrowed to a byte, so only its low eight bits are tested. For example, 36
		// (binary 100100) sets bits 5 and 2, so the back right and front left doors show open and
		// the other doors closed, while the hood and back overlays are hidden.
		System.out.println("errorcode--   " + doorStatus + " in bin "
				+ Integer.toBinaryString(doorStatus));

		if (Utils.isBitSet((byte) doorStatus, 5))
			((ImageView) findViewById(R.id.backRightDoorOpen))
					.setImageResource(R.drawable.back_right_door_open);
		else
			((ImageView) findViewById(R.id.backRightDoorOpen))
					.setImageResource(R.drawable.back_right_door_close);

		if (Utils.isBitSet((byte) doorStatus, 4))
			((ImageView) findViewById(R.id.backLeftDoorOpen))
					.setImageResource(R.drawable.back_left_door_open);
		else
			((ImageView) findViewById(R.id.backLeftDoorOpen))
					.setImageResource(R.drawable.back_left_door_close);

		if (Utils.isBitSet((byte) doorStatus, 3))
			((ImageView) findViewById(R.id.frontRightDoorOpen))
					.setImageResource(R.drawable.front_right_door_open);
		else
			((ImageView) findViewById(R.id.frontRightDoorOpen))
					.setImageResource(R.drawable.front_right_door_close);

		if (Utils.isBitSet((byte) doorStatus, 2))
			((ImageView) findViewById(R.id.frontLeftDoorOpen))
					.setImageResource(R.drawable.front_left_door_open);
		else
			((ImageView) findViewById(R.id.frontLeftDoorOpen))
					.setImageResource(R.drawable.front_left_door_close);

		// The hood and the back each use one overlay toggled between VISIBLE and INVISIBLE, so the
		// layout keeps its space when hidden.
		if (Utils.isBitSet((byte) doorStatus, 1))
		{
			ImageView iView =((ImageView) findViewById(R.id.Hood_door_open));
			iView.setVisibility(ImageView.VISIBLE);
		}

		else
		{
			ImageView iView =((ImageView) findViewById(R.id.Hood_door_open));
			iView.setVisibility(ImageView.INVISIBLE);
		}
		if (Utils.isBitSet((byte) doorStatus, 0))
		{
			ImageView iView =((ImageView) findViewById(R.id.Back_open));
			iView.setVisibility(ImageView.VISIBLE);
		}

		else
		{
			ImageView iView =((ImageView) findViewById(R.id.Back_open));
			iView.setVisibility(ImageView.INVISIBLE);
		}

	}

}
