/*
 * Shows a vehicle-info menu screen whose list entries each name an activity class as a string;
 * tapping one loads that class by reflection, starts it and finishes this screen. onCreate must
 * build the list data with setArray before the adapter is created, since both the adapter and the
 * click listener read the same array by position. While the screen is alive, a BluetoothONOFF
 * observer registered on the shared parser in AppConstants swaps the bluetooth icon when "Online"
 * or "Offline" arrives, and onStop removes it. The home icon and the back key both lead to
 * Nortalix_XUVActivity with show_animation reset to 0.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleAdapter;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class VehicleInfoActivity extends Activity{

	private ListView listView;
	private VehicleAdapter vehicleAdapter;
	private ImageView imageTitle, imageHome;
	private Intent intent;
	/**
	 * Filled only by setArray; a list position is used directly as an index here, so the add order
	 * fixes which activity each row opens.
	 */
	ArrayList<VehicleListData> array;
	private ImageView iv_bluetooth;
	private Typeface typefaceBold;
	/**
	 * Kept as a field so onStop can remove the same instance it added; deleting a new
	 * BluetoothONOFF would not match the registered one.
	 */
	private BluetoothONOFF bluetoothONOFF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_info);
		
		iv_bluetooth = (ImageView)findViewById(R.id.imageBlutoothIcon);
		bluetoothONOFF = new BluetoothONOFF();
		// When the parser is null no observer is added, so the icon shows only the state set once
		// by setBlueToothImage on the next line.
		if(AppConstants.ultraHexParserForXUV != null)
		AppConstants.ultraHexParserForXUV.addObserver(bluetoothONOFF);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		
		typefaceBold = Typeface.createFromAsset(getAssets(), "Century Gothic Bold.ttf");
		
		TextView title=(TextView)findViewById(R.id.textTitle);
		title.setText("VEHICLE INFO");
		title.setTypeface(typefaceBold);
		
		imageTitle = (ImageView)findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.car_icon);
		
		imageHome = (ImageView)findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);
		
		setOnTouchListeners();
		DisplayMetrics display = Utils.getDisplayDetails(VehicleInfoActivity.this);
		// For example, a 1280x720 screen passes and gets the home icon raised 5 pixels and the
		// bluetooth icon moved 10 pixels further from the right edge and raised 5.
		if(display.heightPixels > 1000 && display.widthPixels > 700){
			RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams)imageHome.getLayoutParams();		
			homeParams.topMargin -= 5;
			imageHome.setLayoutParams(homeParams);
		
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_bluetooth.getLayoutParams();
			params.rightMargin += 10;
			params.topMargin -= 5;
			iv_bluetooth.setLayoutParams(params);
			
		}
		// Only an exact 960x640 screen matches; its width of 640 fails the check above, so the two
		// adjustments never both apply.
		if (display.heightPixels == 960 && display.widthPixels == 640) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup customFrame = (ViewGroup) inflater.inflate(
					R.layout.custom_title, null, false);
			LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_titleheader);
			layout_header.setBackgroundResource(R.drawable.top_header_hdpi);
			RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) imageHome
					.getLayoutParams();
			homeParams.topMargin -= 5;
			homeParams.rightMargin -= 10;
			imageHome.setLayoutParams(homeParams);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_bluetooth
					.getLayoutParams();
			params.rightMargin -= 10;
			params.topMargin -= 5;
			iv_bluetooth.setLayoutParams(params);

		}
		// Must come before the adapter is built, or the adapter and the click handler would see a
		// null array.
		setArray();
		
		vehicleAdapter = new VehicleAdapter(VehicleInfoActivity.this, array,AppConstants.listItemStyle_Normal2);
		
		listView= (ListView)findViewById(R.id.vehicleListView1);
		
		listView.setAdapter(vehicleAdapter);
		
		// open the activity named by the tapped item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
								
				// A null path leaves the tap without effect; if the class cannot be found, the
				// exception is only printed and this screen stays open.
				if(array.get(index).getPath()!=null)
				{
					try {						
						Intent intent=new Intent(VehicleInfoActivity.this,Class.forName(array.get(index).getPath()));
						intent.putExtra("show_next_previous_bts", true);
						startActivity(intent);
						// Finishing after the start keeps this screen off the back stack, so back
						// from the opened activity skips it.
						finish();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.allscreenmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnVal = true;
		switch (item.getItemId()) {
		case R.id.menu_item_about:
			Intent intent = new Intent(VehicleInfoActivity.this,
					AboutActivity.class);
			// Gives the About screen this activity's full class name under the "parent" key.
			intent.putExtra("parent", getClass().getName());
			startActivity(intent);
			break;

		default:
			// Unhandled items return whatever the superclass decides rather than true.
			returnVal = super.onOptionsItemSelected(item);
		}
		
		return returnVal;
		}

	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity; the main screen is then started explicitly,
		// since it was not left below this one on the stack.
		super.onBackPressed();
		AppConstants.show_animation = 0;
		Intent i = new Intent(VehicleInfoActivity.this,Nortalix_XUVActivity.class);
		startActivity(i);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		AppConstants.selector_flag = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Class.toString adds a prefix, giving "class com.nortalix.ui.VehicleInfoActivity".
		AppConstants.currentactivitypath = VehicleInfoActivity.this.getClass().toString();
		
	}

	/**
	 * Finishes this activity once it is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Any departure finishes this screen, so coming back always runs onCreate again and
		// rebuilds the list; its observer goes.
		if(AppConstants.ultraHexParserForXUV != null)
		AppConstants.ultraHexParserForXUV.deleteObserver(bluetoothONOFF);
		finish();
	}

	private void setOnTouchListeners(){

		imageHome.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning true consumes every event, so the view gets no click callbacks; an
			// ACTION_CANCEL falls to the default branch and leaves the selected icon in place.
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			imageHome.setImageResource(R.drawable.home_icon_sel);
			break;
			case MotionEvent.ACTION_UP:
			imageHome.setImageResource(R.drawable.home_icon);
			AppConstants.show_animation = 0;
			// Finishing before starting the main screen mirrors the back key path, so this screen
			// is not kept.
			finish();
			Intent intent = new Intent(VehicleInfoActivity.this, Nortalix_XUVActivity.class);
			startActivity(intent);
			break;
			default : 
				break;
			}
			return true;
		}
		});

	}
	/**
	 * Adds four rows in a fixed order, so index 0 opens TPMSActivity and index 3 opens
	 * LampWiperActivity; note that "FUEL STATISTICS" maps to Digital_Speedo_Activity.
	 */
	private void setArray(){
		
		VehicleListData tpmsData=new VehicleListData();
		tpmsData.setDisplyText("TIRETRONICS");
		tpmsData.setLeftIcon(R.drawable.tpms_icon_left);
		tpmsData.setPath("com.nortalix.ui.TPMSActivity");
		
		VehicleListData climateInfoData=new VehicleListData();
		climateInfoData.setDisplyText("CLIMATE INFO");
		climateInfoData.setLeftIcon(R.drawable.climate_icon_left);
		climateInfoData.setPath("com.nortalix.ui.ClimateActivity");
		
		VehicleListData fuelStatData=new VehicleListData();
		fuelStatData.setDisplyText("FUEL STATISTICS");
		fuelStatData.setLeftIcon(R.drawable.fuel_level_icon_left);
		fuelStatData.setPath("com.nortalix.ui.Digital_Speedo_Activity");
		
		VehicleListData lampWiperData=new VehicleListData();
		lampWiperData.setDisplyText("LAMP / WIPER STATUS");
		lampWiperData.setLeftIcon(R.drawable.wiper_lamp_icon_left);
		lampWiperData.setPath("com.nortalix.ui.LampWiperActivity");
		
		array= new ArrayList<VehicleListData>();
		
		array.add(tpmsData);
		array.add(climateInfoData);
		array.add(fuelStatData);
		array.add(lampWiperData);
		
		
	}
	/**
	 * Notifications may come from whatever thread the parser uses, so icon changes are posted to
	 * the main looper; any data other than the two exact strings is ignored.
	 */
	class BluetoothONOFF implements Observer{

		@Override
		public void update(Observable observable, Object data) {
			// A new main-thread handler is made on each notification, and nothing is posted unless
			// a matching string arrives.
			Handler handler = new Handler(Looper.getMainLooper());
			
			if(data instanceof String){
				if(((String)data).equals("Online"))
				{
					
					handler.post(new Runnable() {
						@Override
						public void run() {
						iv_bluetooth.setImageResource(R.drawable.onlineselector);
						
						}
					});
				
				}
				if(((String)data).equals("Offline"))
				{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							iv_bluetooth.setImageResource(R.drawable.offlineselector);
							
						}
					});
					
				}
					
			}
		}
		
	}
}
