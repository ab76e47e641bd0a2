/*
 * Shows the app's settings list (tone, volume, vibration, unit and DTE limit) and lets the user
 * change each entry through a dialog. onCreate reads the stored values from DBAdapter, builds the
 * five list rows from them and wires the list's click handler; each dialog then writes its choice
 * back through DBAdapter and updates its row. After a tone, unit or DTE change, the activity calls
 * onCreate again to rebuild everything from the database. A BluetoothONOFF observer on the shared
 * parser keeps the Bluetooth icon in step with "Online" and "Offline" notices.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.bl.StringMaping;
import com.nortalix.data.DBAdapter;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleAdapter;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SettingsActivity extends Activity {

	private Typeface typefaceBold;
	private TextView title;
	private ImageView imageHome, imageTitle,iv_bluetooth;

	/**
	 * Tag text of the radio button chosen in the vibrate or unit dialog; it becomes both the row's
	 * sub text and the stored value.
	 */
	private String radioButtonSelected = "";
	private LayoutInflater li;
	private View promptsView, volumePromptsView;

	/**
	 * Backing rows for the list, in the order setArray adds them, so index 0 is always the TONE
	 * row.
	 */
	ArrayList<VehicleListData> array;

	private VehicleAdapter vehicleAdapter;

	private ListView settingsListView;

	Ringtone ring_Tone;
	NotificationManager notification_Manager;
	Vibrator vibrator;
	RingtoneManager mRingToneManager = null;
	Cursor mCursor = null;
	Intent mRingtone = null;
	String tone_name, tone_Title;
	DBAdapter db1;
	SQLiteDatabase db;

	/**
	 * Id of the checked radio button, read when a dialog's OK is pressed; the switch on it ignores
	 * any other id, including -1 for none checked.
	 */
	private int checkedRadioButton;
	private MediaPlayer mediaPlayer;
	private AudioManager audio_Manager;
	private String vibrate = "", unit = "";
	private int over_speed_limit = 0, dte_limit = 0;
	private int volume = 0;
	/**
	 * Holds the dialog built most recently. The volume dialog's buttons dismiss through this
	 * field, which works because each case assigns it just before show.
	 */
	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Registered on AppConstants.ultraHexParserForXUV while the activity lives; it must be removed
	 * in onStop and before a fresh one is added.
	 */
	private BluetoothONOFF observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		AppConstants.selector_flag = true;
		setContentView(R.layout.settings);
		
		/********** Bluetooth Logic for Bluetoothon imageview ************/
		this.iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		
		// A re-run of onCreate, after a dialog's OK, replaces the observer the earlier run added.
		if (AppConstants.ultraHexParserForXUV != null)
			AppConstants.ultraHexParserForXUV.deleteObserver(observer);
		observer	 =	new BluetoothONOFF();
		
		if (AppConstants.ultraHexParserForXUV != null)
		{
			AppConstants.ultraHexParserForXUV.addObserver(observer);	
		}
		// The icon is set from the current state here, since the observer only reacts to later
		// changes.
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		
		audio_Manager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Likewise it releases the player the earlier run made.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();

		// These reads must come before setArray, which builds the row texts from the fields they
		// fill.
		db1 = new DBAdapter(this);

		vibrate = db1.getVibrateStatus();
		unit = db1.getUnitStatus();
		over_speed_limit = db1.getSpeedStatus();
		dte_limit = db1.getDTEStatus();
		volume = db1.getVolume();
		// When no ringtone can be made from the stored value, the TONE row shows "Silent" instead.
		Ringtone ringtone = RingtoneManager.getRingtone(this,Uri.parse(db1.getToneName()));
		if(ringtone!=null)
		tone_name = ringtone.getTitle(this);
		else
			tone_name = "Silent";

		Log.i("Vibrate_Setting Activity", vibrate);

		notification_Manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The cursor kept in mCursor is used only for its count in onActivityResult's log, and
		// tone_Title is the extra's key string, logged there too.
		mRingToneManager = new RingtoneManager(this);
		mCursor = mRingToneManager.getCursor();
		tone_Title = RingtoneManager.EXTRA_RINGTONE_TITLE;
		mRingToneManager.getCursor();

		li = LayoutInflater.from(this);
		typefaceBold = Typeface.createFromAsset(getAssets(),
				"Century Gothic Bold.ttf");
		title = (TextView) findViewById(R.id.textTitle);
		title.setText("SETTINGS");
		title.setTypeface(typefaceBold);

		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.setting_icon);
		imageHome = (ImageView) findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);

		// Margins are nudged for two screen classes. A 1280x720 screen meets only the first test;
		// 960x640 meets only the second, as 960 is not over 1000.
		DisplayMetrics opmetrics = Utils.getDisplayDetails(this);
		if((opmetrics.heightPixels>1000) && (opmetrics.widthPixels>700))
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
			layoutParams.topMargin = layoutParams.topMargin-5;
			imageHome.setLayoutParams(layoutParams);
			
			layoutParams = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
			
			layoutParams.rightMargin = layoutParams.rightMargin+10;
			layoutParams.topMargin = layoutParams.topMargin-5;
			iv_bluetooth.setLayoutParams(layoutParams);
		}
		
		if((opmetrics.heightPixels == 960) && (opmetrics.widthPixels == 640))
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
			layoutParams.topMargin = layoutParams.topMargin-5;
			layoutParams.rightMargin =  layoutParams.rightMargin-10;
			imageHome.setLayoutParams(layoutParams);
			
			layoutParams = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
			
			layoutParams.rightMargin = layoutParams.rightMargin-10;
			layoutParams.topMargin = layoutParams.topMargin-5;
			iv_bluetooth.setLayoutParams(layoutParams);
			
		}
		setOnTouchListeners();

		// Each run of onCreate starts a new list, so the rows never pile up when it is called
		// again.
		array = new ArrayList<VehicleListData>();
		setArray();

		vehicleAdapter = new VehicleAdapter(this, array, AppConstants.listItemStyle_Normal2);

		settingsListView = (ListView) findViewById(R.id.settingsListView);
		settingsListView.setAdapter(vehicleAdapter);
		

		// Rows are routed by their display text through StringMaping.getToken, not by position; a
		// text with no matching token does nothing.
		settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{		

			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) 
			{

				VehicleListData vehicleListData = array.get(position);

				String settingsValue = vehicleListData.getDisplyText();
				int token = StringMaping.getToken(settingsValue);
				switch (token) 
				{
				/*
				 * Case 2 : Tone Setting
				 * Select the Tone using Ringtone manager
				 */
				case StringMaping._TONE:
					// Notification sounds are listed. The same manager serves the preview, the OK
					// and the Cancel handlers, so list index i is ringtone position i throughout.
					RingtoneManager ringtoneManager = new RingtoneManager(SettingsActivity.this);
					ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
					final Cursor cr = ringtoneManager.getCursor();
					cr.moveToFirst();

					// The array is sized to the cursor's row count and filled in cursor order from
					// column index 1, which RingtoneManager defines as the title column; three
					// tones fill indexes 0 to 2.
					String[] tones = new String[cr.getCount()];

					for (int i = 0; i < cr.getCount(); i++) 
					{
						tones[i] = cr.getString(cr.getColumnIndex(cr.getColumnName(1)));
						cr.moveToNext();
					}

					final AlertDialog.Builder buildertone = new AlertDialog.Builder(SettingsActivity.this);
					buildertone.setTitle("Select tone");

					// getRingtonePosition gives -1 when the stored URI is not among the listed
					// sounds, so the dialog then opens with nothing checked.
					updateSelectedIndex(ringtoneManager.getRingtonePosition(Uri.parse(db1.getToneName())));
					buildertone.setSingleChoiceItems(tones, selected,new DialogInterface.OnClickListener() 
					{

						// Each tap plays the tapped tone as a preview and records its index in
						// selected, for the OK handler to read.
						public void onClick(DialogInterface dialog, int which) 
						{
							Ringtone ringtone = ringtoneManager.getRingtone(which);
							updateSelectedIndex(which);
							ringtoneManager.setStopPreviousRingtone(true);
							ringtoneManager.stopPreviousRingtone();
							ringtone.play();
						}
					});
					buildertone.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
					{

								public void onClick(DialogInterface dialog,	int which) 
								{
									// selected holds the tone checked when the list opened, or the
									// last one tapped. With none checked, the stored tone stays.
									Uri uri = ringtoneManager.getRingtoneUri(selected);
									Log.v("", "which=>"+which);
									if (uri != null)
										updateToneName(uri.toString());
									ringtoneManager.setStopPreviousRingtone(true);
									ringtoneManager.stopPreviousRingtone();
									cr.close();
									
									// Rebuilding makes the TONE row read the newly stored tone's
									// title.
									onCreate(null);									
								}
							});
					buildertone.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{

								public void onClick(DialogInterface dialog,int which) 
								{
									// Stops any preview; the stored tone is left unchanged.
									ringtoneManager.setStopPreviousRingtone(true);
									ringtoneManager.stopPreviousRingtone();
									dialog.cancel();
								}
							});
					buildertone.create().show();
				

					break;
				case StringMaping._VIBRATION:
				{
					/*
					 * Case 1:Vibrate Seting 
					 * To Turn the vibrate ON/OFF
					 */
					promptsView = li.inflate(R.layout.vibrate,null);
					// The dialog is checked from the stored status: exactly "ON" checks On, any
					// other value checks Off.
					alertDialogBuilder = new AlertDialog.Builder(parent.getContext());
					alertDialogBuilder.setIcon(R.drawable.wvibration_icon);
					alertDialogBuilder.setTitle("Vibrate Settings");
					alertDialogBuilder.setView(promptsView);

					final RadioGroup vibrate_radio_group = (RadioGroup) promptsView.findViewById(R.id.vibrate_radioGroup);

					final RadioButton on_vibrate_radio_button = (RadioButton) promptsView
							.findViewById(R.id.radio_on_option);
					RadioButton off_vibrate_radio_button = (RadioButton) promptsView
							.findViewById(R.id.radio_off_option);

					String vibrateStatus = db1.getVibrateStatus();

					if (vibrateStatus.equals("ON")) 
					{
						on_vibrate_radio_button.setChecked(true);
					} else 
					{
						off_vibrate_radio_button.setChecked(true);
					}

					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
								public void onClick(
										DialogInterface dialog, int which) 
								{
									checkedRadioButton = vibrate_radio_group
											.getCheckedRadioButtonId();

									Log.i("Checked Radio Button value", ""
											+ checkedRadioButton);
									switch (checkedRadioButton) 
									{

									case R.id.radio_on_option:

										radioButtonSelected = on_vibrate_radio_button
												.getTag().toString();
										Log.i("Radio Button value",
												radioButtonSelected);
										// The ON branch vibrates for 300 ms as feedback, then
										// shows and stores the tag of the On button.
										Notification notifications = new Notification();
										notifications.defaults |= Notification.DEFAULT_VIBRATE;
										vibrator.vibrate(300);
										array.get(position).setDisplySubText(
												radioButtonSelected);
										vehicleAdapter.notifyDataSetChanged();
										db1.insertVibrateSettingInfo(radioButtonSelected);
										break;

									case R.id.radio_off_option:

										radioButtonSelected = off_vibrate_radio_button
												.getTag().toString();
										Log.i("Radio Button value",
												radioButtonSelected);
										// Off also switches off the system vibrate setting for
										// notifications and stops any running vibration.
										audio_Manager
												.setVibrateSetting(
														AudioManager.VIBRATE_TYPE_NOTIFICATION,
														AudioManager.VIBRATE_SETTING_OFF);
										array.get(position).setDisplySubText(
												radioButtonSelected);
										vehicleAdapter.notifyDataSetChanged();
										db1.insertVibrateSettingInfo(radioButtonSelected);
										vibrator.cancel();

										break;
									}

									dialog.dismiss();
								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(
										DialogInterface dialog, int which) 
								{
									dialog.dismiss();
								}
							});
					alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
					break;

				/*
				 * Case : 0 Volume Setting 
				 * To adjust the volume
				 */
				case StringMaping._VOLUME:
					// Builds the volume dialog around a seek bar bound to the notification stream.
					volumePromptsView = li.inflate(R.layout.volumesetting, null);
					alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
					alertDialogBuilder.setIcon(R.drawable.wvolume_icon);
					alertDialogBuilder.setTitle("Volume Settings");
					final SeekBar notification_seek_bar = (SeekBar) volumePromptsView.findViewById(R.id.notification_volume_seek_bar);
					final TextView volume_level_txt = (TextView) volumePromptsView.findViewById(R.id.notification_volume_value_txt);
					// The range is 0 up to the notification stream's maximum volume.
					notification_seek_bar.setMax(audio_Manager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
					notification_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
					{

								public void onStopTrackingTouch(SeekBar seekBar) 
								{
								}

								public void onStartTrackingTouch(SeekBar seekBar) 
								{
								}

								// The stream volume follows the bar as it moves, so Cancel does
								// not undo it; only the stored value waits for OK.
								public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
								{

									audio_Manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
									volume_level_txt.setText("" + notification_seek_bar.getProgress());
									volume_level_txt.setVisibility(View.VISIBLE);
								}
							});

					// The listener is set first so that this initial setProgress also sets the
					// stream volume and shows the label; a stored value above the maximum is
					// clamped to it.
					notification_seek_bar.setProgress(db1.getVolume());
					alertDialogBuilder.setView(volumePromptsView);

					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
								public void onClick(DialogInterface dialog,	int which) 
								{
									// OK shows and stores the bar's position; a bar at 5 gives the
									// row "5" and writes 5.
									array.get(position).setDisplySubText("" + notification_seek_bar.getProgress());
									vehicleAdapter.notifyDataSetChanged();
									db1.insertVolumeSettingInfo(notification_seek_bar.getProgress());

									alertDialog.dismiss();
								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{

								public void onClick(DialogInterface dialog, int which) 
								{
									alertDialog.dismiss();
								}
							});
					alertDialog = alertDialogBuilder.create();

					alertDialog.show();

					break;

				/*
				 * case 3: Unit Setiing 
				 * Unit KM/Miles setting  
				 */

				case StringMaping._UNIT:
					// The stored unit "UK" checks the miles button; any other value checks km.
					promptsView = li.inflate(R.layout.unitsetting, null);
					alertDialogBuilder = new AlertDialog.Builder(
							SettingsActivity.this);
					alertDialogBuilder.setIcon(R.drawable.wunit_icon);
					alertDialogBuilder.setTitle("Unit Settings");
					alertDialogBuilder.setView(promptsView);

					final RadioGroup unit_setting_radio_group = (RadioGroup) promptsView
							.findViewById(R.id.unit_setting_radio_group);
					final RadioButton miles_option_radio_button = (RadioButton) promptsView
							.findViewById(R.id.radio_miles_option);
					RadioButton km_option_radio_button = (RadioButton) promptsView
							.findViewById(R.id.radio_km_option);

					 Log.v("db1 unit status=>",""+db1.getUnitStatus());

					if (db1.getUnitStatus().equals("UK")) 
					{
						miles_option_radio_button.setChecked(true);
					} else 
					{
						km_option_radio_button.setChecked(true);
					}

					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									checkedRadioButton = unit_setting_radio_group.getCheckedRadioButtonId();

									Log.i("Checked Radio Button value", ""
											+ checkedRadioButton);
									switch (checkedRadioButton) {

									case R.id.radio_miles_option:

										radioButtonSelected = miles_option_radio_button
												.getTag().toString();
										Log.i("Radio Button value",
												radioButtonSelected);
										// The insert's exceptions are caught and printed, so the
										// row still updates if it throws.
										try {
											System.out.println("unit miles =>"+db1.getUnitStatus());
											db1.insertUnitSettingInfo(radioButtonSelected);
										} catch (Exception e) {
											e.printStackTrace();
										}
										array.get(position).setDisplySubText(
												radioButtonSelected);
										vehicleAdapter.notifyDataSetChanged();

										break;
									case R.id.radio_km_option:

										System.out.println("unit km =>"+db1.getUnitStatus());
										radioButtonSelected = km_option_radio_button
												.getTag().toString();
										try {
											db1.insertUnitSettingInfo(radioButtonSelected);
										} catch (Exception e) {
											e.printStackTrace();
										}
										Log.i("Radio Button value",
												radioButtonSelected);
										array.get(position).setDisplySubText(
												radioButtonSelected);
										vehicleAdapter.notifyDataSetChanged();

										break;
									}
									dialog.dismiss();
									// Rebuilding is needed because the DTE row's unit suffix is
									// derived from the stored unit in setArray.
									onCreate(null);
								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog = alertDialogBuilder.create();

					alertDialog.show();

					break;
					
				/*
				 * Case : Dte Limit
				 */	

				case StringMaping._DTE_LIMIT:
					// The DTE dialog holds a 0 to 100 bar and a unit label: "KM" when the stored
					// unit is "UK", "MILES" otherwise.
					promptsView = li.inflate(R.layout.dtelimit, null);
					alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
					alertDialogBuilder.setIcon(R.drawable.wdte_liit_icon);
					alertDialogBuilder.setTitle("DTE Limit");
					alertDialogBuilder.setView(promptsView);

					final TextView dte_limit_value = (TextView) promptsView.findViewById(R.id.dtelimit_txt_value);
					
					final TextView dte_limit_txt = (TextView) promptsView.findViewById(R.id.dtelimit_km_txt);
					
					if (db1.getUnitStatus().equals("UK"))
					{ 
						
						dte_limit_txt.setText("KM");
					}
					else
					{	
						dte_limit_txt.setText("MILES");
					}
					final SeekBar dte_limit_seekbar = (SeekBar) promptsView.findViewById(R.id.dtelimit_seek_bar);
					dte_limit_seekbar.setMax(100);
					// Registered before setProgress so the stored limit shows in the label as the
					// dialog opens.
					dte_limit_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
						{
							dte_limit_value.setVisibility(View.VISIBLE);
							dte_limit_txt.setVisibility(View.VISIBLE);
							dte_limit_value.setText("" + progress);
						}
					});
					dte_limit_seekbar.setProgress(db1.getDTEStatus());
					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) 
								{
									// The limit is published in AppConstants.dataForDTE as well as
									// stored, so code reading that field sees it without the
									// database.
									AppConstants.dataForDTE = dte_limit_seekbar.getProgress();
									try {
										
										db1.insertDTELimitSettingInfo(dte_limit_seekbar.getProgress());

									
									} catch (Exception e) 
									{
										e.printStackTrace();
									}
									String km_mile = "";
									if(db1.getUnitStatus().equals("UK"))
									{
										km_mile = km_mile.concat("KM");
									}
									else
									{
										km_mile = km_mile.concat("MILES");
									}
									
									// With the bar at 40 and the unit "UK", the row reads "40 KM".
									array.get(position).setDisplySubText(""+ dte_limit_seekbar.getProgress()+" "+km_mile);
									vehicleAdapter.notifyDataSetChanged();
									onCreate(null);
									dialog.dismiss();
									
								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{

								public void onClick(DialogInterface dialog,
										int which) 
								{
									dialog.dismiss();

								}
							});
					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					break;
				default:
					break;

				}
			}
		});
	}
	
	/**
	 * Index of the tone checked in the tone dialog, shared between its list handler and its OK
	 * handler through updateSelectedIndex.
	 */
	int selected;

	/**
	 * Handles a ringtone picker result. On OK it makes the picked URI the default phone ringtone,
	 * then stores that URI and shows its title in row 0 (TONE); a URI with no ringtone or an empty
	 * title is stored and shown as "Silent". A cancelled pick changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Uri uri;

		switch (resultCode) {
		case RESULT_OK:
			uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			Log.i("Tone Title", tone_Title);
			Log.i("Sample", "uri " + uri);
			Log.i("Cursor", "" + mCursor.getCount());
			try 
			{
				// A failure to set the system default is printed and the stored setting is still
				// updated below.
				RingtoneManager.setActualDefaultRingtoneUri(SettingsActivity.this,RingtoneManager.TYPE_RINGTONE, uri);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}

			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			if(ringtone!=null && ringtone.getTitle(this).length()>0)
			{
				db1.insertToneSettingInfo(uri.toString());
				array.get(0).setDisplySubText(ringtone.getTitle(this));
			}
			else
			{
				db1.insertToneSettingInfo("Silent");
				array.get(0).setDisplySubText("Silent");
			}
			vehicleAdapter.notifyDataSetChanged();
			break;

		case RESULT_CANCELED:
			break;
		}
	}
	
	public void updateSelectedIndex(int which)
	{
		selected = which;
	}

	/**
	 * Writes the tone through a new DBAdapter rather than db1.
	 */
	public void updateToneName(String name)
	{
		DBAdapter db = new DBAdapter(this);
		db.insertToneSettingInfo(name);
		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Records this screen's class string, such as "class com.nortalix.ui.SettingsActivity", in
		// a shared field.
		AppConstants.currentactivitypath = SettingsActivity.this.getClass().toString();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// The activity is finished whenever it leaves the screen, so coming back needs a fresh
		// launch; its observer and player go.
		if (AppConstants.ultraHexParserForXUV != null)
			AppConstants.ultraHexParserForXUV.deleteObserver(observer);
		// The player is released here and again at the next onCreate's start, which makes a new
		// one.
		mediaPlayer.release();
		finish();
	}
	@Override
	public void onBackPressed() {
		// The superclass call finishes this screen; the main activity is then started with its
		// animation flag cleared.
		super.onBackPressed();
		AppConstants.show_animation = 0;
		Intent intent;
		intent = new Intent(SettingsActivity.this,Nortalix_XUVActivity.class);
		startActivity(intent);
	}

	/**
	 * The home icon shows its pressed image on touch down; on release it finishes this screen and
	 * opens the main activity. Returning true claims the gesture, so the release event arrives
	 * here.
	 */
	private void setOnTouchListeners() 
	{

		imageHome.setOnTouchListener(new View.OnTouchListener() 
		{

			private Intent intent;

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;
				case MotionEvent.ACTION_UP:
					AppConstants.show_animation = 0;
					finish();
					imageHome.setImageResource(R.drawable.home_icon);
					intent = new Intent(SettingsActivity.this,
							Nortalix_XUVActivity.class);
					startActivity(intent);
					break;
				}

				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		this.getMenuInflater().inflate(R.menu.allscreenmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_about:
			Intent xuvinfo = new Intent(this, AboutActivity.class);
			xuvinfo.putExtra("parent", getClass().getName());
			startActivity(xuvinfo);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Builds the five rows in the order TONE, VOLUME, VIBRATION, UNIT UK/US, DTE LIMIT from the
	 * fields onCreate filled; onActivityResult relies on TONE being first.
	 */
	private void setArray() 
	{
		VehicleListData data1 = new VehicleListData();
		data1.setDisplyText("TONE");
		data1.setDisplySubText(tone_name);
		data1.setLeftIcon(R.drawable.tone_icon);

		VehicleListData data2 = new VehicleListData();
		data2.setDisplyText("VOLUME");
		data2.setDisplySubText("" + volume);
		data2.setLeftIcon(R.drawable.volume_icon);

		VehicleListData data3 = new VehicleListData();
		data3.setDisplyText("VIBRATION");
		data3.setDisplySubText(vibrate);
		data3.setLeftIcon(R.drawable.vibration_icon);

		VehicleListData data4 = new VehicleListData();
		data4.setDisplyText("UNIT UK/US");
		data4.setLeftIcon(R.drawable.unit_icon);
		data4.setDisplySubText(unit);

		
		VehicleListData data6 = new VehicleListData();
		data6.setDisplyText("DTE LIMIT");
		data6.setLeftIcon(R.drawable.dte_liit_icon);
		// The suffix is chosen as in the DTE dialog: a limit of 50 with unit "US" reads "50
		// MILES".
		String km_mile = "";
		if( db1.getUnitStatus().equals("UK"))
		{
			km_mile = km_mile.concat("KM"); 
			
		}
		else
		{
			km_mile = km_mile.concat("MILES"); 
		}
		data6.setDisplySubText(""+dte_limit+" "+km_mile);

		VehicleListData[] data = { data1, data2, data3, data4, data6 };

		for (int i = 0; i < data.length; i++)
			array.add(data[i]);
	}

	/**
	 * Reacts to the parser's notices. It may be called off the main thread, so icon changes are
	 * posted to the main looper; any data other than the strings "Online" and "Offline" is
	 * ignored.
	 */
	class	BluetoothONOFF	implements	Observer
	{

		public void update(Observable observable, Object data)
		{
			final Handler handler = new Handler(Looper.getMainLooper());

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

		}
	}
}
