/*
 * Resets the static parser and the current screen path, builds the launcher activity with
 * Robolectric, takes the service intent it started and runs that service's onCreate and
 * onStartCommand. It then polls every 10 ms until BluetoothXUVService.getInstance returns a
 * different object than before, which only initInstance brings about. The wait has no timeout, so
 * a service that never makes its link hangs the test.
 */
package com.nortalix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nortalix.sa.InfotainmentClientService;
import com.nortalix.ui.Nortalix_XUVActivity;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.robolectric.Robolectric;

/**
 * Starts the app as the host does for the tests: the launcher screen, then the service it started,
 * and waits until that service has made its link. The parser and the screen in front, which
 * outlive a test, start afresh.
 */
public class AppStart {

	public static Nortalix_XUVActivity homeAndService() throws InterruptedException {
		AppConstants.ultraHexParserForXUV = null;
		AppConstants.currentactivitypath = "";
		BluetoothXUVService before = BluetoothXUVService.getInstance();
		Nortalix_XUVActivity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();
		Intent started = shadowOf(home).getNextStartedService();
		Robolectric.buildService(InfotainmentClientService.class, started).create().startCommand(0, 1);
		while (BluetoothXUVService.getInstance() == before) {
			Thread.sleep(10);
		}
		return home;
	}
}
