/*
 * Shows a short alert popup for a vehicle warning or reminder; its text, target screen and
 * notification id come from the starting intent's extras. The "path" extra picks the title and
 * background. Tapping through opens the screen named by "path". A background thread waits five
 * seconds and, unless interrupted first, moves the alert into the notification bar with vibration
 * and a tone, then closes the popup. Meanwhile an observer on the shared parser closes the popup
 * early when the matching condition clears, and onDestroy removes that observer.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.DoorStatusDataHolder;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.data.TPMSDataHolder;
import com.nortalix.util.AppConstants;

import java.util.Observable;
import java.util.Observer;

public class GenericAlertActivity extends Activity 
{
	Button details, cancel;
	RelativeLayout popup_background;
	LinearLayout parentlayout;
	TextView alert_text, warning_title;
	/**
	 * Five-second timer that hands the alert to the notification bar; each dismiss path interrupts
	 * it so no notification follows.
	 */
	Thread thread;  
	/**
	 * Notification id from the extras, compared by the observer with AppConstants ids to decide
	 * which cleared condition ends this popup.
	 */
	int id;
	GenericAlertObserver genericAlertObserver;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.door_open_screen);
		Log.e("","in generic alert activity");
		Log.e("", "AppConstants.currentactivitypath in GenericAlertActivitye=>"+AppConstants.currentactivitypath);
		
		
		popup_background = (RelativeLayout)findViewById(R.id.rlMessage);
		warning_title = (TextView)findViewById(R.id.tv_warning);
		// The reminder screen's class name selects the reminder look, and any other path shows as
		// a warning; the title text set here is read back later to decide whether to add the
		// reminder's row id.
		if(getIntent().getExtras().getString("path").equalsIgnoreCase("com.nortalix.ui.AddReminderActivity"))
		{
			popup_background.setBackgroundResource(R.drawable.popup_middle_reminder);
			warning_title.setText("REMINDER");
		}
		else
		{
			popup_background.setBackgroundResource(R.drawable.popup_middle);
			warning_title.setText("WARNING");
		}
		
		// The value compared here is a getClass().toString() result, hence the "class " prefix, as
		// LampWiperActivity's onResume stores it; only the analog speedometer keeps the popup in
		// landscape.
		if(AppConstants.currentactivitypath.equalsIgnoreCase("class com.nortalix.ui.Analog_Speedo_Activity"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		details = (Button)findViewById(R.id.bt_popup_details);
		cancel = (Button)findViewById(R.id.bt_popup_cancel);
		
		// An empty "current_path" leaves the popup without buttons, so it ends only by timeout,
		// back, a cleared condition or the background tap.
		if(getIntent().getExtras().getString("current_path").equals(""))
		{
			details.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		else
		{
			details.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}
		
		id=getIntent().getExtras().getInt("notification_id");
		details.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Interrupting the timer while it sleeps throws InterruptedException inside it, so
				// no notification is posted; the showing flag is cleared here only while the timer
				// is alive, because once it fires it clears the flag itself.
				if(thread != null)
					if(thread.isAlive())
					{
						thread.interrupt();
						AppConstants.isAlertShowing = false;
					}
				Intent i = null;
				try
				{
					// The target is the class named by the "path" extra, e.g.
					// "com.nortalix.ui.AddReminderActivity", and the chained-navigation flag is
					// passed through unchanged.
					i = new Intent(GenericAlertActivity.this,Class.forName(getIntent().getExtras().getString("path")));
					i.putExtra("show_next_previous_bts",getIntent().getExtras().getBoolean("show_next_previous_bts"));
					
					// Reminders open for editing: InsertFlag false plus the row id looked up by
					// the alert text.
					if(warning_title.getText().toString().equalsIgnoreCase("REMINDER"))
					{
						i.putExtra("ReminderName",getIntent().getExtras().getString("alert_text"));
						i.putExtra("InsertFlag",false);
						i.putExtra("id",reminderId());
					}
				}
				catch (ClassNotFoundException e) 
				{
					e.printStackTrace();
				}
				startActivity(i);
				finish();
				/*RESET THE OVERSPEED COUNTER */
				if(SpeedRPMDataHolder.getInstance()==null)
				{
					SpeedRPMDataHolder.initInstance();
				}
				// Both buttons reset the overspeed counter, which the observer's count-of-three
				// rule reads; the holder is created first if it does not exist yet.
				SpeedRPMDataHolder.getInstance().resetOverSpeedCounter();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(thread != null)
					if(thread.isAlive())
					{
						thread.interrupt();
						AppConstants.isAlertShowing = false;
					}
				/*RESET THE OVERSPEED COUNTER */
				if(SpeedRPMDataHolder.getInstance()==null)
				{
					SpeedRPMDataHolder.initInstance();
				}
				SpeedRPMDataHolder.getInstance().resetOverSpeedCounter();
				// Unlike details, cancel also resets show_animation to 0.
				AppConstants.show_animation = 0;
				finish();
				
				}
		});
		
		alert_text = (TextView)findViewById(R.id.textView1);
		alert_text.setText(getIntent().getExtras().getString("alert_text"));
		
		parentlayout = (LinearLayout)findViewById(R.id.GenericAlertParentLayout);
		parentlayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The background tap acts only while no screen path is recorded; it always passes
				// InsertFlag false and the alert text, and adds the row id only for reminders.
				if(AppConstants.currentactivitypath.equalsIgnoreCase(""))
				{
					if(thread != null)
						if(thread.isAlive())
						{
							thread.interrupt();
							AppConstants.isAlertShowing = false;
						}
					Intent i;
					try 
					{
						i = new Intent(GenericAlertActivity.this,Class.forName(getIntent().getExtras().getString("path")));
						i.putExtra("show_next_previous_bts",getIntent().getExtras().getBoolean("show_next_previous_bts"));
						
						i.putExtra("InsertFlag", false);  /*Provide Flag as an Extra*/
						i.putExtra("ReminderName", getIntent().getExtras().getString("alert_text"));
						if(warning_title.getText().toString().equalsIgnoreCase("REMINDER"))
							i.putExtra("id",reminderId());
						
						startActivity(i);
						finish();
					}
					catch (ClassNotFoundException e) 
					{
						e.printStackTrace();
					}				
				}
			}
		});
		
		/* After 5 seconds the alert is moved to the notification bar */
		thread = new Thread()
		{
			@Override
			public void run()
			{
				try 
				{
					Thread.sleep(5000);
					
					// The notification work is posted to the main looper because this runs on the
					// timer thread; once posted it runs even if the popup is dismissed afterwards.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							AppConstants.isAlertShowing = false;
							NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
							int icon;
							
							if(getIntent().getExtras().getString("path").equalsIgnoreCase("com.nortalix.ui.AddReminderActivity"))
							{
								icon = R.drawable.reminder_icon;
							}
							else
							{
								icon = R.drawable.warnings_blue_icon;
							}
							
							Notification noti = new Notification(icon,
							getIntent().getExtras().getString("alert_text"),System.currentTimeMillis());
							// Auto-cancel removes the notification from the bar when the user taps
							// it.
							noti.flags |= Notification.FLAG_AUTO_CANCEL;
							
							Intent i;
							try {
								i = new Intent(GenericAlertActivity.this,Class.forName(getIntent().getExtras().getString("path")));
								i.putExtra("show_next_previous_bts",getIntent().getExtras().getBoolean("show_next_previous_bts"));
								i.putExtra("InsertFlag", false);  /*Provide Flag as an Extra*/
								i.putExtra("ReminderName", getIntent().getExtras().getString("alert_text"));
								if(warning_title.getText().toString().equalsIgnoreCase("REMINDER"))
									i.putExtra("id",reminderId());
								
							} catch (ClassNotFoundException e1) {
								e1.printStackTrace();
								// If the target class cannot be resolved, nothing is notified and
								// the popup stays open.
								return;
							}
							// The notification id doubles as the PendingIntent request code, so
							// alerts with different ids get separate pending intents;
							// FLAG_ONE_SHOT lets each be used once.
							PendingIntent pendingIntent = PendingIntent.getActivity(GenericAlertActivity.this,getIntent().getExtras().getInt("notification_id"), i,PendingIntent.FLAG_ONE_SHOT);
							if(getIntent().getExtras().getString("path").equalsIgnoreCase("com.nortalix.ui.AddReminderActivity"))
							{
								noti.setLatestEventInfo(GenericAlertActivity.this,"REMINDER",getIntent().getExtras().getString("alert_text"),pendingIntent);
							}
							else
							{
								noti.setLatestEventInfo(GenericAlertActivity.this,"WARNING",getIntent().getExtras().getString("alert_text"),pendingIntent);
							}
							Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							DBAdapter db = new DBAdapter(GenericAlertActivity.this);
							long[] pattern = {0, 100, 200, 300};
							// Vibrates for 500 ms, and only when the stored setting is exactly
							// "ON".
							if (db.getVibrateStatus().equals("ON")) {
								v.vibrate(500);
							}
							// Notifying with the same id replaces an earlier notification for that
							// alert instead of adding a second one.
							nm.notify(getIntent().getExtras().getInt("notification_id"), noti);
							setRingTone();
							setRingVolume();
							finish();
						}
					});
				} 
				catch (InterruptedException e) 
				{
					
					e.printStackTrace();
				}
			}
		};
		thread.start();
		
		// Creates the shared parser if no screen has created it yet, since the observer below must
		// attach to it.
		if(null == AppConstants.ultraHexParserForXUV)
		{
			AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(GenericAlertActivity.this);
		}
		genericAlertObserver = new GenericAlertObserver();
		AppConstants.ultraHexParserForXUV.addObserver(genericAlertObserver);
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Removing the observer stops the parser from calling into, and keeping a reference to, a
		// destroyed popup.
		AppConstants.ultraHexParserForXUV.deleteObserver(genericAlertObserver);
	}
	class GenericAlertObserver implements Observer
	{

		@Override
		public void update(Observable observable, Object data) 
		{
			// Each branch pairs an event with this popup's id, so only the alert that raised the
			// popup closes; e.g. a door status of 0 closes only a popup whose id is
			// AppConstants._Door_open.
			if(data instanceof DoorStatusDataHolder && id == AppConstants._Door_open)
			{
				if(DoorStatusDataHolder.getInstance() != null)
			    if(DoorStatusDataHolder.getInstance().getStatus() == 0)
			    {
			    	thread.interrupt();
			    	finish();
			    }
			}
			if(data instanceof TPMSDataHolder && id == AppConstants._TPMS)
			{
				if(TPMSDataHolder.getInstance().isStatusNormal())
			    {
			    	thread.interrupt();
			    	finish();
			    }
			}
			
			if (data instanceof Integer) 
			{
				if (AppConstants._Break_pad_worn == (Integer) data && id == AppConstants._Break_pad_worn) {
					thread.interrupt();
					finish();
				}
				if (AppConstants._Service_Due == (Integer) data && id == AppConstants._Service_Due) {
					thread.interrupt();
					finish();
				}
				
				if (AppConstants.WarningsNotify.DTE == (Integer) data && id == AppConstants._DTE) {
					thread.interrupt();
					finish();
				}
				/*FINISH WHEN THE OVERSPEED COUNTER REACHES 3*/
				if(SpeedRPMDataHolder.getInstance() == null)
				{
					SpeedRPMDataHolder.initInstance();
				}
				// Closes on an overspeed event once the counter reaches 3, whatever id this popup
				// carries.
				if (AppConstants.WarningsNotify.OverSpeed == (Integer) data && SpeedRPMDataHolder.getInstance().getOverSpeedCounter()==3) {
					thread.interrupt();
					finish();
				}
				
				if (AppConstants.Alerts.ParkLamp == (Integer) data && id == AppConstants._parkLamp) {
					thread.interrupt();
					finish();
				}
			}
		}		
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// show_animation is reset only when some screen path is recorded.
		if(!AppConstants.currentactivitypath.equals(""))
		{
			AppConstants.show_animation = 0;
		}
		if(thread != null)
			if(thread.isAlive())
			{
				thread.interrupt();
				AppConstants.isAlertShowing = false;
			}
		finish();
	}
	/**
	 * The reminder's row id, which AddReminderActivity updates and keys its alarm by. The reminder
	 * is matched by its title, which is the alert text. Only the first matching row's id is
	 * passed on.
	 */
	private int reminderId()
	{
		DBAdapter db = new DBAdapter(GenericAlertActivity.this);
		SQLiteDatabase sql=db.getWritableDatabase();
		Cursor cr=sql.query("reminders",new String []{"_idremind"}, "title=?",new String [] {getIntent().getExtras().getString("alert_text")}, null, null, null);
		// no row when the reminder was deleted or renamed meanwhile: no id, as when none is passed
		int id = cr.moveToFirst() ? cr.getInt(0) : 0;
		// Closes the cursor before the database it reads from, then the adapter.
		cr.close();
		sql.close();
		db.close();
		return id;
	}
	private void setRingTone() 
	{
		DBAdapter db = new DBAdapter(GenericAlertActivity.this);
		// The tone is a URI string stored in the database; getRingtone returns null when the URI
		// cannot be resolved, and then nothing plays.
		Uri uri = Uri.parse(db.getToneName());
		Ringtone rt = RingtoneManager.getRingtone(GenericAlertActivity.this, uri);
		if (rt != null) {
			rt.play();
		}
	}
	private void setRingVolume() 
	{
		DBAdapter db = new DBAdapter(GenericAlertActivity.this);
		AudioManager audio_Manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sets the notification stream to the stored volume; flags 0 shows no volume UI and plays
		// no sound.
		audio_Manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, db.getVolume(),0);

	}
}
