/*
 * Runs the whole path: a HeadUnit connected through BluetoothXUVService, the parser on the link's
 * reader thread, the service raising popups, and the popup's buttons. Each test sets the values
 * the head unit will report, connects, has it notify the app of one alert, then waits for the
 * popup intent and checks its text, target path, flags and views. Waits poll real time because
 * frames arrive on other threads.
 */
package com.nortalix.sa;

import static com.nortalix.headunit.HeadUnit.ACK;
import static com.nortalix.headunit.HeadUnit.ALERTS;
import static com.nortalix.headunit.HeadUnit.APP_NOTIFY;
import static com.nortalix.headunit.HeadUnit.GENERAL;
import static com.nortalix.headunit.HeadUnit.NACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nortalix.AppStart;
import com.nortalix.R;
import com.nortalix.bl.PendingRequests;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.ui.DoorActivity;
import com.nortalix.ui.Digital_Speedo_Activity;
import com.nortalix.ui.GenericAlertActivity;
import com.nortalix.ui.LampWiperActivity;
import com.nortalix.ui.Nortalix_XUVActivity;
import com.nortalix.ui.TPMSActivity;
import com.nortalix.ui.WarningsActivity;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

/** Each alert kind, reported by the head unit over the link, raises its popup through the service. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	HeadUnit headUnit;
	ShadowApplication app;

	@Before
	public void startAppAndHeadUnit() throws Exception {
		// Cleared so that connect() waits for it to become true again in this test, rather than
		// seeing an earlier test's value.
		AppConstants.isAckforStartup = false;
		AppConstants.DTE_Counter = 0;
		Nortalix_XUVActivity home = AppStart.homeAndService();
		app = shadowOf(RuntimeEnvironment.getApplication());
		headUnit = new HeadUnit();
	}

	@After
	public void closeLink() throws Exception {
		headUnit.close();
		PendingRequests.stop(AppConstants.ultraHexParserForXUV);
	}

	private void connect() throws Exception {
		// Returns at once; the ConnectThread does the rest.
		BluetoothXUVService.getInstance().connect(headUnit.device);
		// The head unit must receive an APP_NOTIFY GENERAL 1 frame within 5 s.
		assertNotNull(headUnit.awaitWritten(APP_NOTIFY, GENERAL, 1, 5000));
		long end = System.currentTimeMillis() + 5000;
		// Up to 5 s more for isAckforStartup, without failing if it stays false; the main looper
		// is then idled so the messages the link posted are handled.
		while (!AppConstants.isAckforStartup && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the service to raise the popup, checks its text and target, and shows it. */
	private GenericAlertActivity popup(String text, Class<?> target) throws Exception {
		Intent intent;
		long end = System.currentTimeMillis() + 3000;
		// Started activities are drained until one carries the expected text, with a 20 ms sleep
		// whenever the queue is empty, for up to 3 s; other intents read on the way are dropped.
		do {
			intent = app.getNextStartedActivity();
			if (intent == null) {
				Thread.sleep(20);
			}
		} while ((intent == null || !text.equals(intent.getStringExtra("alert_text")))
				&& System.currentTimeMillis() < end);
		assertNotNull(text, intent);
		assertEquals(text, intent.getStringExtra("alert_text"));
		assertEquals(GenericAlertActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(target.getName(), intent.getStringExtra("path"));
		// The service is not an activity, so the popup must be started with
		// FLAG_ACTIVITY_NEW_TASK; its "path" extra names the screen that Details opens.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		GenericAlertActivity popup = Robolectric.buildActivity(GenericAlertActivity.class, intent).setup().get();
		assertEquals("WARNING", ((TextView) popup.findViewById(R.id.tv_warning)).getText());
		assertEquals(text, ((TextView) popup.findViewById(R.id.textView1)).getText());
		return popup;
	}

	private void assertDetailsOpens(GenericAlertActivity popup, Class<?> target) {
		// Pressing Details must finish the popup and start the screen named by its path.
		popup.findViewById(R.id.bt_popup_details).performClick();
		assertTrue(popup.isFinishing());
		// the head unit's repeated reports may raise the alert again meanwhile
		Intent next;
		do {
			next = app.getNextStartedActivity();
		} while (next != null && next.getComponent().getClassName().equals(GenericAlertActivity.class.getName()));
		assertEquals(target.getName(), next.getComponent().getClassName());
	}

	@Test
	public void doorOpen() throws Exception {
		// Only bit 2 is set in the door status the head unit reports.
		headUnit.doors = 0x04;
		connect();
		headUnit.notifyApp(ALERTS, 2);
		assertDetailsOpens(popup("Door Open", DoorActivity.class), DoorActivity.class);
	}

	@Test
	public void tirePressure() throws Exception {
		// tpms[3] = 1 is the only tyre value set, and the expected text is "Tire Pressure" alone.
		headUnit.tpms[3] = 1;
		connect();
		headUnit.notifyApp(ALERTS, 5);
		assertDetailsOpens(popup("Tire Pressure", TPMSActivity.class), TPMSActivity.class);
	}

	@Test
	public void distanceToEmpty() throws Exception {
		// the app asks for the vehicle info once online; the answer carries the low DTE
		headUnit.dte = 40;
		connect();
		GenericAlertActivity popup = popup("Distance To Empty 40", Digital_Speedo_Activity.class);
		assertDetailsOpens(popup, Digital_Speedo_Activity.class);
	}

	@Test
	public void alertsStillComeAfterTiretronicsAndLampWiperWereLeft() throws Exception {
		// Both screens are shown with the next/previous buttons and then paused and stopped, as
		// when the user leaves them.
		for (Class<? extends Activity> screen : Arrays.asList(TPMSActivity.class, LampWiperActivity.class)) {
			Robolectric.buildActivity(screen, new Intent().putExtra("show_next_previous_bts", true)).setup().pause()
					.stop();
		}
		// back home: the screen in front is no longer one that keeps its own alert away
		Robolectric.buildActivity(Nortalix_XUVActivity.class).setup();
		headUnit.dte = 40;
		headUnit.tpms[3] = 1;
		connect();
		// The DTE popup comes first, from the vehicle info answer; the tyre alert must still
		// arrive after it.
		popup("Distance To Empty 40", Digital_Speedo_Activity.class);
		headUnit.notifyApp(ALERTS, 5);
		popup("Tire Pressure", TPMSActivity.class);
	}

	@Test
	public void parkLamp() throws Exception {
		headUnit.parkLamp = 1;
		connect();
		headUnit.notifyApp(ALERTS, 6);
		GenericAlertActivity popup = popup("Park Lamp", LampWiperActivity.class);
		// The park lamp report must be answered with ACK within 2 s, and the NACK check, which
		// waits 0 ms, must find none.
		assertNotNull(headUnit.awaitWritten(ACK, ALERTS, 6, 2000));
		assertNull(headUnit.awaitWritten(NACK, ALERTS, 6, 0));
		assertDetailsOpens(popup, LampWiperActivity.class);
	}

	@Test
	public void serviceDueAndCancel() throws Exception {
		headUnit.serviceDue = 1;
		connect();
		headUnit.notifyApp(ALERTS, 1);
		GenericAlertActivity popup = popup("Service Due", WarningsActivity.class);
		popup.findViewById(R.id.bt_popup_cancel).performClick();
		assertTrue(popup.isFinishing());
		// no screen opens; the head unit's repeated reports may raise the alert again meanwhile
		for (Intent next; (next = app.getNextStartedActivity()) != null;) {
			// Any activity started after Cancel must be another popup, never a screen.
			assertEquals(GenericAlertActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void brakePadWornOut() throws Exception {
		headUnit.brakePad = 1;
		connect();
		headUnit.notifyApp(ALERTS, 4);
		// The brake pad alert's Details opens WarningsActivity, as the service due alert's target
		// does.
		assertDetailsOpens(popup("Brake Pad Worn Out", WarningsActivity.class), WarningsActivity.class);
	}
}
