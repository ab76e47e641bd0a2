/*
 * Shows a speedometer screen whose needle image is turned by a rotation matrix and whose text
 * fields show speed, distance to empty and average fuel economy. onCreate binds the views,
 * registers an inner observer with the shared parser, and pushes the current speed and vehicle
 * holders through it once so the screen starts filled. Each later notification is moved onto the
 * main thread, where the needle, speed, DTE and AFE are redrawn from the holder singletons. onStop
 * removes the observer and finishes the activity.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;
import com.nortalix.util.ImageBluetoothListener;

import java.util.Observable;
import java.util.Observer;

public class Analog_Speedo_Activity extends Activity {
	private double startAngle;
	private boolean[] quadrantTouched = new boolean[5];

	private int dialerHeight = 0;
	private int dialerWidth = 0;
	
	ImageView speed_pointer, iv_bluetooth;
	private Typeface typefaceBoldDigital;;
	/**
	 * Static, so it is shared by every instance; onCreate resets it rather than allocating a new
	 * one.
	 */
	private static Matrix matrix;
	private TextView speedValueText, dteText, afeText;
	private AnalogSpeedoObserver analogSpeedoObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analog_speedo);
		speed_pointer = (ImageView) findViewById(R.id.speed_pointer);
		speedValueText = (TextView) findViewById(R.id.speedValueText);
		dteText = (TextView) findViewById(R.id.dteText);
		afeText = (TextView) findViewById(R.id.afeText);

		analogSpeedoObserver = new AnalogSpeedoObserver();
		// Registered before the two notifyObservers calls below, so the initial pushes already
		// reach this observer.
		AppConstants.ultraHexParserForXUV.addObserver(analogSpeedoObserver);

		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		
		typefaceBoldDigital = Typeface.createFromAsset(getAssets(),
				"DS_DIGIB.TTF");

		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}
		speed_pointer.bringToFront();
		ViewTreeObserver vto = speed_pointer.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Sizes read as zero until layout has run, so the listener keeps checking on each
				// layout pass and only measures once. Then it draws the needle at its zero
				// position around the real centre.
				if (dialerHeight == 0 || dialerWidth == 0) {

					dialerHeight = speed_pointer.getHeight();
					dialerWidth = speed_pointer.getWidth();
					System.out.println("dialerHeight "+dialerHeight+"dialerWidth"+dialerWidth);
					System.out.println("dialerHeight "+speed_pointer.getMeasuredHeight()+"dialerWidth"+speed_pointer.getMeasuredWidth());

					rotateDialer(0);
				}
			}
		});

		speedValueText.setTypeface(typefaceBoldDigital);
		dteText.setTypeface(typefaceBoldDigital);
		afeText.setTypeface(typefaceBoldDigital);
		// Placeholders are shown only when Bluetooth is idle and no vehicle data exists yet.
		if(BluetoothXUVService.getInstance().getState()==BluetoothXUVService.STATE_NONE
				&& VehicleInfodataHolder.getInstance()==null){
			afeText.setText("AFE = --");
			dteText.setText("DTE = --");
		}
		SpeedRPMDataHolder.getInstance().setIsAlertNeeded(false);
		AppConstants.ultraHexParserForXUV.setchangedata();
		AppConstants.ultraHexParserForXUV
				.notifyObservers(SpeedRPMDataHolder.getInstance());

		AppConstants.ultraHexParserForXUV.setchangedata();
		// The holder is created if absent, because the next call and the observer's DTE and AFE
		// reads use it.
		if(VehicleInfodataHolder.getInstance()==null)VehicleInfodataHolder.initInstance();
		VehicleInfodataHolder.getInstance().setIsAlertNeeded(false);
		AppConstants.ultraHexParserForXUV
		.notifyObservers(VehicleInfodataHolder.getInstance());
	}

	protected void onResume() {
		super.onResume();
		// Stores the class string, for example "class com.nortalix.ui.Analog_Speedo_Activity".
		AppConstants.currentactivitypath = this.getClass().toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen finishes it, so returning runs onCreate again; its observer goes.
		AppConstants.ultraHexParserForXUV.deleteObserver(analogSpeedoObserver);
		this.finish();
	}

	/**
	 * Rotate needle to degrees.
	 * 
	 * @param degrees
	 *            - degrees to rotate needle to
	 */
	private void rotateDialer(float degrees) {
		matrix.reset();
		// Speed maps to one degree per unit, less a fixed 19 degree offset, turned about the image
		// centre; for example, speed 60 rotates the needle by 41 degrees.
		matrix.postRotate(degrees-19, dialerWidth / 2, dialerHeight / 2);
		speed_pointer.setImageMatrix(matrix);
	}

	/**
	 * 
	 * Return the angle of the cursor relative to the Dialer
	 * 
	 */

	private double getAngle(double xTouch, double yTouch) {
		// Shifts the touch to centre-based coordinates with y pointing up. With a 200 by 200
		// dialer, a touch at (200,100) gives 0 degrees, (100,0) gives 90, (0,100) gives 180 and
		// (100,200) gives 270.
		double x = xTouch - (dialerWidth / 2d);
		double y = dialerHeight - yTouch - (dialerHeight / 2d);

		switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

			// Quad 2 / 3 is handled the Same
		case 2:
		case 3:
			return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

		case 4:
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		default:
			// ignore, cannot happen
			return 0;
		}
	}

	/**
	 * 
	 * Simple helper to determine the quadrant of a coordinates relative to the
	 * Dialer
	 * 
	 * 
	 */
	private static int getQuadrant(double x, double y) {
		// Points on an axis fall on the right side when x is 0 and the upper side when y is 0.
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

    class AnalogSpeedoObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
        	
        	// Notifications may come from any thread, so every view change is posted to the main
        	// looper.
        	Handler handler = new Handler(Looper.getMainLooper());
			if (data instanceof String) {
				if (((String) data).equals("Online")) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							iv_bluetooth.setImageResource(R.drawable.onlineselector);
						}
					});
				}
				if (((String) data).equals("Offline")) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							iv_bluetooth.setImageResource(R.drawable.offlineselector);
							
							// Going offline returns the needle and speed text to zero.
							rotateDialer(0);
							updateSpeed(0);
						}
					});
				}
			}
			if (data instanceof SpeedRPMDataHolder) {
                                handler.post(new Runnable() {
					
					@Override 
					public void run() { 
                                                //TODO Need to handle null properly
	                                        try {
                                                    // Values are read from the singleton holders, not
                                                    // from the data argument. Any exception inside is
                                                    // printed and dropped, so the posted task never
                                                    // throws on the main thread.
                                                    if(SpeedRPMDataHolder.getInstance() !=null){
	                                                rotateDialer(SpeedRPMDataHolder.getInstance().getSpeed());
	                                                updateSpeed(SpeedRPMDataHolder.getInstance().getSpeed());
	                                                updateDTE(VehicleInfodataHolder.getInstance().getDTE());
	                                                updateafe(VehicleInfodataHolder.getInstance().getMileage());
	                                                SpeedRPMDataHolder.getInstance().setIsAlertNeeded(false);
                                            }
					} catch (Exception e) {
                                                e.printStackTrace();
                                            } 
					}
				});
			}
		}
    }


    
	void updateSpeed(int speed) {
		speedValueText.setText("" + speed);
	}
	/**
	 * The raw value is in tenths, as on the fuel statistics screen: 152 shows "AFE = 15.20", and
	 * for "US" 15.2 * 2.35 shows "AFE = 35.72".
	 */
	void updateafe(int afe) {
		DBAdapter dbAdapter = new DBAdapter(Analog_Speedo_Activity.this);
		// The unit setting is read from the database on every call.
		double mileage = (afe / 10.0);
		if (dbAdapter.getUnitStatus().equals("US")) {
			mileage = mileage * 2.35;
		}
		afeText.setText("AFE = " + String.format("%.2f", mileage));
	}
	
	void updateDTE(int dte){
		DBAdapter dbAdapter = new DBAdapter(Analog_Speedo_Activity.this);
		try {
			// The text turns red only when DTE is non-zero and at or below the stored threshold;
			// with a threshold of 50, 40 is red while 0 and 60 stay normal.
			if(dte<=dbAdapter.getDTEStatus() && dte !=0)
				dteText.setTextColor(getResources().getColor(R.color.red));
			else
				dteText.setTextColor(getResources().getColor(R.color.analog_speed_normal));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		dteText.setText("DTE = "+dte);
	
	}
}
