package com.nortalix.bl;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import java.util.Set;

/**
 * Registers and unregisters the service's receivers for Bluetooth discovery and headset state, and
 * looks up the bonded head unit.
 */
public class BluetoothConnetionConstraintsHelper {
	
	
	public void registerForblueToothDerviceDiscovery(BroadcastReceiver mReceiver, Service service) {
			IntentFilter filterforBluetoothDevice = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			service.registerReceiver(mReceiver, filterforBluetoothDevice);
			
	}
	
	/**
	 * The receiver must already be registered on this same service, or Android throws
	 * IllegalArgumentException.
	 */
	public void UnregisterForblueToothDerviceDiscovery( BroadcastReceiver mReceiver, Service service) {
		
			service.unregisterReceiver(mReceiver);
			
	}
	
	public void registerForHFPMode(BroadcastReceiver mReceiver, Service service) {
		IntentFilter filterforBluetoothDevice = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		service.registerReceiver(mReceiver, filterforBluetoothDevice);
		
	}
	
	public void UnregisterForHFPMode(BroadcastReceiver mReceiver, Service service) {
		
		service.unregisterReceiver(mReceiver);
		
	}

	
	
	/**
	 * Returns the first bonded device whose name matches the hard-coded name, ignoring case, and
	 * sets the paired flag. Otherwise it registers for discovery results, clears the flag and
	 * returns null.
	 */
	public BluetoothDevice getPairedDevices(BluetoothAdapter mBluetoothAdapter, BroadcastReceiver mReceiver, Service service) {
		
		 Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		    
		 // If there are paired devices
		 if (pairedDevices.size() > 0) 
		    {
		      // Loop through paired devices
		      for (BluetoothDevice device : pairedDevices) 
		      {
		    	  // a bonded device may have no name to give
		    	  if("MAHINDRA_BLUESENSE".equalsIgnoreCase(device.getName())) {
		    	 	AppConstants.isDevicePaired=true;
	    		  return device;
		    	 }
		    	
		      }
		    }
		 
		 // No matching paired device: start looking for it
		 registerForblueToothDerviceDiscovery(mReceiver, service);
		 AppConstants.isDevicePaired=false;
		 if(BluetoothXUVService.getInstance() != null) {
		 // Discovery starts only when the service instance exists and is not connected. Without
		 // an instance the receiver is still registered but nothing is scanned.
		 if(BluetoothXUVService.getInstance().getState() != BluetoothXUVService.STATE_CONNECTED) {
	    	 mBluetoothAdapter.startDiscovery();
	     }
		 }
		return null;
	}

	
	
}
