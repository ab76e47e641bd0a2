/*
 * Shows the tyre pressure and temperature screen and keeps it current from the shared parser
 * `AppConstants.ultraHexParserForXUV`. `onCreate` registers a `TPMSObserver` and then notifies it
 * at once with the `TPMSDataHolder` singleton, so the screen draws the current readings without
 * waiting for new data. The observer turns the holder's status bitmasks into the five `tyre_*`
 * flags. It posts one `ValueUpdater` per reading and then `tyreStatusUiHandler` to the main
 * looper, so every view change happens there. `onStop` unregisters the observer and finishes the
 * screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.TPMSDataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.Observable;
import java.util.Observer;

public class TPMSActivity extends Activity {

    private ImageView imageTitle;
    private ImageView imageHome;
    ImageView iv_prev,iv_next;
    private Typeface typefaceBold;
    private ImageView iv_bluetooth;
    private TPMSObserver tpmsObserver;
    TextView optimumTempText;
    /**
     * Built as a field initialiser with the activity as its context; its unit status picks Celsius
     * or Fahrenheit text both here and in `ValueUpdater`.
     */
    DBAdapter db = new DBAdapter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.typefaceBold = Typeface.createFromAsset(getAssets(),"Century Gothic Bold.ttf");
        setContentView(R.layout.tpms_screen);
        optimumTempText =(TextView)findViewById(R.id.text_optimum_temp);
        // The "US" unit status converts the 40 °C lower bound with F = C × 1.8 + 32, giving 104;
        // the 122 °F upper bound is already the converted 50 °C (50 × 1.8 + 32 = 122).
        if(db.getUnitStatus().equals("US")){
        	double lowTemperature = 40;
        	lowTemperature = (lowTemperature * 1.8) + 32;
        	int lowFahrenheit = (int) lowTemperature;
        	int highFahrenheit = 122;
        	optimumTempText.setText("Optimum Tire Temperature = "+lowFahrenheit+"\u00B0F"+" to "+highFahrenheit+"\u00B0F");
         
         }
         else{
        	 optimumTempText.setText("Optimum Tire Temperature = 40\u00B0C to 50\u00B0C");
         }
        iv_bluetooth = (ImageView)findViewById(R.id.imageBlutoothIcon);
        AcknackUtility.setBlueToothImage(iv_bluetooth);
        iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
        iv_prev=(ImageView)findViewById(R.id.iv_prev);
		iv_next=(ImageView)findViewById(R.id.iv_next);
		// The extra is true when the screen is reached through the previous/next chain of screens.
		// It decides both arrow visibility here and, later, where back goes and whether the
		// options menu shows.
		if(getIntent().getExtras().getBoolean("show_next_previous_bts"))
		{
			iv_prev.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.VISIBLE);
		}else
		{
			iv_prev.setVisibility(View.GONE);
			iv_next.setVisibility(View.GONE);
		}
        TextView title = (TextView) findViewById(R.id.textTitle);
        title.setText("TIRETRONICS");
        title.setTypeface(this.typefaceBold);
        imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
        imageTitle.setImageResource(R.drawable.tpms_icon);
        imageHome = (ImageView) findViewById(R.id.imageHome);
        
        imageHome.setImageResource(R.drawable.home_icon);
        DisplayMetrics dm = Utils.getDisplayDetails(this);
        // Screens taller than 1000 px and wider than 700 px pull the home and Bluetooth icons up 5
        // px, and the Bluetooth icon gets 10 px more right margin.
        if((dm.heightPixels>1000)&&(dm.widthPixels>700))
        {
        	RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
        	rp.topMargin=rp.topMargin-5;
        	imageHome.setLayoutParams(rp);
        	
        	rp = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
        	rp.rightMargin=rp.rightMargin+10;
        	rp.topMargin=rp.topMargin-5;
        	iv_bluetooth.setLayoutParams(rp);
        }
        // Only an exact 960×640 display takes this adjustment; it moves both icons up 5 px and
        // their right margins in by 10 px.
        if((dm.heightPixels==960)&&(dm.widthPixels==640))
        {
        	RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
        	rp.topMargin=rp.topMargin-5;
        	rp.rightMargin=rp.rightMargin-10;
        	imageHome.setLayoutParams(rp);
        	
        	rp = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
        	rp.rightMargin=rp.rightMargin-10;
        	rp.topMargin=rp.topMargin-5;
        	iv_bluetooth.setLayoutParams(rp);
        }
		
		setOnTouchListeners();
		
		initTyreStatus();
		
		tpmsObserver = new TPMSObserver();
		// Registration has to come before the notify call below, or the first snapshot would reach
		// no observer of this screen.
		AppConstants.ultraHexParserForXUV.addObserver(tpmsObserver);
		AppConstants.ultraHexParserForXUV.setchangedata();
	
		// The first visit creates the holder. Later visits clear its alert flag before the holder
		// is handed to the observer.
		if(TPMSDataHolder.getInstance()==null){
			TPMSDataHolder.initInstance();
		}else{
			TPMSDataHolder.getInstance().setIsAlertNeeded(false);
		}
		 // `java.util.Observable` delivers only after its changed flag is set, so the
		 // `setchangedata` call above has to come first.
		 AppConstants.ultraHexParserForXUV.notifyObservers(
				 TPMSDataHolder.getInstance());
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Both arrows are visible only when the screen was opened in the chained mode. In that
		// mode back goes to `VehicleInfoActivity`; otherwise it goes to `WarningsActivity`.
		if((iv_next.getVisibility()==View.VISIBLE)&&(iv_prev.getVisibility()==View.VISIBLE)){
			Intent back_i = new Intent(TPMSActivity.this,VehicleInfoActivity.class);
			startActivity(back_i);
		}else{
			Intent back_i = new Intent(TPMSActivity.this,WarningsActivity.class);
			startActivity(back_i);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(com.nortalix.R.menu.allscreenmenu, menu);
		// Returning false tells Android not to show the menu, so the about menu is hidden in the
		// chained mode.
		if(getIntent().getExtras().getBoolean("show_next_previous_bts"))
		{
			return false;
		}else{
			return true;
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_item_about:
			Intent aboutScreen = new Intent(TPMSActivity.this,AboutActivity.class);
			// The about screen receives this activity's class name under "parent".
			aboutScreen.putExtra("parent", this.getClass().getName());
			startActivity(aboutScreen);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// `Class.toString()` adds a prefix, so the stored path reads "class
		// com.nortalix.ui.TPMSActivity" rather than the bare name.
		AppConstants.currentactivitypath = this.getClass().toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps this screen off the back stack, so every visit runs onCreate
		// again and registers a new observer; this one goes, or it would keep clearing the
		// holder's alert flag before the service reads it.
		AppConstants.ultraHexParserForXUV.deleteObserver(tpmsObserver);
		finish();
	}
	/**
	 * Each listener shows the selected drawable on `ACTION_DOWN`, restores the normal one on
	 * `ACTION_UP`, and then navigates. Returning true consumes `ACTION_DOWN`, which is what lets
	 * the matching `ACTION_UP` arrive at this listener.
	 */
	private void setOnTouchListeners(){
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
					// Home sets the animation counter to 0 and finishes this screen before it
					// starts `Nortalix_XUVActivity`.
					AppConstants.show_animation = 0;
					finish();
					this.intent = new Intent(TPMSActivity.this, Nortalix_XUVActivity.class);
					startActivity(this.intent);
					break;
				}
				return true;
			}
		});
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
					// Next opens `ClimateActivity` and passes the chained-mode extra on, so that
					// screen keeps its arrows.
					this.intent = new Intent(TPMSActivity.this, ClimateActivity.class);
					this.intent.putExtra("show_next_previous_bts", true);
					startActivity(this.intent);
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
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_prev.setImageResource(R.drawable.back_btn_sel);
					break;
				case MotionEvent.ACTION_UP:
					iv_prev.setImageResource(R.drawable.back_btn);
					this.intent = new Intent(TPMSActivity.this, LampWiperActivity.class);
					
					// Previous opens `LampWiperActivity` with no transition animation, also in
					// chained mode.
					this.intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					this.intent.putExtra("show_next_previous_bts", true);
					
					startActivity(this.intent);
					finish();
					break;
					
				}
				return true;
			}
		});
	}
	/**
	 * The observer sets these alert flags and `tyreStatusUiHandler` reads them on the main thread;
	 * true means the tyre's icon shows alert and false shows green.
	 */
	boolean tyre_FR;
	boolean tyre_FL;
	boolean tyre_RR;
	boolean tyre_RL;
	boolean tyre_sp;
	/**
	 * Resets all five tyres to the no-alert state. It is called before each decode because
	 * `updateForAllStatus` only ever sets flags to true.
	 */
	void initTyreStatus(){
		tyre_FR=false;
		tyre_FL=false;
		tyre_RR=false;
		tyre_RL=false;
		tyre_sp=false;
	}
	/**
	 * Formats one tyre reading into its `TextView` when posted to the main looper. The int reading
	 * is stored as a double so the Fahrenheit step keeps its fraction until the final truncation.
	 */
	class ValueUpdater implements  Runnable{
		double value;
		TextView textView;
		boolean isTemp;
		public ValueUpdater(int value,TextView textView,boolean isTemp){
			this.value=value;
			this.textView=textView;
			this.isTemp=isTemp;
		}
		
		
		@Override
		public void run() {
			try{
				DisplayMetrics dm = Utils.getDisplayDetails(TPMSActivity.this);
			    // Displays taller than 1000 px use a 16 sp text size for the reading.
			    if(dm.heightPixels>1000)
			    {
			    	textView.setTextSize(16f);
			    }
			if(isTemp){
			
				// raw values of 216 and above stand for negative temperatures
				if(value>=216.0){
					System.out.println("Negatvalue--"+value);
					// The signed result replaces `value` in place, so the -40 check and the
					// Fahrenheit step below both see the converted number.
					value = Utils.getSignedTemperature((int) value);
				}
				System.out.println("posvalue--"+value);
			  
			  if(db.getUnitStatus().equals("US")){
				  
	 				// A reading of exactly -40 is shown as dashes instead of a number, in both
	 				// unit modes.
	 				if(value==-40){
	 					textView.setText("T --"+ "\u00B0F");
	 				}else{
	 					 
	 					// Worked example: a reading of 25 gives 25 × 1.8 + 32 = 77.0, shown as "T
	 					// 77°F". A reading of 21 gives 69.8, which the cast truncates to "T 69°F".
	 					value = (value * 1.8) + 32;
	 					int intvalue = (int)value;
	 					textView.setText("T "+intvalue+"\u00B0F");
	 				}
	 				
	 			}
			  else{
			   if(value==-40){
				   textView.setText("T --"+ "\u00B0C");
			   }else{
				   textView.setText("T "+(int)value + "\u00B0C");
			   }
				  
			  }
				
			}else{
				// A pressure reading is shown as-is in psi; for example 32 becomes "P 32 psi".
				textView.setText("P "+(int)value +  " psi");
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
		}
		
	}
	/**
	 * Receives "Online"/"Offline" strings for the Bluetooth icon or a TPMSDataHolder for the
	 * tyres; other data is ignored.
	 */
	class TPMSObserver implements Observer{
		LinearLayout layout;
		@Override
		public void update(Observable observable, Object data) {
		
				// `update` runs on whatever thread notifies the parser. View changes are therefore
				// posted to the main looper, not made here.
				Handler refresh = new Handler(Looper.getMainLooper());
				
				// Only the exact strings "Online" and "Offline" change the Bluetooth icon; any
				// other string falls through and changes nothing.
				if (data instanceof String) 
				{
					if(((String) data).equals("Online"))
					{
						refresh.post(new Runnable() 
						{
							@Override
							public void run() {
							iv_bluetooth.setImageResource(R.drawable.onlineselector);	
							}
						});
					}
					if(((String) data).equals("Offline"))
					{
						refresh.post(new Runnable() {						
							@Override
							public void run() {
							iv_bluetooth.setImageResource(R.drawable.offlineselector);							
							}
						});
					}
				}
				if(data instanceof TPMSDataHolder)
				{
					// The flags are cleared on every TPMS update so an alert from an earlier update
					// does not persist.
					initTyreStatus();
					try{
						// The alert flag is cleared on the singleton itself, which is also the
						// object `onCreate` passes in as data.
						TPMSDataHolder.getInstance().setIsAlertNeeded(false);
					TPMSDataHolder tpmsDataHolder =(TPMSDataHolder)data;
				
					// The seven status words are merged into the same flags, so a tyre whose bit
					// is set in any of them shows alert. For example, a low-pressure word of 0x06
					// with all others 0 flags front right and rear right.
					updateForAllStatus(tpmsDataHolder.getTPMS_Error());
					updateForAllStatus(tpmsDataHolder.getTPMS_NL());
					
					updateForAllStatus(tpmsDataHolder.getTPMS_Signal_Miss());
					
					
					updateForAllStatus(tpmsDataHolder.getStatus_AIR_L());
					updateForAllStatus(tpmsDataHolder.getStatus_High_P());
					updateForAllStatus(tpmsDataHolder.getStatus_Low_P());

					updateForAllStatus(tpmsDataHolder.getStatus_TEMP());
				
					// Each tyre's layout holds text views with the same ids, so each reading is
					// found by first looking up the tyre's layout. Each of the eight calls posts
					// its own `ValueUpdater`.
					setValues(tpmsDataHolder.getRR_Tyre_T(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_right_tyre))).findViewById(R.id.texdtForTyreTemp),true);
					setValues(tpmsDataHolder.getRL_Tyre_T(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_left_tyre))).findViewById(R.id.texdtForTyreTemp),true);
					setValues(tpmsDataHolder.getFR_Tyre_T(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_right_tyre))).findViewById(R.id.texdtForTyreTemp),true);
					setValues(tpmsDataHolder.getFL_Tyre_T(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_left_tyre))).findViewById(R.id.texdtForTyreTemp),true);
					
					setValues(tpmsDataHolder.getRR_Tyre_P(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_right_tyre))).findViewById(R.id.texdtForTyrePressure),false);
					setValues(tpmsDataHolder.getRL_Tyre_P(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_left_tyre))).findViewById(R.id.texdtForTyrePressure),false);
					setValues(tpmsDataHolder.getFR_Tyre_P(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_right_tyre))).findViewById(R.id.texdtForTyrePressure),false);
					setValues(tpmsDataHolder.getFL_Tyre_P(), 
							(TextView)((LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_left_tyre))).findViewById(R.id.texdtForTyrePressure),false);
				
				
					// Posted after the eight value updates on the same main looper. It reads the
					// flags when it runs, not when it is posted.
					refresh.post(tyreStatusUiHandler);
					
					}catch(Exception e){
						e.printStackTrace();
					}
					}
				
				
			}
			// bit 0 = front left, 1 = front right, 2 = rear right, 3 = rear left, 4 = spare
			void updateForAllStatus(int status){
				byte allStatus = (byte)status;
				
				if(Utils.isBitSet(allStatus, 1)==true){
					tyre_FR=true;
				}
				if(Utils.isBitSet(allStatus, 2)==true){
					tyre_RR=true;
				}
				if(Utils.isBitSet(allStatus, 3)==true){
					tyre_RL=true;
				}
				if(Utils.isBitSet(allStatus, 0)==true){
					tyre_FL=true;
				}
				if(Utils.isBitSet(allStatus, 4)==true){
					tyre_sp=true;
				}
			}
			/**
			 * A new main-looper `Handler` is made for each call; the text change itself happens
			 * later, in `ValueUpdater.run`.
			 */
			void setValues(int value,TextView textView,boolean isTemp){
				Handler refresh = new Handler(TPMSActivity.this.getMainLooper());
				refresh.post(new ValueUpdater(value,textView,isTemp));
				
			}
		}
		
		/**
		 * For each of the four road tyres it makes both readings visible and sets the icon to
		 * alert or green from that tyre's flag. The spare tyre has only an icon and no readings.
		 */
		Runnable tyreStatusUiHandler = new Runnable() {
			// Reused as a scratch reference for whichever tyre layout is being updated.
			LinearLayout layout;
			@Override
			public void run() {

				if (tyre_RL) {
					
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_left_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.alert_status_icon));
				}else{
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_left_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.green_status_icon));
				}
				if (tyre_RR) {
					
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_right_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.alert_status_icon));
				}else{
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_rear_right_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.green_status_icon));
				}
				if (tyre_FR) {
					
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_right_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.alert_status_icon));
				}else{
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_right_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.green_status_icon));
				}
				if (tyre_FL) {
					
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_left_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.alert_status_icon));
				}else{
					layout = (LinearLayout) (TPMSActivity.this.findViewById(R.id.view_front_left_tyre));
					((TextView)layout.findViewById(R.id.texdtForTyrePressure)).setVisibility(View.VISIBLE);
					((TextView)layout.findViewById(R.id.texdtForTyreTemp)).setVisibility(View.VISIBLE);
					((ImageView)layout.findViewById(R.id.imageFortyre)).setImageDrawable(TPMSActivity.this
							.getResources().getDrawable(
									R.drawable.green_status_icon));
				}
				
				if(tyre_sp){
					((ImageView)TPMSActivity.this.findViewById(R.id.iv_sparetyre)).setImageDrawable(TPMSActivity.
							this.getResources().getDrawable(
									R.drawable.alert_status_icon));
					
				}else{
					((ImageView)TPMSActivity.this.findViewById(R.id.iv_sparetyre)).setImageDrawable(TPMSActivity.
							this.getResources().getDrawable(
									R.drawable.green_status_icon));
					
				}
				
	
			}
		};
}
