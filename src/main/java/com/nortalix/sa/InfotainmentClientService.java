/*
 * Keeps a Bluetooth serial link to the vehicle unit running as a started and bindable Android
 * service, and turns parsed vehicle data into full-screen alerts. onCreate builds the shared
 * parser held in AppConstants, a main-thread handler, the data holders, an observer on the parser
 * and one broadcast receiver. It then starts a thread that creates the BluetoothXUVService
 * singleton with that handler. Adapter STATE_ON broadcasts and "SPP_ON_OFF" notifications start an
 * SPPConnectionHelper thread or restart the link. A headset disconnect reports the link as lost.
 * The observer reads the first row of the "warnings" table to decide which alerts may open
 * GenericAlertActivity, and state is shared through static AppConstants fields such as
 * currentactivitypath, isAlertShowing and DTE_Counter.
 */
package com.nortalix.sa;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.nortalix.R;
import com.nortalix.bl.BluetoothConnetionConstraintsHelper;
import com.nortalix.bl.SPPConnectionHelper;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.data.CommunicationStatusMessages;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.DoorStatusDataHolder;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.data.TPMSDataHolder;
import com.nortalix.data.TPMSValueConstants;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.data.WarningsDataHolder;
import com.nortalix.ui.GenericAlertActivity;
import com.nortalix.ui.Nortalix_XUVActivity;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import java.util.Observable;
import java.util.Observer;

public class InfotainmentClientService extends Service {

	/**
	 * Assigned only after the receiver is registered; onStartCommand treats a null value as a sign
	 * that setup in onCreate did not finish, and the receiver's STATE_ON branch and every
	 * SPPConnectionHelper it creates depend on it.
	 */
	BluetoothConnetionConstraintsHelper bluetoothConnetionConstraintsHelper;
	/**
	 * Gates only the state-change log in the handler.
	 */
	private static final boolean D = true;
	/**
	 * Codes matched against msg.what in mHandler, which is handed to
	 * BluetoothXUVService.initInstance.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int ACK_MSG = 6;
	public static final int NACK_ERROR_MSG = 7;
	// Key names used in the handler message data
	public static final String DEVICE_NAME = "Infotainment System";
	/**
	 * DEVICE_NAME is both the Bundle key read for MESSAGE_DEVICE_NAME and the text shown in its
	 * toast; TOAST is the Bundle key holding the text for MESSAGE_TOAST, ACK_MSG and
	 * NACK_ERROR_MSG.
	 */
	public static final String TOAST = "toast";

	/**
	 * Used only by the MESSAGE_STATE_CHANGE log; every other log here uses an empty tag.
	 */
	private static final String TAG = "BluetoothChat";

	/**
	 * Written by the bluetoothenablelistner thread; onStartCommand skips starting the link while
	 * it is still null.
	 */
	BluetoothXUVService mxuvService = null;
	BluetoothAdapter mBluetoothAdapter;
	Handler mHandler;
	private Thread bluetoothenablelistner;
	BluetoothDevice device;
	private int NOTIFICATION = R.string.local_service_started;
	/**
	 * Holds the latest SPP connection thread; the receiver's STATE_ON path and the observer's
	 * "SPP_ON_OFF" path both replace it the same way.
	 */
	Thread 	threadforSpp;
	/**
	 * Returned by onBind so in-process clients can call getService and reach this instance
	 * directly.
	 */
	private final IBinder mBinder = new LocalBinder();
	BluetoothProfile.ServiceListener service_Profile_Listener;
	BluetoothHeadset mBluetoothHeadset;
	/**
	 * One receiver handles adapter state, headset connection state and ACTION_FOUND; this class
	 * registers it only for ACTION_STATE_CHANGED, and the same object is passed to
	 * registerForHFPMode and to each SPPConnectionHelper.
	 */
	BroadcastReceiver mReceiver;

	
	/**
	 * Works only for clients in the same process, since getService returns the object itself.
	 */
	public class LocalBinder extends Binder {
		InfotainmentClientService getService() {
			return InfotainmentClientService.this;
		}
	}
	
	boolean ishfp = false;

	/**
	 * A null adapter means the device has no Bluetooth, so only a toast is shown; the cast needs
	 * Nortalix_XUVActivity.ct to hold an Activity, otherwise it throws ClassCastException.
	 */
	void initBlueTooth() {

		if (mBluetoothAdapter == null) {

			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();

		} else {

			// The enable request is made only when the adapter is off and isBluetoothOFF is false.
			// It goes through the activity held in Nortalix_XUVActivity.ct with request code 4.
			if (!mBluetoothAdapter.isEnabled()&&!AppConstants.isBluetoothOFF) {

				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((Activity) Nortalix_XUVActivity.ct).startActivityForResult(enableIntent, 4);
				AppConstants.isBluetoothOFF =false;
			}
		}
	}
	
	@Override
	public void onCreate() {
		// Null on hardware without Bluetooth; the value is passed unchanged to the listener thread
		// and the receiver.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The parser lives in a static field, so an instance left by an earlier run is reused and
		// not rebuilt.
		if (AppConstants.ultraHexParserForXUV == null)
			AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(this);
		// Order matters: the handler must exist before the listener thread reads mHandler, and the
		// observer must be attached before data arrives; the listener thread is started below even
		// if this block throws.
		try 
		{			
			sethandlerBlueTooth();
			SpeedRPMDataHolder.initInstance();
			TPMSValueConstants.initInstance();
			initObservers();
			
			initbluetoothenablelistner();
			setBroadReciverForBlueTooth();
			registerReceiver(mReceiver, new IntentFilter(
					BluetoothAdapter.ACTION_STATE_CHANGED));
			
			CommunicationStatusMessages.initInstance();
			bluetoothConnetionConstraintsHelper = new BluetoothConnetionConstraintsHelper();
			bluetoothConnetionConstraintsHelper.registerForHFPMode(mReceiver,this);

			
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any setup failure is reported through the parser as a startup notification with
			// false.
			AppConstants.ultraHexParserForXUV.generatePacketForStartUpNotification(false);
		}

		
		// The thread is created in the try block and is started once per service instance here.
		if (!bluetoothenablelistner.isAlive()) {
			bluetoothenablelistner.start();
		}

	}

	/**
	 * Creates the link singleton off the main thread; until run finishes, mxuvService stays null.
	 */
	void initbluetoothenablelistner() {
		bluetoothenablelistner = new Thread(new Runnable() {

			@Override
			public void run() {
				BluetoothXUVService.initInstance(mBluetoothAdapter, mHandler);
				mxuvService = BluetoothXUVService.getInstance();

			}
		});
	}

	/**
	 * Each call attaches a new AppDataObserver to the shared parser.
	 */
	void initObservers() {
		AppDataObserver dataObserver = new AppDataObserver(this);
		AppConstants.ultraHexParserForXUV.addObserver(dataObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try 
		{
			// The receiver is made and registered once, in onCreate; only a failed onCreate leaves
			// that to the first start.
			if(bluetoothConnetionConstraintsHelper==null)
			{
				setBroadReciverForBlueTooth();
				registerReceiver(mReceiver, new IntentFilter(
						BluetoothAdapter.ACTION_STATE_CHANGED));
				bluetoothConnetionConstraintsHelper = new BluetoothConnetionConstraintsHelper();
				bluetoothConnetionConstraintsHelper.registerForHFPMode(mReceiver,this);
			}
			
		// Starts the link only when it exists and is in STATE_NONE; a link that is connecting,
		// listening or connected is left alone.
		if (!(mxuvService == null)) {
			if (mxuvService.getState() == BluetoothXUVService.STATE_NONE) {

				mxuvService.start();
			}
		} 
		}
		catch(Exception e){
			e.printStackTrace();
			AppConstants.ultraHexParserForXUV.generatePacketForStartUpNotification(false);
			
		}

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Undoes the one registration made in onCreate.
		unregisterReceiver(mReceiver);
		// With isBluetoothOFF true, initBlueTooth no longer asks the user to enable Bluetooth.
		AppConstants.isBluetoothOFF =true;
		Toast.makeText(this, R.string.local_service_stopped, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public IBinder onBind(Intent arg0) {	
		return mBinder;
	}

	
	/**
	 * Builds the receiver only; registration is done by the callers in onCreate and
	 * onStartCommand.
	 */
	void setBroadReciverForBlueTooth() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every broadcast, whatever its action, clears the alert-showing flag first.
				AppConstants.isAlertShowing = false;
				String action = intent.getAction();
				Log.v("", "intent.getAction()=>" + intent.getAction());

				// The headset test and the adapter test below are separate ifs on the same action,
				// not an else chain.
				if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
					Log.e("", "in connection state changed");
					// A missing extra defaults to connected, so the disconnect path does not run.
					int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);//1 (connecting), 2 (connected), 3 (disconnecting), or 0 (disconnected).
					Log.e("", "state=>" + state);

					if (state == BluetoothProfile.STATE_CONNECTED) {
						Log.e("", "in phone and audio connected state");
					}
					// On headset disconnect, a connected link is reported as lost, so
					// the link and the headset connection drop together.
					if (state == BluetoothProfile.STATE_DISCONNECTED) {

						if(BluetoothXUVService.getInstance()!=null)
						System.out.println("BluetoothXUVService.getInstance().getState() in disconnected=>"+BluetoothXUVService.getInstance().getState());
								
								
						if(BluetoothXUVService.getInstance()!=null && BluetoothXUVService.getInstance().getState() == BluetoothXUVService.STATE_CONNECTED)
							BluetoothXUVService.getInstance().connectionLost();
						Log.e("", "in phone and audio disconnected state");
					}

				} 
				// A missing EXTRA_STATE gives ERROR, which matches no case, so nothing happens.
				if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
					Log.v("", "state=>" + state);
					
					switch (state) {
					// Adapter fully off: the link is stopped if the singleton exists.
					case BluetoothAdapter.STATE_OFF:
						if(BluetoothXUVService.getInstance()!=null)
							BluetoothXUVService.getInstance().stop();
						 break;
					// Both transitional states fall through to the same break and do nothing.
					case BluetoothAdapter.STATE_TURNING_OFF:
					
					case BluetoothAdapter.STATE_TURNING_ON:
					
						 break;
					case BluetoothAdapter.STATE_CONNECTED:
						device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						if (device != null && device.getName().equalsIgnoreCase("MAHINDRA_BLUESENSE")) {
						}
						break;
					case BluetoothAdapter.STATE_CONNECTING:
						
					case BluetoothAdapter.STATE_DISCONNECTED:
						
						break;
					// Adapter on: the startup acknowledgement is reset and the helper picks a
					// paired device; with no device returned, nothing else runs.
					case BluetoothAdapter.STATE_ON:
						AppConstants.isAckforStartup =false;
						device=bluetoothConnetionConstraintsHelper.getPairedDevices(mBluetoothAdapter,mReceiver,InfotainmentClientService.this);
						if(device!=null){
							Log.e("", "bt device=>"+device);
							Log.e("", "device name=>"+device.getName());
							try
							{
							// The connect-or-restart step runs only on API level 10 or lower; on
							// newer versions STATE_ON stops after the device lookup.
							if(Build.VERSION.SDK_INT <=10)
							{
							// If not connected, a new SPP thread is started; if connected, the link
							// is stopped and started again.
							if((BluetoothXUVService.getInstance()!=null) && (BluetoothXUVService.getInstance().getState()!=BluetoothXUVService.STATE_CONNECTED)){
								AppConstants.isAckforStartup =false;
								SPPConnectionHelper sppconnectionHelper=new SPPConnectionHelper(InfotainmentClientService.this, mBluetoothAdapter,bluetoothConnetionConstraintsHelper,mReceiver);
								// interrupt only asks the old thread to stop, so it may still be
								// running when the new one starts.
								if((threadforSpp!=null)&&threadforSpp.isAlive())
								{
									threadforSpp.interrupt();
								}
								threadforSpp=new Thread(sppconnectionHelper);
								threadforSpp.start();
								}
							else
							{
								BluetoothXUVService.getInstance().stop();
								BluetoothXUVService.getInstance().start();	
							}
							
									}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
// A discovered device overwrites the same device field that the STATE_ON lookup sets.
if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					
					device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				

				}			
			}

		};

	}

	/**
	 * Handler() with no argument binds to the looper of the thread running onCreate, which is the
	 * main thread, so the toasts and activity starts below run there.
	 */
	void sethandlerBlueTooth() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// State changes are only logged; every case ends in break.
				case MESSAGE_STATE_CHANGE:
					if (D)
						Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					switch (msg.arg1) {
					case BluetoothXUVService.STATE_CONNECTED:

						 break;
					case BluetoothXUVService.STATE_CONNECTING:

						 break;
					case BluetoothXUVService.STATE_LISTEN:
						
					case BluetoothXUVService.STATE_NONE:
						
						break;
					}
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					// construct a string from the buffer
					String writeMessage = new String(writeBuf);
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					break;
				// The name read from the Bundle is discarded, so the toast always reads "Connected
				// to Infotainment System".
				case MESSAGE_DEVICE_NAME:
					msg.getData().getString(DEVICE_NAME);
					Toast.makeText(getApplicationContext(),
							"Connected to " + DEVICE_NAME,
							Toast.LENGTH_SHORT).show();
					break;
				// Only the exact text "Device disconnected" triggers the offline handling below.
				case MESSAGE_TOAST:
					Toast.makeText(getApplicationContext(),
							msg.getData().getString(TOAST),
							Toast.LENGTH_SHORT).show();
					if (msg.getData().getString(TOAST)
							.equals("Device disconnected")) {

						// Resetting the counter lets the low-DTE alert show again once data
						// resumes after a disconnect.
						AppConstants.DTE_Counter = 0;
						if (VehicleInfodataHolder.getInstance() == null) {
							VehicleInfodataHolder.initInstance();
						}
						// If the park lamp is still on (status 1) at disconnect, a "Switch off
						// Park Lamp" alert opens, but only off the warnings screen and only when
						// the park_lamp switch in the first warnings row is 1.
						if (VehicleInfodataHolder.getInstance().getStatus_Park() == 1) {

							Intent i = new Intent(getBaseContext(),
									GenericAlertActivity.class);
							i.putExtra("current_path",
									AppConstants.currentactivitypath);
							i.putExtra("alert_text", "Switch off Park Lamp");
							i.putExtra("notification_id", AppConstants._parkLamp);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("path",
							"com.nortalix.ui.WarningsActivity");

							if (!AppConstants.currentactivitypath
									.contains("com.nortalix.ui.WarningsActivity")&&VehicleInfodataHolder.getInstance()!=null) {

								DBAdapter db = new DBAdapter(
										InfotainmentClientService.this);
								SQLiteDatabase sql = db
								.getWritableDatabase();
								Cursor cr = sql.query("warnings", null,
										null, null, null, null, null);
								cr.moveToFirst();
								if (cr.getInt(cr
										.getColumnIndex("park_lamp")) == 1) {

									// The flag is set before the activity starts, and observers
									// then receive AlertParkLamp.
									AppConstants.isAlertShowing = true;
									startActivity(i);
									AppConstants.ultraHexParserForXUV
									.setchangedata();
									AppConstants.ultraHexParserForXUV
									.notifyObservers(AppConstants.WarningsNotify.AlertParkLamp);
								}
								cr.close();
								sql.close();
							}
						}

						// Always sent after a disconnect: IsReqToEnd, then "Offline".
						// java.util.Observable notifies synchronously on this thread, so
						// AppDataObserver.update runs inside each call; its String branch ignores
						// "Offline".
						AppConstants.ultraHexParserForXUV.setchangedata();
						AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.AudioControls.IsReqToEnd);
						AppConstants.ultraHexParserForXUV.setchangedata();
						AppConstants.ultraHexParserForXUV
						.notifyObservers("Offline");
					}

					break;
				// ACK and NACK only show the text stored under TOAST.
				case ACK_MSG:
					Toast.makeText(getApplicationContext(),
							msg.getData().getString(TOAST),
							Toast.LENGTH_SHORT).show();
					break;
				case NACK_ERROR_MSG:
					Toast.makeText(getApplicationContext(),
							msg.getData().getString(TOAST),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}




	/**
	 * Gets every parser notification and runs update for each one. It opens the database and reads
	 * the first row of "warnings" as the user's per-alert switches, then tests data against each
	 * kind in turn. The kinds are separate ifs, but an early return ends the chain.
	 */
	class AppDataObserver implements Observer {
		Context ct;

		public AppDataObserver(Context ct) {
			this.ct = ct;
		}

		@Override
		public void update(Observable o, Object data) {
			// Declared outside the try so the finally block can close them on every way out.
			Cursor cr = null;
			SQLiteDatabase sql = null;
			try {
			
				DBAdapter db = new DBAdapter(getBaseContext());
				sql = db.getWritableDatabase();
				cr = sql.query("warnings", null, null, null, null, null,
						null);
				cr.moveToFirst();

				// Door alerts are skipped while the Warnings or Door screen is shown; status 0
				// cancels the door notification instead of alerting.
				if (data instanceof DoorStatusDataHolder) 
				{
					if (!AppConstants.currentactivitypath.contains("class com.nortalix.ui.WarningsActivity")
							&& !AppConstants.currentactivitypath.contains("class com.nortalix.ui.DoorActivity")) {

						if (DoorStatusDataHolder.getInstance() == null) {
							DoorStatusDataHolder.initInstance();
						}
						if (cr.getInt(cr.getColumnIndex("door_open")) == 1) {

							if (DoorStatusDataHolder.getInstance() != null && DoorStatusDataHolder.getInstance()
									.getStatus() == 0) {
								NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								notificationManager.cancel(AppConstants._Door_open);
								return;
							} else {
								Intent i = new Intent(getBaseContext(), GenericAlertActivity.class);
								i.putExtra("current_path",
										AppConstants.currentactivitypath);
								System.out
								.println("AppConstants.currentactivitypath in update="
										+ AppConstants.currentactivitypath);
								i.putExtra("alert_text", "Door Open");
								i.putExtra("notification_id", AppConstants._Door_open);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								i.putExtra("path",
								"com.nortalix.ui.DoorActivity");
								
								// This repeats the screen test without the "class " prefix and
								// adds IsAlertNeeded; both must pass for the alert to start.
								if (!AppConstants.currentactivitypath.contains("com.nortalix.ui.WarningsActivity")
										&& !AppConstants.currentactivitypath.contains("com.nortalix.ui.DoorActivity") &&DoorStatusDataHolder.getInstance() != null && DoorStatusDataHolder.getInstance().IsAlertNeeded) 
								{

									AppConstants.isAlertShowing = true;
									startActivity(i);
								}
							}
						}
					}
				}
				// Regardless of the screen, the warning flags are refreshed and re-announced on
				// every tire update. Example: high 0, low 0, temp 2 gives pressure 0 with
				// TPMSPressure, then temperature 1 with AlertTPMSPressure's counterpart
				// AlertTPMSTemperature.
				if (data instanceof TPMSDataHolder) 
				{
					TPMSDataHolder dataHolder = TPMSDataHolder.getInstance();
					if (WarningsDataHolder.getInstance() == null)
						WarningsDataHolder.initInstance();

					if (dataHolder.getStatus_High_P() == 0 && dataHolder.getStatus_Low_P() == 0) {
						WarningsDataHolder.getInstance().setAlertTPMSPressure(0);
						AppConstants.ultraHexParserForXUV.setchangedata();
						AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.TPMSPressure);
					}
					else{
						WarningsDataHolder.getInstance().setAlertTPMSPressure(1);
						AppConstants.ultraHexParserForXUV.setchangedata();								
						AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.AlertTPMSPressure);
					}
					if (dataHolder.getStatus_TEMP() != 0) {						
						WarningsDataHolder.getInstance().setAlertTPMSTemperature(1);
						AppConstants.ultraHexParserForXUV.setchangedata();
						AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.AlertTPMSTemperature);
					}
					else{
						WarningsDataHolder.getInstance().setAlertTPMSTemperature(0);
						AppConstants.ultraHexParserForXUV.setchangedata();
						AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.TPMSTemperature);
					}
					// The alert part runs only off the TPMS and Warnings screens; a normal reading
					// cancels the tire notification and returns.
					if (!AppConstants.currentactivitypath.contains("class com.nortalix.ui.TPMSActivity")
							&& !AppConstants.currentactivitypath.contains("class com.nortalix.ui.WarningsActivity")) {
						if (TPMSDataHolder.getInstance().isStatusNormal()) {
							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							notificationManager.cancel(AppConstants._TPMS);
							return;
						} else {
							// With both switches on, the text lists each active fault. Example:
							// temp 1 and low 1 gives "Tire Temperature\n and Tire Pressure"; temp
							// 0 and high 1 gives "Tire Pressure".
							if (cr.getInt(cr.getColumnIndex("tire_temp")) == 1
									&& cr.getInt(cr.getColumnIndex("tire_pressure")) == 1) 
							{
								Intent i = new Intent(getBaseContext(), GenericAlertActivity.class);
								// From here the message uses the notified object, not the
								// singleton read at the top.
								dataHolder = ((TPMSDataHolder) data);
								String msg = "";
								if (dataHolder.getStatus_TEMP() != 0) {
									msg = msg.concat("Tire Temperature");
								}
								if (dataHolder.getStatus_High_P() != 0|| dataHolder.getStatus_Low_P() != 0) {
									if (msg.length() > 0)
										msg = msg.concat("\n and Tire Pressure");
									else
										msg = msg.concat("Tire Pressure");
								}
								i.putExtra("alert_text", msg);
								i.putExtra("current_path",AppConstants.currentactivitypath);
								i.putExtra("notification_id", AppConstants._TPMS);
								i.putExtra("show_next_previous_bts", false);
								i.putExtra("path","com.nortalix.ui.TPMSActivity");
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
								if(TPMSDataHolder.getInstance().IsAlertNeeded){
									AppConstants.isAlertShowing = true;
									startActivity(i);
								}
								return;
							} 							
							else if (cr.getInt(cr.getColumnIndex("tire_temp")) == 1) 
							{
								Intent i = new Intent(getBaseContext(),GenericAlertActivity.class);
								dataHolder = ((TPMSDataHolder) data);
								String msg = "Tire Temperature";
								if (dataHolder.getStatus_TEMP() != 0) {
									i.putExtra("alert_text", msg);
									i.putExtra("current_path",AppConstants.currentactivitypath);
									i.putExtra("notification_id", AppConstants._TPMS);
									i.putExtra("show_next_previous_bts", false);
									i.putExtra("path","com.nortalix.ui.TPMSActivity");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									if(TPMSDataHolder.getInstance().IsAlertNeeded){
										AppConstants.isAlertShowing = true;
										startActivity(i);
									}
								}
							} 
							else if (cr.getInt(cr.getColumnIndex("tire_pressure")) == 1) 
							{
								Intent i = new Intent(getBaseContext(),GenericAlertActivity.class);
								dataHolder = ((TPMSDataHolder) data);
								String msg = "Tire Pressure";
								if (dataHolder.getStatus_High_P() != 0|| dataHolder.getStatus_Low_P() != 0) {
									i.putExtra("alert_text", msg);
									i.putExtra("current_path",AppConstants.currentactivitypath);
									i.putExtra("notification_id", AppConstants._TPMS);
									i.putExtra("show_next_previous_bts", false);
									i.putExtra("path","com.nortalix.ui.TPMSActivity");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									if(TPMSDataHolder.getInstance().IsAlertNeeded){
										AppConstants.isAlertShowing = true;
										startActivity(i);
									}
								}
							} 
						}
					}
				}
				// Low-fuel alert: DTE at or below the stored threshold shows once, and DTE_Counter
				// blocks repeats. Example: threshold 50, DTE 40 alerts and sets 1; DTE 38 shows
				// nothing; DTE 60 resets to 0; DTE 45 alerts again.
				if (data instanceof VehicleInfodataHolder) 
				{
					if (VehicleInfodataHolder.getInstance() == null) {
						VehicleInfodataHolder.initInstance();
					}
					VehicleInfodataHolder dataHolder = VehicleInfodataHolder.getInstance();
					if (dataHolder.getDTE() <= db.getDTEStatus()) {
						if (!AppConstants.currentactivitypath.contains("com.nortalix.ui.Digital_Speedo_Activity")
								&& !AppConstants.currentactivitypath.contains("class com.nortalix.ui.Analog_Speedo_Activity")
								&&!AppConstants.currentactivitypath.contains("class com.nortalix.ui.WarningsActivity")) {
							
							Intent i = new Intent(getBaseContext(),GenericAlertActivity.class);
							i.putExtra("alert_text", "Distance To Empty "+ dataHolder.getDTE());
							i.putExtra("current_path",AppConstants.currentactivitypath);
							i.putExtra("notification_id", AppConstants._DTE);
							i.putExtra("path","com.nortalix.ui.Digital_Speedo_Activity");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							
							if (dataHolder.isIsAlertNeeded()&& cr.getInt(cr.getColumnIndex("dte")) == 1&& AppConstants.DTE_Counter == 0) {
								AppConstants.isAlertShowing = true;
								startActivity(i);
								AppConstants.DTE_Counter = 1;
							}
						}
					} 
					else {
						AppConstants.DTE_Counter = 0;
					}
				}
				// Only makes sure the speed holder exists; nothing is alerted for speed data.
				if (data instanceof SpeedRPMDataHolder) 
				{
					if (SpeedRPMDataHolder.getInstance() == null) {
						SpeedRPMDataHolder.initInstance();
					}
					SpeedRPMDataHolder dataHolder = SpeedRPMDataHolder.getInstance();					
				}
				// Park-lamp alerts are skipped on the Lamp/Wiper and Warnings screens; status 0
				// cancels that notification and returns.
				if (data instanceof Integer && (((Integer) data) == AppConstants.Alerts.ParkLamp))
				{
					if (!AppConstants.currentactivitypath.contains("com.nortalix.ui.LampWiperActivity")
							&& !AppConstants.currentactivitypath.contains("class com.nortalix.ui.WarningsActivity")) {
						if (VehicleInfodataHolder.getInstance().getStatus_Park() == 0) {
							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							notificationManager.cancel(AppConstants._parkLamp);
							return;
						} else {
							if (cr.getInt(cr.getColumnIndex("park_lamp")) == 1) {
									Intent i = new Intent(getBaseContext(),GenericAlertActivity.class);
									i.putExtra("alert_text","Park Lamp");
									i.putExtra("current_path",AppConstants.currentactivitypath);
									i.putExtra("notification_id", AppConstants._parkLamp);
									i.putExtra("path","com.nortalix.ui.LampWiperActivity");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									AppConstants.isAlertShowing = true;
									startActivity(i);
							}
						}
					}
				}
				// The screen test is part of the condition here, and only the service_due switch
				// decides whether the alert shows.
				if (data instanceof Integer && (((Integer) data).intValue() == AppConstants.Alerts.ServiceAlert)&&!AppConstants.currentactivitypath.contains("com.nortalix.ui.WarningsActivity")) 
				{
							
					if (cr.getInt(cr.getColumnIndex("service_due")) == 1) 
					{

								Intent i = new Intent(getBaseContext(), GenericAlertActivity.class);
								i.putExtra("alert_text", "Service Due");
								i.putExtra("path", "com.nortalix.ui.WarningsActivity");
								i.putExtra("current_path",AppConstants.currentactivitypath);
								i.putExtra("notification_id", AppConstants._Service_Due);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								AppConstants.isAlertShowing = true;
								startActivity(i);
							
					}
				}
				// The brake-pad alert needs both the break_pad switch and a worn flag of 1 in the
				// vehicle holder.
				if (data instanceof Integer && ((Integer) data) == AppConstants.Alerts.BrakePadWornOut)
				{
					if (!AppConstants.currentactivitypath.contains("com.nortalix.ui.WarningsActivity")) 
					{
						if (cr.getInt(cr.getColumnIndex("break_pad")) == 1) 
						{
							if(VehicleInfodataHolder.getInstance()!=null && VehicleInfodataHolder.getInstance().getBreakpad_worn()==1){
								Intent i = new Intent(getBaseContext(),GenericAlertActivity.class);
								i.putExtra("alert_text", "Brake Pad Worn Out");
								i.putExtra("current_path",AppConstants.currentactivitypath);
								i.putExtra("notification_id", AppConstants._Break_pad_worn);
								i.putExtra("path", "com.nortalix.ui.WarningsActivity");
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								AppConstants.isAlertShowing = true;
								startActivity(i);
							}
							
						}
					}
				}
				
				// The string "SPP_ON_OFF" starts a fresh SPP connection thread if the link is not
				// connected, or otherwise stops and restarts the link.
				if(data instanceof String)
				{
					if(((String)data).equalsIgnoreCase("SPP_ON_OFF"))
					{
						if((BluetoothXUVService.getInstance()!=null) && (BluetoothXUVService.getInstance().getState()!=BluetoothXUVService.STATE_CONNECTED)){
							
							AppConstants.isAckforStartup =false;
							SPPConnectionHelper sppconnectionHelper=new SPPConnectionHelper(InfotainmentClientService.this, mBluetoothAdapter,bluetoothConnetionConstraintsHelper,mReceiver);
							if((threadforSpp!=null)&&threadforSpp.isAlive())
							{
								threadforSpp.interrupt();
							}
							threadforSpp=new Thread(sppconnectionHelper);
							threadforSpp.start();
							}
						else
						{
							BluetoothXUVService.getInstance().stop();
							BluetoothXUVService.getInstance().start();
						}
					
					}
				}
				

			} catch (Exception e) {
				// A failure, such as a missing column or an empty warnings table, is printed and
				// swallowed, and the remaining kinds are not checked for this notification.
				e.printStackTrace();
			} finally {
				// closed on every way out, the early returns and a failure too
				if (cr != null)
					cr.close();
				if (sql != null)
					sql.close();
			}
		}

	}

}
