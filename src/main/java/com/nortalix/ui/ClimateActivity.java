/*
 * Shows climate-control status (AC, econ, auto, recirculation, airflow mode, blower level, inside
 * and outside temperature) that a shared parser pushes as observer notifications. onCreate builds
 * the views and adjusts their layout for tall screens and for exactly 960x640. It then registers a
 * ClimateObserver on the parser held in AppConstants and notifies it at once with the current
 * ClimateDataHolder, so the last known values appear without waiting for new data. The observer
 * posts all view changes to the main thread: the strings "Online" and "Offline" swap the Bluetooth
 * icon, and a ClimateDataHolder drives the update_Status_* and temperature setters. onStop removes
 * the observer and finishes the activity, so each visit builds a fresh instance, and the next,
 * previous and home touch handlers move between screens.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.data.ClimateDataHolder;
import com.nortalix.data.DBAdapter;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ClimateActivity extends Activity {
	/**
	 * Maps blower levels 1 to 8 to the ids of the dot views. It is filled in onCreate and must be
	 * filled before any observer update, because the blower methods look up ids by these keys.
	 */
	HashMap<Integer, Integer> blower_levels = new HashMap<Integer, Integer>();
	HashMap<Integer, Integer> ac_modes = new HashMap<Integer, Integer>();
	/**
	 * Maps Celsius values on half-degree steps from 17.5 to 31.5 to whole Fahrenheit values. Keys
	 * are Float, so a lookup only hits when the float equals a stored step exactly.
	 */
	HashMap<Float, Integer> tempfarenheight = new HashMap<Float, Integer>();

	/**
	 * Last holder delivered to the observer. The posted Runnable reads it when it runs, not when
	 * it is posted.
	 */
	ClimateDataHolder climateDataHolder;

	private ImageView imageTitle, imageHome;
	private ImageView iv_bluetooth;
	ImageView mode1, iv_next, iv_prev;

	private Typeface typefaceBold;
	/**
	 * Kept so that onStop can remove the same instance that onCreate added.
	 */
	private ClimateObserver climateObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.climate_screen);

		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		inintFarenValues();
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		AcknackUtility.setBlueToothImage(iv_bluetooth);

		init_blower_levels_HashMap();

		iv_prev = (ImageView) findViewById(R.id.iv_prev);
		iv_next = (ImageView) findViewById(R.id.iv_next);

		mode1 = (ImageView) findViewById(R.id.mode_one);

		TextView inTemp = (TextView) findViewById(R.id.tv_in_degree_celcius);
		TextView outTemp = (TextView) findViewById(R.id.tv_out_degree_celcius);

		new DBAdapter(ClimateActivity.this);

		DisplayMetrics displayMetrics = Utils.getDisplayDetails(this);

		// && binds tighter than ||, so this reads as height above 1000, or exactly 960x640. For
		// example 1280x720 qualifies and 800x480 does not.
		if (displayMetrics.heightPixels > 1000
				|| displayMetrics.heightPixels == 960
				&& displayMetrics.widthPixels == 640) {


			ViewGroup viewById2 = (ViewGroup) findViewById(R.id.layoutAC);

			for (int i = 0; i < viewById2.getChildCount(); i++) {
				View childAt2 = viewById2.getChildAt(i);
				if (childAt2 instanceof TextView) {
					((TextView) childAt2).setTextSize(16);
				}
				if (childAt2 instanceof Button) {
					((Button) childAt2).setTextSize(16);
				}

			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewById2
					.getLayoutParams();
			// The casts assume the parent is a LinearLayout, otherwise a ClassCastException is
			// thrown. The negative top margin lifts the block by 54 px and the negative right
			// margin stretches it 8 px outward.
			params.setMargins(0, -54, -8, 0);
			viewById2.setLayoutParams(params);

			viewById2 = (ViewGroup) findViewById(R.id.layoutECON);

			for (int i = 0; i < viewById2.getChildCount(); i++) {
				View childAt2 = viewById2.getChildAt(i);
				if (childAt2 instanceof TextView) {
					((TextView) childAt2).setTextSize(16);
				}
				if (childAt2 instanceof Button) {
					((Button) childAt2).setTextSize(16);
				}

			}

			params = (LinearLayout.LayoutParams) viewById2.getLayoutParams();
			params.setMargins(-8, -54, 0, 0);
			viewById2.setLayoutParams(params);

			viewById2 = (ViewGroup) findViewById(R.id.layoutAutoinner);

			for (int i = 0; i < viewById2.getChildCount(); i++) {
				View childAt2 = viewById2.getChildAt(i);
				if (childAt2 instanceof TextView) {
					((TextView) childAt2).setTextSize(16);
				}
				if (childAt2 instanceof Button) {
					((Button) childAt2).setTextSize(16);
				}

			}

			viewById2 = (ViewGroup) findViewById(R.id.ll);

			for (int i = 0; i < viewById2.getChildCount(); i++) {
				View childAt2 = viewById2.getChildAt(i);
				// Labels whose text contains "TEMP" get size 12; every other TextView or Button in
				// this row gets 16.
				if (childAt2 instanceof TextView) {
					if (((TextView) childAt2).getText().toString()
							.contains("TEMP")) {
						((TextView) childAt2).setTextSize(12);
					} else {
						((TextView) childAt2).setTextSize(16);
					}
				}
				if (childAt2 instanceof Button) {
					((Button) childAt2).setTextSize(16);
				}

			}

			viewById2.setPadding(50, 2, 0, 0);

			LinearLayout ll = (LinearLayout) findViewById(R.id.layoutInTemp);

			System.out.println("ll.getLayoutParams()" + ll.getLayoutParams()
					+ "params " + params);

			// The parent of layoutInTemp must be a RelativeLayout for this cast. The margins are
			// added to the current values, so the shift is relative to the layout file.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ll
					.getLayoutParams();
			// A 960x640 screen moves 60 px right and 15 px down; the other tall screens move 80 px
			// right and 10 px down.
			if (displayMetrics.heightPixels == 960
					&& displayMetrics.widthPixels == 640) {
				params1.leftMargin = params1.leftMargin + 60;
				params1.topMargin = params1.topMargin + 15;
			} else {
				params1.leftMargin = params1.leftMargin + 80;
				params1.topMargin = params1.topMargin + 10;
			}
			ll.setLayoutParams(params1);

			for (int i = 0; i < ll.getChildCount(); i++) {
				View childAt2 = ll.getChildAt(i);
				if (childAt2 instanceof TextView) {
					if (((TextView) childAt2).getText().toString()
							.contains("TEMP")) {
						((TextView) childAt2).setTextSize(12);
					} else {
						((TextView) childAt2).setTextSize(16);
					}
				}
				if (childAt2 instanceof Button) {
					((Button) childAt2).setTextSize(16);
				}

			}
		}

		// getExtras() must not be null, so starting this screen with no extras at all throws. If
		// the key is absent, getBoolean yields false and both arrows are hidden.
		if (getIntent().getExtras().getBoolean("show_next_previous_bts")) {
			iv_prev.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.VISIBLE);
		} else {
			iv_prev.setVisibility(View.GONE);
			iv_next.setVisibility(View.GONE);

		}

		typefaceBold = Typeface.createFromAsset(getAssets(),
				"Century Gothic Bold.ttf");

		TextView txtTitle = (TextView) findViewById(R.id.textTitle);
		txtTitle.setText("CLIMATE INFO");
		txtTitle.setTypeface(typefaceBold);

		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.climate_logo);

		// Home button on top
		imageHome = (ImageView) findViewById(R.id.imageHome);

		imageHome.setImageResource(R.drawable.home_icon);

		// Separate from the block above. Only screens taller than 1000 and wider than 700 px lift
		// the home and Bluetooth icons by 5 px and move Bluetooth 10 px further from the right
		// edge. This block and the 960x640 one below never both apply.
		if (displayMetrics.heightPixels > 1000
				&& displayMetrics.widthPixels > 700) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
					.getLayoutParams();
			
			params.topMargin = params.topMargin - 5;

			imageHome.setLayoutParams(params);
			
			RelativeLayout.LayoutParams bts_params = (RelativeLayout.LayoutParams) iv_bluetooth
					.getLayoutParams();
			bts_params.rightMargin = bts_params.rightMargin + 10;
			bts_params.topMargin = bts_params.topMargin - 5;

			iv_bluetooth.setLayoutParams(bts_params);
		}

		if (displayMetrics.heightPixels == 960
				&& displayMetrics.widthPixels == 640) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
					.getLayoutParams();
			params.topMargin = params.topMargin - 5;
			params.rightMargin = params.rightMargin - 10;

			imageHome.setLayoutParams(params);
			
			RelativeLayout.LayoutParams bts_params = (RelativeLayout.LayoutParams) iv_bluetooth
					.getLayoutParams();
			bts_params.rightMargin = bts_params.rightMargin - 10;
			bts_params.topMargin = bts_params.topMargin - 5;
			iv_bluetooth.setLayoutParams(bts_params);
		}
		// Must come after imageHome, iv_next and iv_prev are assigned, since the listeners are
		// attached to those fields.
		setOnTouchListeners();

		// The parser is created lazily and kept in AppConstants, so other screens share the same
		// instance.
		if (AppConstants.ultraHexParserForXUV == null) {
			AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(this);
		}
		// A new observer is added on every onCreate and removed in onStop.
		climateObserver = new ClimateObserver();
		AppConstants.ultraHexParserForXUV.addObserver(climateObserver);

		// Called right before notifyObservers. A java.util.Observable only delivers a notification
		// when its changed flag has been set.
		AppConstants.ultraHexParserForXUV.setchangedata();

		// Ensures a holder exists, so the notification below carries a non-null ClimateDataHolder.
		if (ClimateDataHolder.getInstance() == null) {
			ClimateDataHolder.initInstance();
		}

		AppConstants.ultraHexParserForXUV
				.notifyObservers(ClimateDataHolder.getInstance());

	}

	private void init_blower_levels_HashMap() {
		blower_levels.put(1, R.id.blower_level_one);
		blower_levels.put(2, R.id.blower_level_two);
		blower_levels.put(3, R.id.blower_level_three);
		blower_levels.put(4, R.id.blower_level_four);
		blower_levels.put(5, R.id.blower_level_five);
		blower_levels.put(6, R.id.blower_level_six);
		blower_levels.put(7, R.id.blower_level_seven);
		blower_levels.put(8, R.id.blower_level_eight);

	}

	/**
	 * Builds 29 entries: 17.5 maps to 62, 18.0 to 63, and so on up to 31.5, which maps to 90. The
	 * loop stops once celsius reaches 32, and half steps are exact in float, so the keys match
	 * later casts of half-degree doubles.
	 */
	public void inintFarenValues() {
		int i = 62;
		float celsius = 17.5f;
		while (celsius < 32) {
			tempfarenheight.put(celsius, i);
			celsius = (float) (celsius + 0.5);
			i++;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the class name of the visible screen in shared state.
		AppConstants.currentactivitypath = getClass().toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This pairs with the addObserver in onCreate. Finishing here means that leaving the
		// screen for any reason ends it.
		AppConstants.ultraHexParserForXUV.deleteObserver(climateObserver);
		ClimateActivity.this.finish();
	}

	/**
	 * After the default back handling, a screen opened with both arrows visible goes to
	 * VehicleInfoActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (iv_next.getVisibility() == View.VISIBLE
				&& iv_prev.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(ClimateActivity.this,
					VehicleInfoActivity.class);
			startActivity(intent);
		}
	}

	private void setOnTouchListeners() {
		// ACTION_DOWN shows the pressed icon. ACTION_UP restores it, resets show_animation,
		// finishes and opens Nortalix_XUVActivity. Returning true consumes the DOWN event, so the
		// UP for the same gesture is delivered here.
		imageHome.setOnTouchListener(new View.OnTouchListener() {

			private Intent intent;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;

				case MotionEvent.ACTION_UP:
					imageHome.setImageResource(R.drawable.home_icon);

					AppConstants.show_animation = 0;
					ClimateActivity.this.finish();
					intent = new Intent(ClimateActivity.this,
							Nortalix_XUVActivity.class);
					startActivity(intent);
					break;
				}
				return true;
			}
		});
		// Next opens Digital_Speedo_Activity with the flag set to true, so that screen also shows
		// its arrows.
		iv_next.setOnTouchListener(new View.OnTouchListener() {

			private Intent intent;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_next.setImageResource(R.drawable.next_btn_sel);
					break;

				case MotionEvent.ACTION_UP:
					iv_next.setImageResource(R.drawable.next_btn);
					intent = new Intent(ClimateActivity.this,
							Digital_Speedo_Activity.class);
					intent.putExtra("show_next_previous_bts", true);
					startActivity(intent);
					ClimateActivity.this.finish();

					break;
				}
				return true;
			}
		});
		// Previous opens TPMSActivity with no transition animation, again with the arrows enabled.
		iv_prev.setOnTouchListener(new View.OnTouchListener() {

			private Intent intent;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_prev.setImageResource(R.drawable.back_btn_sel);
					break;

				case MotionEvent.ACTION_UP:
					iv_prev.setImageResource(R.drawable.back_btn);
					intent = new Intent(ClimateActivity.this,
							TPMSActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("show_next_previous_bts", true);
					startActivity(intent);
					ClimateActivity.this.finish();

					break;
				}
				return true;
			}
		});
	}

	/**
	 * A value of 0.0 shows "--", below 17.5 shows "Lo" and above 31.5 shows "Hi". In US units an
	 * in-range value is looked up in the table: 22.0 gives 62 + (22.0-17.5)/0.5 = 71°F. In Celsius
	 * the double is printed as is, e.g. "22.0°C".
	 */
	private void set_IN_Temp(double i) {

		TextView button = (TextView) findViewById(R.id.tv_in_degree_celcius);

		// A new DBAdapter is created on every call to read the unit setting.
		DBAdapter db = new DBAdapter(ClimateActivity.this);
		System.out.println("in temp i value=>" + i);
		if (db.getUnitStatus().equals("US")) {
			if (i == 0.0) {
				button.setText("--" + "°F");
			} else if (i < 17.5) {
				button.setText("Lo" + "°F");
			} else if (i > 31.5) {
				button.setText("Hi" + "°F");
			} else {
				button.setText((String.valueOf(tempfarenheight
						.get((float) i))) + "°F");
			}

		} else {
			if (i == 0.0) {
				button.setText("--" + "°C");
			} else if (i < 17.5) {
				button.setText("Lo" + "°C");
			} else if (i > 31.5) {
				button.setText("Hi" + "°C");
			} else {
				button.setText(i + "°C");
			}
		}
		return;

	}

	/**
	 * Level 0 or 1 leaves every dot dark. Level n from 2 to 9 lights dots 1 to n-1, so 4 lights
	 * three dots and 9 lights all eight. Above 9 the loop never runs.
	 */
	public void update_Status_Blwr(int status_Blwr) {
		if (status_Blwr == 0 || status_Blwr == 1) {
			init_blower_level_modes();
		} else {
			init_blower_level_modes();
			// Light one dot per blower level above the first
			int i = 2;
			// The bound of 9 keeps the key i-1 within 1..8, so the lookup always finds a view id.
			while (i <= status_Blwr && status_Blwr <= 9) {
				ImageView imageView = (ImageView) findViewById(blower_levels
						.get(i - 1));
				imageView
						.setImageDrawable(getResources().getDrawable(
								R.drawable.fan_dot_light));

				i++;
			}
		}
	}

	/**
	 * Run before lighting, so that dropping from a high level to a low one leaves no stale lit
	 * dots.
	 */
	private void init_blower_level_modes() {

		// Reset all blower level dots to dark
		ImageView imageView_blower_one = (ImageView) findViewById(blower_levels
				.get(1));
		ImageView imageView_blower_two = (ImageView) findViewById(blower_levels
				.get(2));
		ImageView imageView_blower_three = (ImageView) findViewById(blower_levels
				.get(3));
		ImageView imageView_blower_four = (ImageView) findViewById(blower_levels
				.get(4));
		ImageView imageView_blower_five = (ImageView) findViewById(blower_levels
				.get(5));
		ImageView imageView_blower_six = (ImageView) findViewById(blower_levels
				.get(6));
		ImageView imageView_blower_seven = (ImageView) findViewById(blower_levels
				.get(7));
		ImageView imageView_blower_eight = (ImageView) findViewById(blower_levels
				.get(8));
		
		imageView_blower_one
				.setImageDrawable(getResources().getDrawable(
						R.drawable.fan_dot_dark));
		imageView_blower_two.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_three.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_four.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_five.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_six.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_seven.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
		imageView_blower_eight.setImageDrawable(getResources().getDrawable(
				R.drawable.fan_dot_dark));
	}

	public void update_Status_REC(int status_REC) {

		ImageView image = (ImageView) findViewById(R.id.iv_recirculate_freshair);

		// Only 1 shows the inside-air image; any other value shows the outside one.
		if (status_REC == 1) {
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.car_inside));
		} else {
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.car_outside));
		}
	}

	// 1.On 0.OFF
	public void update_Status_Auto(int status_Auto) {
		Button button = (Button) findViewById(R.id.btn_Auto_ON_OFF);
		// Only 1 shows ON; any other value, unexpected codes included, shows OFF.
		if (status_Auto == 1) {
			button.setText("ON");
		} else {
			button.setText("OFF");
		}

	}

	// 1.On 0.OFF
	public void update_Status_ECON(int status_ECON) {
		Button button = (Button) findViewById(R.id.btn_Econ_ON_OFF);
		if (status_ECON == 1) {
			button.setText("ON");
		} else {
			button.setText("OFF");
		}

	}

	public void update_Status_Mode(int status_Mode) {
		initModes(status_Mode);
	}

	/**
	 * Codes 1 to 5 select icon_2, icon_4, icon_3, icon_5 and icon_1 in that order. Any other code
	 * leaves the previous icon in place.
	 */
	private void initModes(int mode) {
		System.out.println("mode   " + mode);
		if (mode == 5) {
			mode1.setImageDrawable(getResources().getDrawable(R.drawable.icon_1));
		
		}
		if (mode == 1) {
			mode1.setImageDrawable(getResources().getDrawable(R.drawable.icon_2));
		
		}
		if (mode == 3) {
			mode1.setImageDrawable(getResources().getDrawable(R.drawable.icon_3));
			
		}
		if (mode == 2) {
			mode1.setImageDrawable(getResources().getDrawable(R.drawable.icon_4));
			
		}
		if (mode == 4) {
			mode1.setImageDrawable(getResources().getDrawable(R.drawable.icon_5));
			
		}

	}

	// 1.On 0.OFF
	public void update_Status_AC(int status_AC) {

		Button button = (Button) findViewById(R.id.btn_AC_ON_OFF);

		// As with the other switches, only 1 reads ON.
		if (status_AC == 1) {
			button.setText("ON");
		} else {
			button.setText("OFF");
		}

	}

	/**
	 * An inner class, so it reads and changes the activity's views and fields directly.
	 */
	class ClimateObserver implements Observer {

		public ClimateObserver() {

		}

		LinearLayout layout;

		@Override
		public void update(Observable observable, Object data) {

			// update may arrive on the parser's thread, so all view work is posted to the main
			// looper.
			Handler handler = new Handler(Looper.getMainLooper());

			if (data instanceof String) {

				// Strings other than these two are ignored.
				if (((String) data).equals("Online")) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							iv_bluetooth
									.setImageResource(R.drawable.onlineselector);

						}
					});

				}
				if (((String) data).equals("Offline")) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							iv_bluetooth
									.setImageResource(R.drawable.offlineselector);

						}
					});

				}
			}
			if (data instanceof ClimateDataHolder) {

				// If a second update overwrites this field before the first Runnable runs, both
				// Runnables show the newer holder.
				climateDataHolder = (ClimateDataHolder) data;

				handler.post(new Runnable() {

					@Override
					public void run() {
						System.out.println("in climate update...");
						update_Status_AC(climateDataHolder.getStatus_AC());
						update_Status_Mode(climateDataHolder.getStatus_Mode());
						update_Status_ECON(climateDataHolder.getStatus_ECON());
						update_Status_Auto(climateDataHolder.getStatus_Auto());
						update_Status_REC(climateDataHolder.getStatus_REC());
						update_Status_Blwr(climateDataHolder.getStatus_Blwr());
						set_IN_Temp(climateDataHolder.getIN_TEMP());
						set_OUT_TEmp(climateDataHolder.getOUT_TEMP());
						// Clears the alert flag on the singleton from getInstance, not on the
						// holder delivered here.
						ClimateDataHolder.getInstance().setIsAlertNeeded(false);

					}

				});

			}

		}

		/**
		 * In US units 0.0 shows "--"; any other value is converted as C*9/5+32 and truncated
		 * toward zero, so 21.5 gives 38.7+32 = 70.7 and shows 70°F. In Celsius, 0.0 and -40.0 show
		 * "--"; other values are truncated, so 21.7 shows 21°C.
		 */
		private void set_OUT_TEmp(double i) {

			TextView button = (TextView) findViewById(R.id.tv_out_degree_celcius);
			DBAdapter db = new DBAdapter(ClimateActivity.this);

			System.out.println("db.getUnitStatus()=>" + db.getUnitStatus());
			if (db.getUnitStatus().equals("US")) {
				if (i == 0.0) {
					button.setText("--" + "°F");
				} else {
					double faren = (i * 9.0) / 5.0;
					int farenhtemp = (int) (faren + 32.0);
					button.setText(farenhtemp + "°F");
				}

			} else {
				if (i == 0.0 || i == -40.0) {
					button.setText("--" + "°C");
				} else {
					button.setText((int) i + "°C");

				}

			}

		}

	}

}
