package com.nortalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.nortalix.ui.Nortalix_XUVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity,
 * then does the host's part only, creating and starting the service that the activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();
		System.out.println("Home screen: " + home.getClass().getSimpleName() + " shown, title \""
				+ home.getTitle() + "\"");
		Intent started = shadowOf(home).getNextStartedService();
		Class<? extends Service> type = Class.forName(started.getComponent().getClassName())
				.asSubclass(Service.class);
		Robolectric.buildService(type, started).create().startCommand(0, 1);
		System.out.println("Service started: " + started.getComponent().getClassName());
	}
}
