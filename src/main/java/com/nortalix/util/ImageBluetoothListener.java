/*
 * Each click marks the shared parser as changed and then notifies its observers with "SPP_ON_OFF".
 */
package com.nortalix.util;

import android.view.View;

/**
 * Click listener of the Bluetooth icon. The service's observer turns "SPP_ON_OFF" into a connect,
 * or into a restart of the link when it is connected.
 */
public class ImageBluetoothListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AppConstants.ultraHexParserForXUV.setchangedata();
		AppConstants.ultraHexParserForXUV.notifyObservers("SPP_ON_OFF");
	}

}
