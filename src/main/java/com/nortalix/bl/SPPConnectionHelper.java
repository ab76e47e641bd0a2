/*
 * Waits five seconds on its own thread, then looks for the paired head unit through the
 * constraints helper. It either asks the user to pair or tells the running BluetoothXUVService to
 * connect to that device. Nothing happens if the service instance is absent.
 */
package com.nortalix.bl;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.widget.Toast;

import com.nortalix.util.BluetoothXUVService;

public class SPPConnectionHelper implements Runnable {
	
	
	BluetoothConnetionConstraintsHelper connetionConstraintsHelper;
	BluetoothAdapter bluetoothAdapter;
	BluetoothDevice device;
	BroadcastReceiver mReceiver;
	Service service;
	
	public SPPConnectionHelper(Service service, BluetoothAdapter bluetoothAdapter,BluetoothConnetionConstraintsHelper connetionConstraintsHelper , BroadcastReceiver mReceiver) {
		this.connetionConstraintsHelper = connetionConstraintsHelper;
		this.mReceiver=mReceiver;
		this.bluetoothAdapter=bluetoothAdapter;
		this.service = service;
		
	}

	@Override
	public void run() {
		
		 try {
			// An interrupt only cuts the wait short; the lookup below still runs.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		 System.out.println(" -- in SPPConnectionHelper-- ");
		 if(BluetoothXUVService.getInstance() != null) {
			 device = connetionConstraintsHelper.getPairedDevices(bluetoothAdapter, mReceiver, service);
		 
		 if(device==null) {
			 // run executes off the main thread, so the toast is posted to the service's main
			 // looper, where Toast can show.
			 Handler handler = new Handler(service.getMainLooper());
			 handler.post(new Runnable() {
			
			    	@Override
			        public void run() {
			    		Toast.makeText(service, "Please pair with infotainment system" , Toast.LENGTH_SHORT).show();
			    	}
			   });
			     
		 }else if(BluetoothXUVService.getInstance().getState() != BluetoothXUVService.STATE_CONNECTED){
			 BluetoothXUVService.getInstance().connect(device);
		 }
		}
		  
		
	}

}
