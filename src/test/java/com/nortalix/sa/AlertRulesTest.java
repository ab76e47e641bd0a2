/*
 * Drives the parser directly with frames built by HeadUnit.frame, without a Bluetooth link, and
 * reads the popups it starts from the application's queue of started activities. Each test starts
 * the app afresh through AppStart, then changes warning switches or settings in the database,
 * shows particular screens or lets real time pass, and checks which GenericAlertActivity intents
 * appear. report turns a {feature, function, payload} row into a frame and returns the popup
 * intent; alertText returns that popup's text.
 */
package com.nortalix.sa;

import static com.nortalix.headunit.HeadUnit.ALERTS;
import static com.nortalix.headunit.HeadUnit.NOTIFY;
import static com.nortalix.headunit.HeadUnit.VEHICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.nortalix.AppStart;
import com.nortalix.bl.PendingRequests;
import com.nortalix.data.DBAdapter;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.ui.Digital_Speedo_Activity;
import com.nortalix.ui.DoorActivity;
import com.nortalix.ui.GenericAlertActivity;
import com.nortalix.ui.LampWiperActivity;
import com.nortalix.ui.Nortalix_XUVActivity;
import com.nortalix.ui.TPMSActivity;
import com.nortalix.ui.WarningsActivity;
import com.nortalix.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The rules the alerts rest on, with frames handed to the parser as the link hands them. */
@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest {

	/**
	 * Each row is {feature, function, payload bytes...}; DOOR, for example, sends feature ALERTS,
	 * function 2 and the one-byte payload {1}.
	 */
	static final int[] DOOR = { ALERTS, 2, 1 }, DOOR_CLOSED = { ALERTS, 2, 0 };
	/**
	 * TPMS differs from TPMS_NORMAL only in the two 1s at payload indexes 3 and 5.
	 */
	static final int[] TPMS = { ALERTS, 5, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	static final int[] TPMS_NORMAL = { ALERTS, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * DTE_40 and DTE_60 differ only in payload byte 4, which is 40 or 60; 40 is the number the
	 * alert text shows.
	 */
	static final int[] DTE_40 = { VEHICLE, 1, 0, 0, 0, 0, 40, 0, 0 }, DTE_60 = { VEHICLE, 1, 0, 0, 0, 0, 60, 0, 0 };
	static final int[] PARK = { ALERTS, 6, 1 }, PARK_OFF = { ALERTS, 6, 0 };
	static final int[] SERVICE = { ALERTS, 1, 1 }, SERVICE_DONE = { ALERTS, 1, 0 };
	static final int[] BRAKE = { ALERTS, 4, 1 }, BRAKE_OK = { ALERTS, 4, 0 };

	Context context;
	ShadowApplication app;

	@Before
	public void startApp() throws Exception {
		// This static outlives a test, so it is zeroed before the app starts.
		AppConstants.DTE_Counter = 0;
		Nortalix_XUVActivity home = AppStart.homeAndService();
		context = RuntimeEnvironment.getApplication();
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopPendingRequests() {
		PendingRequests.stop(AppConstants.ultraHexParserForXUV);
	}

	/** The head unit reports {feature, function, payload...}; returns the alert raised, or null. */
	private Intent report(int[] frame) {
		byte[] payload = new byte[frame.length - 2];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) frame[i + 2];
		}
		// With a null handler and link, the test sees only the activities the parser starts.
		AppConstants.ultraHexParserForXUV.parseReceivedData(HeadUnit.frame(1, NOTIFY, frame[0], frame[1], payload),
				null, null);
		Intent alert = app.getNextStartedActivity();
		// Other screens the parser starts are skipped until a popup is found. null means that
		// neither this report nor any earlier unread one raised an alert.
		while (alert != null && !alert.getComponent().getClassName().equals(GenericAlertActivity.class.getName())) {
			alert = app.getNextStartedActivity();
		}
		return alert;
	}

	private String alertText(int[] frame) {
		Intent alert = report(frame);
		return alert == null ? null : alert.getStringExtra("alert_text");
	}

	/**
	 * The warnings table has a single row, so an update with no where clause sets the switch in
	 * that row; 0 turns the alert off.
	 */
	private void setSwitch(String column, int on) {
		ContentValues cv = new ContentValues();
		cv.put(column, on);
		new DBAdapter(context).getWritableDatabase().update("warnings", cv, null, null);
	}

	@Test
	public void noAlertWithItsSwitchOff() {
		for (String column : new String[] { "door_open", "tire_temp", "tire_pressure", "dte", "park_lamp",
				"service_due", "break_pad" }) {
			setSwitch(column, 0);
		}
		// With every switch off, none of the six alert kinds may start a popup.
		for (int[] frame : new int[][] { DOOR, TPMS, DTE_40, PARK, SERVICE, BRAKE }) {
			assertNull(report(frame));
		}
	}

	@Test
	public void noAlertWhileItsScreenOrWarningsIsInFront() {
		// Each screen is paired with the frame of its own alert. Screens are built one after
		// another and never closed, so each check runs with the newest screen in front; after
		// that, WarningsActivity in front must hold back every kind.
		Object[][] screens = { { DoorActivity.class, DOOR }, { TPMSActivity.class, TPMS },
				{ Digital_Speedo_Activity.class, DTE_40 }, { LampWiperActivity.class, PARK } };
		for (Object[] screen : screens) {
			Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
			Robolectric.buildActivity(type, new Intent(context, type).putExtra("show_next_previous_bts", false)).setup();
			assertNull(type.getSimpleName(), report((int[]) screen[1]));
		}
		Robolectric.buildActivity(WarningsActivity.class).setup();
		for (int[] frame : new int[][] { DOOR, TPMS, DTE_40, PARK, SERVICE, BRAKE }) {
			assertNull(report(frame));
		}
	}

	@Test
	public void dteAlertsOnceAtOrUnderTheLimitUntilItRises() {
		// With the limit at 40, a DTE of 40 alerts; 20 stays quiet because the alert has already
		// fired, 60 rearms it, and 40 alerts again.
		new DBAdapter(context).insertDTELimitSettingInfo(40);
		assertEquals("Distance To Empty 40", alertText(DTE_40));
		assertNull(report(new int[] { VEHICLE, 1, 0, 0, 0, 0, 20, 0, 0 }));
		assertNull(report(DTE_60));
		assertEquals("Distance To Empty 40", alertText(DTE_40));
	}

	@Test
	public void tpmsTextJoinsBothOrFollowsTheSwitchThatIsOn() {
		// With both switches on, the two texts are joined by a newline; with tire_temp off, the
		// same frame gives the pressure text alone.
		assertEquals("Tire Temperature\n and Tire Pressure", alertText(TPMS));
		setSwitch("tire_temp", 0);
		assertEquals("Tire Pressure", alertText(TPMS));
	}

	@Test
	public void untouchedPopupBecomesNotificationAfter5sAndClearsWithItsCondition() throws Exception {
		DBAdapter db = new DBAdapter(context);
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The tone and volume saved here are what the notification must use; volume 3 is later
		// checked on the notification stream.
		db.insertToneSettingInfo(tone.toString());
		db.insertVolumeSettingInfo(3);
		// the phone can play the stored tone, and its ringer is not silent
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from now on is collected, so the last one can be checked as
		// the tone player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Built from the intent that report(PARK) returned, so it is the popup the parser raised.
		GenericAlertActivity popup = Robolectric.buildActivity(GenericAlertActivity.class, report(PARK)).setup().get();
		Thread.sleep(4000);
		// Idling the main looper runs any posted work first; at 4 s the popup must still be open
		// and no notification posted yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isFinishing());
		assertEquals(0, shadowOf(notifications).size());
		// the popup's timer is a real 5 s sleep on its own thread, not a main looper delay
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();

		// At about 5.3 s the popup has finished and posted notification 1006, whose tap opens
		// LampWiperActivity. It has also vibrated for 500 ms, set the notification stream to the
		// stored volume and started the tone.
		assertTrue(popup.isFinishing());
		Notification notification = shadowOf(notifications).getNotification(1006);
		assertEquals("WARNING", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Park Lamp", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(LampWiperActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(500, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		// Clearing the park lamp raises no new popup and removes notification 1006.
		assertNull(report(PARK_OFF));
		assertNull(shadowOf(notifications).getNotification(1006));
	}

	@Test
	public void popupClosesWhenItsOwnConditionClears() {
		// Each pair is {raise, clear} for one alert kind, and all six popups are shown before
		// anything is cleared.
		int[][][] raiseAndClear = { { DOOR, DOOR_CLOSED }, { TPMS, TPMS_NORMAL }, { DTE_40, DTE_60 },
				{ PARK, PARK_OFF }, { SERVICE, SERVICE_DONE }, { BRAKE, BRAKE_OK } };
		List<GenericAlertActivity> popups = new ArrayList<>();
		for (int[][] pair : raiseAndClear) {
			popups.add(Robolectric.buildActivity(GenericAlertActivity.class, report(pair[0])).setup().get());
		}
		// After clear number k, popups 0 to k must be finishing and the rest still open, so each
		// clear closes only its own popup. Example: after the third clear (DTE_60) the door, TPMS
		// and DTE popups are finishing, while park, service and brake are still open.
		for (int cleared = 0; cleared < raiseAndClear.length; cleared++) {
			report(raiseAndClear[cleared][1]);
			for (int i = 0; i < popups.size(); i++) {
				// The popup's alert text is the failure message, so a failing assertion names the
				// kind.
				assertEquals(popups.get(i).getIntent().getStringExtra("alert_text"), i <= cleared,
						popups.get(i).isFinishing());
			}
		}
	}
}
