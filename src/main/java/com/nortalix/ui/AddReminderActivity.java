/*
 * Lets the user create or edit a named reminder, storing its date, time, lead time and notes in
 * the "reminders" table and scheduling a wake-up alarm for it. The launching intent drives
 * everything: "InsertFlag" picks create or edit, "ReminderName" picks the title and the row to
 * load, and "id" is the row key and the alarm's request code. onCreate builds the views, and
 * onResume fills them from the database when editing. AddReminder asks for confirmation and then
 * calls createReminder, which checks that the title is unique, writes the row and hands off to
 * setReminderAlarm. A nested observer keeps the Bluetooth icon in step with the shared parser's
 * status.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nortalix.R;
import com.nortalix.data.AlarmReceiver;
import com.nortalix.data.DBAdapter;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class AddReminderActivity extends Activity{

	private ImageView imageTitle;
	private ImageView imageHome;
	private Intent intent;
	private Typeface typefaceBold;
	EditText remindertitle;
	EditText remindernotes;
	Spinner remind_before;

	DatePicker datePicker;
	TimePicker timePicker;
	Calendar mCalendar = Calendar.getInstance();
	private ImageView iv_bluetooth;

	boolean about_selected = false;
	/**
	 * A single helper serves both onResume and createReminder, and each of them opens a writable
	 * database through it.
	 */
	DBAdapter db = new DBAdapter(this);
	/**
	 * Three-letter month names, used to write the stored date as "day Mon year" and to map it back
	 * to a zero-based month index when editing.
	 */
	final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	int hour,minute;
	ArrayAdapter<String> spAdapter;
	String time;
	/**
	 * Registered with the shared parser in onCreate and removed in onStop, so only the visible
	 * instance reacts to status changes.
	 */
	private BluetoothONOFF bluetoothONOFF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reminder);
		about_selected = false;

		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		bluetoothONOFF = new BluetoothONOFF();

		// The shared parser may not exist yet; in that case the icon keeps the state that
		// setBlueToothImage gave it.
		if(AppConstants.ultraHexParserForXUV!=null){
			AppConstants.ultraHexParserForXUV.addObserver(bluetoothONOFF);
		}


		remindertitle = (EditText)findViewById(R.id.et_reminder_title);
		remindernotes = (EditText)findViewById(R.id.et_reminder_notes);
		datePicker = (DatePicker)findViewById(R.id.datepicker);
		// The two fixed reminder types get a locked title; any other name is editable, so a custom
		// reminder can be renamed.
		if(getIntent().getExtras().getString("ReminderName").equals("INSURANCE")){
			remindertitle.setText("INSURANCE");
			remindertitle.setEnabled(false);
		}else if(getIntent().getExtras().getString("ReminderName").equals("OTHER REPAIR")){
			remindertitle.setText("OTHER REPAIR");
			remindertitle.setEnabled(false);
		}else{
			remindertitle.setText(getIntent().getExtras().getString("ReminderName"));
			remindertitle.setEnabled(true);
		}

		timePicker = (TimePicker)findViewById(R.id.timepicker);
		timePicker.setIs24HourView(false);

		TextView title = (TextView)findViewById(R.id.textTitle);

		// A new reminder gets a generic heading, while an edit shows the reminder's own name.
		if(getIntent().getExtras().getBoolean("InsertFlag")){
			title.setText("NEW REMINDER");
		}
		else{
			title.setText(getIntent().getExtras().getString("ReminderName"));
		}
		title.setTypeface(typefaceBold);


		imageTitle=(ImageView)findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.reminder_icon);

		imageHome=(ImageView)findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);
		
		DisplayMetrics metrics = Utils.getDisplayDetails(this);

		// Nudges the home and Bluetooth icons by raw pixel offsets on large screens. The 960 by
		// 640 case below never overlaps this one, because its height is under 1000.
		if (metrics.heightPixels>1000 &&metrics.widthPixels>700) {
			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
			params.topMargin-=5;

			imageHome.setLayoutParams(params);

			RelativeLayout.LayoutParams params1= (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
			params1.rightMargin+=10;
			params1.topMargin-=5;
			iv_bluetooth.setLayoutParams(params1);


		}

		//for 960*640......................................................................
		if (metrics.heightPixels==960 &&metrics.widthPixels==640) {
			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
			params.topMargin-=5;
			params.rightMargin-=10;
			imageHome.setLayoutParams(params);


			RelativeLayout.LayoutParams params1= (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
			params1.rightMargin-=10;
			params1.topMargin-=5;
			iv_bluetooth.setLayoutParams(params1);


		}

		setOnTouchListeners();
		remind_before = (Spinner)findViewById(R.id.sp_remind_before);
		// These labels are also the values stored in the "remind" column and compared again in
		// setReminderAlarm and in onResume, so changing one text means changing it in all of those
		// places.
		spAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, android.R.id.text1,new String[]{"1 Day Before", "1 Week Before", "1 Month Before" });
		spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		remind_before.setAdapter(spAdapter);

	}

	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent(AddReminderActivity.this,RemindersActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_item_about:
			about_selected = true;
			Intent intent = new Intent(AddReminderActivity.this,AboutActivity.class);
			intent.putExtra("parent", this.getClass().getName());
			intent.putExtra("ReminderName", getIntent().getExtras().getString("ReminderName"));
			
			
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		about_selected = false;

		AppConstants.currentactivitypath = this.getClass().toString();
		//if edit....................................................
		if(getIntent().getExtras().getBoolean("InsertFlag")==false)
		{


			SQLiteDatabase sql = db.getWritableDatabase();
			Cursor cr = sql.query("reminders", null, "title=?",new String[]{getIntent().getExtras().getString("ReminderName")}, null, null, null);
			// With no matching row the cursor is empty and the pickers keep their defaults.
			cr.moveToFirst();

			if(cr.getCount()>0){
				String[] datetimes = cr.getString(cr.getColumnIndex("date")).split(" ");
				// A stored month that matches none of MONTHS falls back to index 0.
				int month = 0;
				for(int i = 0 ; i < MONTHS.length; i++){
					if(MONTHS[i].equalsIgnoreCase(datetimes[1])){
						month = i;
						break;
					}

				}
				// The stored date splits into day, month name and year; "7 Mar ..." gives month
				// index 2 and day 7, since the picker counts months from zero like Calendar.
				datePicker.updateDate(Integer.parseInt(datetimes[2]), month, Integer.parseInt(datetimes[0]));

				datetimes = cr.getString(cr.getColumnIndex("time")).split(" ");
				Log.i("","am pm=>" + datetimes[1]);
				String[] hour_min = datetimes[0].split(":");

				timePicker.setIs24HourView(false);
				// Stored times are 12-hour with a suffix; "3:5 PM" comes back as hour 15 and
				// minute 5, because the picker's current hour is a 24-hour value.
				if(datetimes[1].equalsIgnoreCase("PM")){
					timePicker.setCurrentHour(Integer.parseInt(hour_min[0])+12);
				}
				else{
					timePicker.setCurrentHour(Integer.parseInt(hour_min[0]));
				}
				timePicker.setCurrentMinute(Integer.parseInt(hour_min[1]));

				// Selects the spinner entry whose label equals the stored lead time.
				remind_before.setSelection(spAdapter.getPosition(cr.getString(cr.getColumnIndex("remind"))));
				remindernotes.setText(cr.getString(cr.getColumnIndex("notes")));

			}
			cr.close();

			db.close();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means returning here always goes through onCreate with fresh extras,
		// and a new observer; this one goes.
		if(AppConstants.ultraHexParserForXUV!=null)
			AppConstants.ultraHexParserForXUV.deleteObserver(bluetoothONOFF);
		finish();
	}



	//....................................... HOME ..............................................................

	private void setOnTouchListeners() {

		// Returning true consumes every touch event. A press shows the highlighted icon, and a
		// release restores it, closes this screen and opens the main activity.
		imageHome.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;
				case MotionEvent.ACTION_UP:
					imageHome.setImageResource(R.drawable.home_icon);

					AppConstants.show_animation = 0;
					finish();
					intent = new Intent(AddReminderActivity.this,
							Nortalix_XUVActivity.class);
					startActivity(intent);

					break;
				}
				return true;
			}
		});

	}


	public void CancelReminder(View v){
		Intent i = new Intent(AddReminderActivity.this,RemindersActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Blank or whitespace-only titles are rejected before any dialog; otherwise nothing is saved
	 * until the user chooses Yes.
	 */
	public void AddReminder(View v){
		if(remindertitle.getText().toString().trim().length()==0){
			Toast.makeText(this, "Reminder title can not be blank", Toast.LENGTH_SHORT).show();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Add Reminder");
			builder.setIcon(R.drawable.reminder_icon);
			builder.setMessage("Are you sure you want to save reminder info?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					createReminder();

					arg0.cancel();

				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show(); 
		}
	}

	public void createReminder() {

		SQLiteDatabase sql = db.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", remindertitle.getText().toString());
		Log.e("","reminder title=>" + remindertitle.getText().toString());
		// Builds the "day Mon year" text that onResume parses, using the picker's zero-based month
		// as an index into MONTHS.
		String date = datePicker.getDayOfMonth() + " " + MONTHS[datePicker.getMonth()] + " " + datePicker.getYear();
		cv.put("date", date);
		Log.e("","reminder date=>" + date);
		mCalendar.set(Calendar.HOUR,timePicker.getCurrentHour());	
		mCalendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());

		String am_pm;
		// Converts the picker's 24-hour value to the stored 12-hour form, so hour 15 becomes 3
		// with "PM". Minutes are not zero-padded, so 15:05 is stored as "3:5 PM".
		if(timePicker.getCurrentHour()>12){
			hour = timePicker.getCurrentHour() - 12;
			am_pm = "PM";
		}
		else{
			hour = timePicker.getCurrentHour();
			am_pm="AM";
		}

		minute = timePicker.getCurrentMinute();
		// The intent's "id" is the key used by the edit update and, through setReminderAlarm, the
		// alarm's request code.
		cv.put("_idremind", getIntent().getExtras().getInt("id"));
		cv.put("time", hour + ":" + timePicker.getCurrentMinute() + " " + am_pm);
		Log.i("","am pm while inserting=>" + am_pm);

		cv.put("remind", remind_before.getSelectedItem().toString());
		cv.put("notes", remindernotes.getText().toString());
		cv.put("delete_flag", 0);
		Cursor cr;
		// A new reminder starts switched on. An edit copies the on_off value already stored under
		// the old title, so saving keeps its state.
		if(getIntent().getExtras().getBoolean("InsertFlag")){
			cv.put("on_off", 1);
		}else{
			//put previous value of alarm. on/off
			cr = sql.query("reminders", new String[]{"on_off"}, "title=?", new String[]{getIntent().getExtras().getString("ReminderName")}, null, null, null);
			cr.moveToFirst();
			cv.put("on_off", cr.getInt(0));
			cr.close();
		}

		if(getIntent().getExtras().getBoolean("InsertFlag")){
			// For a new reminder, any stored title that matches without regard to case counts as a
			// clash.
			cr = sql.query("reminders", new String[]{"title"}, null,null,null,null,null);
			cr.moveToFirst();

			boolean flag = false;
			for(int i = 0 ; i < cr.getCount() ; i++){
				if(cr.getString(cr.getColumnIndex("title")).equalsIgnoreCase(remindertitle.getText().toString())){
					flag = true;
					break;
				}

				cr.moveToNext();
			}
			cr.close();


			if(!flag){

				// Updates the in-memory list entry at position id minus one so that the reminders
				// list shows the new title, which treats "id" as one-based.
				RemindersActivity.array.get(getIntent().getExtras().getInt("id") - 1).setDisplyText(remindertitle.getText().toString());
				// If the row collides with a table constraint, CONFLICT_REPLACE deletes the old
				// row and inserts this one instead of failing.
				sql.insertWithOnConflict("reminders", null, cv,SQLiteDatabase.CONFLICT_REPLACE);
				// Each success path goes on to schedule the alarm, which also returns to the
				// reminders list; on a clash the user stays here and sees a toast.
				setReminderAlarm(cv,datePicker.getDayOfMonth(), datePicker.getMonth()+1,datePicker.getYear(),timePicker.getCurrentHour(),minute);
			}
			else{
				Toast.makeText(this, remindertitle.getText().toString() + " already exist", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			// On edit, the query leaves out the reminder's current title, so keeping the same name
			// is allowed while other titles still clash case-insensitively.
			cr = sql.query("reminders", new String[]{"title"}, "title!=?", new String[]{getIntent().getExtras().getString("ReminderName")}, null, null, null);
			cr.moveToFirst();

			boolean flag = false;
			for(int i = 0 ; i < cr.getCount() ; i++){
				if(cr.getString(cr.getColumnIndex("title")).equalsIgnoreCase(remindertitle.getText().toString())){
					flag = true;
					break;
				}

				cr.moveToNext();
			}
			cr.close();


			if(!flag){
				// The row is found by id, so a renamed title overwrites the old one in place.
				sql.updateWithOnConflict("reminders", cv, "_idremind=?",new String[]{String.valueOf(getIntent().getExtras().getInt("id"))},SQLiteDatabase.CONFLICT_REPLACE);
				Log.e("","reminder id=>" + String.valueOf(getIntent().getExtras().getInt("id")));
				setReminderAlarm(cv,datePicker.getDayOfMonth(), datePicker.getMonth()+1,datePicker.getYear(),timePicker.getCurrentHour(),minute);

			}
			else{
				Toast.makeText(this, remindertitle.getText().toString() + " already exist", Toast.LENGTH_SHORT).show();
			}
		}

		cv.clear();
		// The database is closed whether or not the save went through.
		sql.close();
	}


	// hour is given in 24-hour form
	private void setReminderAlarm(ContentValues cv ,int day, int month,int year,int hour,int min) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Callers pass the picker's month plus one, so this subtraction restores Calendar's
		// zero-based month.
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		Log.v("remind before=>","" + cv.get("remind").toString());
		// Moves the trigger earlier by the chosen lead time. add() carries across month and year
		// boundaries, so one day before the 1st lands on the last day of the previous month. A
		// label matching none of the three leaves the alarm at the event time itself.
		if(cv.get("remind").toString().equals("1 Day Before")){
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		if(cv.get("remind").toString().equals("1 Week Before")){
			// Subtracting one WEEK_OF_MONTH moves the time back by seven days.
			cal.add(Calendar.WEEK_OF_MONTH,-1);
		}
		if(cv.get("remind").toString().equals("1 Month Before")){
			cal.add(Calendar.MONTH, -1);
		}
		
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(this,AlarmReceiver.class);
		i.putExtra("alert_text",cv.get("title").toString());
		i.setAction("com.nortalix.reminder");
		// Using the reminder id as the request code gives each reminder its own PendingIntent.
		// Saving the same id again replaces the earlier alarm, and FLAG_UPDATE_CURRENT refreshes
		// its alert text.
		PendingIntent pi = PendingIntent.getBroadcast(this,Integer.parseInt(cv.get("_idremind").toString()),i,PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP fires at wall-clock time and wakes the device; a time already in the past
		// fires right away.
		mgr.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis() , pi);

		// Scheduling ends the save flow: the reminders list is reopened and this screen is
		// finished.
		Intent i1 = new Intent(AddReminderActivity.this,RemindersActivity.class); 
		startActivity(i1);
		finish();
	}

	class BluetoothONOFF implements Observer{

		@Override
		public void update(Observable observable, Object data) {


			// Notifications may arrive on the parser's thread, so icon changes are posted to the
			// main looper, where views may be touched. Any data other than the strings "Online"
			// and "Offline" is ignored.
			final Handler handler=new Handler(Looper.getMainLooper());
			if(data instanceof String){
				if(((String)data).equals("Online")){


					handler.post(new Runnable() {

						@Override
						public void run() {

							iv_bluetooth.setImageResource(R.drawable.onlineselector);
						}
					});
				}


				if(((String)data).equals("Offline")){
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
