/*
 * Shows the rows of the "reminders" table as a list with a final "ADD REMINDERS" row, and lets the
 * user open, add, delete and toggle reminders. setArray loads the table into the static array,
 * which the list, the click and long-click listeners and onStop all share. Tapping a row opens the
 * class named by its path, with extras naming the reminder, its id and whether it is a new insert.
 * A long press deletes a reminder and rebuilds its alarms. onStop writes each row's on/off state
 * back, and the inner observer swaps the Bluetooth icon on the main thread.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalix.R;
import com.nortalix.data.AlarmReceiver;
import com.nortalix.data.DBAdapter;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.ReminderAdapter;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RemindersActivity extends Activity{
	private ListView 			remindersListView;
	private ReminderAdapter 	reminderAdapter;
	private ImageView 			imageTitle, imageHome;
	private Typeface 			typefaceBold;
	private Intent 	intent;
	private ImageView iv_bluetooth;
	
	/**
	 * One entry per stored reminder in table order, then the add row; static, so it is rebuilt in
	 * each onCreate and read again in onStop.
	 */
	static ArrayList<VehicleListData> array;
	DBAdapter db = new DBAdapter(this);
	/**
	 * Registered with the shared parser in onCreate and removed in onStop, so a stopped screen
	 * gets no icon updates.
	 */
	private BluetoothONOFF observerbt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.selector_flag=true;
		setContentView(R.layout.reminders);
		iv_bluetooth=(ImageView)findViewById(R.id.imageBlutoothIcon);

		observerbt=new BluetoothONOFF();

		// Adding object to observer
  		if(AppConstants.ultraHexParserForXUV!=null)
  			AppConstants.ultraHexParserForXUV.addObserver(observerbt);
  		
  		AcknackUtility.setBlueToothImage(iv_bluetooth);
  		
  		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		typefaceBold = Typeface.createFromAsset(getAssets(), "Century Gothic Bold.ttf");

		TextView textHeader = (TextView) findViewById(R.id.textTitle);
		textHeader.setText("REMINDERS");
		textHeader.setTypeface(typefaceBold);

		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.reminder_icon);

		imageHome = (ImageView) findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);

		//Added to support other resolutions
		DisplayMetrics dm = Utils.getDisplayDetails(this);
		// The two size checks cannot both match, because 960x640 fails the width test above 700.
		// On a large screen both icons move up 5 px and the Bluetooth icon moves 10 px away from
		// the right edge.
		if(dm.heightPixels>1000 && dm.widthPixels>700)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageHome.getLayoutParams();
			lp.topMargin=lp.topMargin-5;
			imageHome.setLayoutParams(lp);

			lp = (RelativeLayout.LayoutParams)iv_bluetooth.getLayoutParams();
			lp.rightMargin=lp.rightMargin+10;
			lp.topMargin=lp.topMargin-5;
			iv_bluetooth.setLayoutParams(lp);
		}
		// On exactly 960x640 the Bluetooth icon instead moves 10 px toward the right edge, and so
		// does the home icon.
		if(dm.heightPixels==960 && dm.widthPixels==640)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageHome.getLayoutParams();
			lp.topMargin=lp.topMargin-5;
			lp.rightMargin=lp.rightMargin-10;
			imageHome.setLayoutParams(lp);

			lp = (RelativeLayout.LayoutParams)iv_bluetooth.getLayoutParams();
			lp.rightMargin=lp.rightMargin-10;
			lp.topMargin=lp.topMargin-5;
			iv_bluetooth.setLayoutParams(lp);  
		}

		// setArray must run before the adapter is built, because the adapter is given the array it
		// fills.
		setOnTouchListeners();

		setArray();

		reminderAdapter = new ReminderAdapter(RemindersActivity.this,
				array, AppConstants.listItemStyle_Normal2);
		remindersListView = (ListView) findViewById(R.id.remainderListView);
		remindersListView.setAdapter(reminderAdapter);  
		remindersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				String url = array.get(position).getPath();  

				try {
					if(url != null){

						SQLiteDatabase sql = db.getWritableDatabase();
						Cursor cr = sql.query("reminders", new String[] { "title" },
								null, null, null, null, null);
						if(cr != null){
							cr.moveToFirst();
						}

						// The table holds at most seven rows: two fixed ones and five user
						// reminders. Once it is full, tapping the last row shows a toast instead
						// of opening the add screen.
						if(cr.getCount() >=7 && 
								position == (reminderAdapter.getCount()-1)){
							Toast.makeText(RemindersActivity.this, "Only 5 Reminders are allowed", Toast.LENGTH_SHORT).show();
						}else{


							intent = new Intent(RemindersActivity.this,
									Class.forName(array
											.get(position).getPath()));
							// The id passed on is always position + 1, so it follows table order.
							// For example, with three stored rows the add row sits at position 3
							// and opens with id 4, name "REMINDER 2" and InsertFlag true.
							switch (position) {
							case 0:

								intent.putExtra("ReminderName", "INSURANCE");
								intent.putExtra("id", position+1);
								break;
							case 1:

								intent.putExtra("ReminderName", "OTHER REPAIR");
								intent.putExtra("id", position+1);
								break;
							case 2:
								// Positions 2 to 6 pass the row's own title, unless the tapped row
								// is the add row. Then they pass the default name for that slot.
								if(array.get(position) != null
										&& position != (reminderAdapter.getCount()-1)){
									intent.putExtra("ReminderName",
											array.get(position).getDisplyText());
								}else{
									intent.putExtra("ReminderName", "REMINDER 1");
								}
								intent.putExtra("id", position+1);

								break;
							case 3:
								if(array.get(position) != null
										&& position != (reminderAdapter.getCount()-1)){
									intent.putExtra("ReminderName",
											array.get(position).getDisplyText());
								}else{
									intent.putExtra("ReminderName", "REMINDER 2");
								}
								intent.putExtra("id", position+1);
								break;
							case 4:
								if(array.get(position) != null
										&& position != (reminderAdapter.getCount()-1)){
									intent.putExtra("ReminderName",
											array.get(position).getDisplyText());
								}else{
									intent.putExtra("ReminderName", "REMINDER 3");
								}
								intent.putExtra("id", position+1);
								break;
							case 5:
								if(array.get(position) != null
										&& position != (reminderAdapter.getCount()-1)){
									intent.putExtra("ReminderName",
											array.get(position).getDisplyText());
								}else{
									intent.putExtra("ReminderName", "REMINDER 4");
								}
								intent.putExtra("id", position+1);
								break;
							case 6:
								if(array.get(position) != null
										&& position != (reminderAdapter.getCount()-1)){
									intent.putExtra("ReminderName",
											array.get(position).getDisplyText());
								}else{
									intent.putExtra("ReminderName", "REMINDER 5");
								}
								intent.putExtra("id", position+1);
								break;
							}
							if(position == (reminderAdapter.getCount()-1)){
								intent.putExtra("InsertFlag", true);
								intent.putExtra("id", position+1);
							}else{
								intent.putExtra("InsertFlag", false);
							}

							startActivity(intent);
							// Finishing here means the add screen returns to a fresh instance that
							// reloads the list from the table.
							finish();
						}
						cr.close();
						sql.close();
					}

				} catch (ClassNotFoundException e) { 
					e.printStackTrace();
				} 

			}
		});

		remindersListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				boolean returnStatus=false;
				// Only stored user reminders can be deleted. The two fixed rows at positions 0 and
				// 1 and the add row are excluded, and for them false is returned, so the long
				// press is not marked as handled.
				if(position != 0 && position != 1 && position != (reminderAdapter.getCount()-1)){
					AlertDialog.Builder builder = new AlertDialog.Builder(RemindersActivity.this);
					builder.setTitle("Delete Reminder");
					builder.setMessage("Are you sure you want to delete "+array.get(position).getDisplyText()+"?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							// Deletion is matched by title, so two reminders with the same title
							// would both be affected.
							db.deleteRemineder(array.get(position).getDisplyText());
							// The later reminders' ids moved down, so the last id is freed and each
							// alarm is set again under its reminder's id, as after a boot.
							((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(RemindersActivity.this, array.size() - 1,
									new Intent(RemindersActivity.this, AlarmReceiver.class).setAction("com.nortalix.reminder"), PendingIntent.FLAG_UPDATE_CURRENT));
							new AlarmReceiver().onReceive(RemindersActivity.this, new Intent(Intent.ACTION_BOOT_COMPLETED));

							// The entry is dropped only after the database and alarms have been
							// updated. This keeps the positions used above valid during those
							// calls.
							array.remove(position);
							Handler uiHandler = new Handler(Looper.getMainLooper());
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									
									reminderAdapter.notifyDataSetChanged();
								}
							});
						}
					});
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}

					}).show();
					// Marks the long press as handled, so the dialog is not followed by an
					// ordinary tap.
					returnStatus=true;
				}
				return returnStatus;
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.allscreenmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_item_about:
			Intent intent = new Intent(this, AboutActivity.class);
			intent.putExtra("parent", this.getClass().getName());
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the class string of this screen in the shared constant each time it comes to the
		// front.
		AppConstants.currentactivitypath=this.getClass().toString();
	}

	private void setOnTouchListeners() {
		imageHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the home icon. The pressed image shows on
				// DOWN, and navigation happens only on UP.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;
				case MotionEvent.ACTION_UP:
					imageHome.setImageResource(R.drawable.home_icon);
					AppConstants.show_animation=0;
					finish();
					// Closes this screen and opens the home screen with show_animation reset to 0,
					// as the back button does.
					intent = new Intent(RemindersActivity.this,
							Nortalix_XUVActivity.class);
					startActivity(intent);
					break;
				}
				return true;
			}
		});
	}

	private void setArray(){
		SQLiteDatabase sql = db.getWritableDatabase();

		// The column list is passed as one string, which SQLite reads as three columns.
		Cursor cr = sql.query("reminders", new String[] { "title,date,on_off" },
				null, null, null, null, null);
		if(cr != null){
			cr.moveToFirst();
		}
		//Iterate through Cursor And Fill VehicleList data with values from DATABASE
		array=new ArrayList<VehicleListData>();

		for(int i=0; i<cr.getCount();i++){
			VehicleListData temp=new VehicleListData();
			temp.setDisplyText(cr.getString(cr.getColumnIndex("title")));
			temp.setDisplySubText(cr.getString(cr.getColumnIndex("date")));
			temp.setPath("com.nortalix.ui.AddReminderActivity");
			temp.setLeftIcon(R.drawable.reminder_icon_left);
			// Only a stored value of 1 counts as on; any other value shows as off.
			if(cr.getInt(cr.getColumnIndex("on_off")) == 1){
				temp.setRightIcon(1);	
			}else{
				temp.setRightIcon(0);
			}
			array.add(temp);
			cr.moveToNext();
		}
		cr.close();
		sql.close();
		
		// The add row gets no subtitle and no on/off state. Its path is the same as that of the
		// stored reminders, so the click listener can tell it apart only by its position.
		VehicleListData addRow=new VehicleListData();
		addRow.setDisplyText("ADD REMINDERS");
		addRow.setLeftIcon(R.drawable.reminder_icon_left);
		addRow.setPath("com.nortalix.ui.AddReminderActivity");
		
		array.add(addRow);
	}

	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen, and the home screen is then started
		// explicitly.
		Intent i = new Intent(this, Nortalix_XUVActivity.class);
		
		AppConstants.show_animation=0;
		
		startActivity(i);
	}

	@Override
	protected void onStop(){
		super.onStop();
		SQLiteDatabase sql = db.getWritableDatabase();
		System.out.println("reminder onstop...");
		
		ContentValues cv_reminder = new ContentValues();
		// The same ContentValues is reused for every row, and each put replaces the previous
		// on_off value. Rows are matched by title. The add row matches no stored row unless a
		// reminder has that title.
		for(int i=0; i<array.size(); i++){
			

			cv_reminder.put("on_off", array.get(i).getRightIcon());
			sql.updateWithOnConflict("reminders", cv_reminder, "title=?",
					new String[] { array.get(i).getDisplyText() }, SQLiteDatabase.CONFLICT_IGNORE);
		}

		cv_reminder.clear();
		sql.close();
		// the next visit adds a new observer
		if(AppConstants.ultraHexParserForXUV!=null)
			AppConstants.ultraHexParserForXUV.deleteObserver(observerbt);
		// Finishing on every stop means that returning to this screen always goes through
		// onCreate, which reloads the table and registers a new observer.
		finish();
	}
	
	class BluetoothONOFF implements Observer
	{

		@Override
		public void update(Observable observable, Object data) {
			// update may be called off the main thread, so both icon changes are posted to the
			// main looper. Any data other than the strings "Online" and "Offline" is ignored.
			Handler uiHandler = new Handler(Looper.getMainLooper());
			if(data instanceof String)
			{
				if(((String)data).equals("Online"))
				{
					uiHandler.post(new Runnable(){
						@Override
						public void run() {
							iv_bluetooth.setImageResource(R.drawable.onlineselector);

						}});

				}
				if(((String)data).equals("Offline"))
				{
					uiHandler.post(new Runnable(){
						@Override
						public void run() {
							iv_bluetooth.setImageResource(R.drawable.offlineselector);
						}});

				}
			}
		}
	}
}
