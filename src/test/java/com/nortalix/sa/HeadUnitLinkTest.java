/*
 * Drives the app's Bluetooth link end to end against a HeadUnit fake on the other side of the
 * socket. Each test starts the home screen and service, links either by tapping the icon or
 * through BluetoothXUVService directly, then checks the frames the fake records and what the app
 * shows or stores. Recorded frames are read by position: byte 4 is the frame type, byte 5 the
 * feature and byte 6 the function. AppConstants flags and the data holders are static and outlive
 * a test, so tests reset what they later read, and @After closes the fake so no link stays open.
 */
package com.nortalix.sa;

import static com.nortalix.headunit.HeadUnit.ACK;
import static com.nortalix.headunit.HeadUnit.ALERTS;
import static com.nortalix.headunit.HeadUnit.APP_NOTIFY;
import static com.nortalix.headunit.HeadUnit.AUDIO;
import static com.nortalix.headunit.HeadUnit.CLIMATE;
import static com.nortalix.headunit.HeadUnit.GENERAL;
import static com.nortalix.headunit.HeadUnit.NACK;
import static com.nortalix.headunit.HeadUnit.NOTIFY;
import static com.nortalix.headunit.HeadUnit.REQUEST;
import static com.nortalix.headunit.HeadUnit.VEHICLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.nortalix.AppStart;
import com.nortalix.R;
import com.nortalix.data.ClimateDataHolder;
import com.nortalix.data.DoorStatusDataHolder;
import com.nortalix.data.TPMSDataHolder;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.ui.GenericAlertActivity;
import com.nortalix.ui.Nortalix_XUVActivity;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HeadUnitLinkTest {

	HeadUnit headUnit;
	Nortalix_XUVActivity home;
	ImageView icon;

	@Before
	public void startApp() throws Exception {
		home = AppStart.homeAndService();
		icon = home.findViewById(R.id.imageBluetooth);
	}

	@After
	public void closeLink() throws Exception {
		if (headUnit != null) {
			headUnit.close();
		}
	}

	/** Connects as SPPConnectionHelper does after its wait, without the wait. */
	private void connect() throws Exception {
		headUnit = new HeadUnit();
		// Cleared before linking so awaitOnline waits for this link's startup ACK rather than a
		// true value left by an earlier test.
		AppConstants.isAckforStartup = false;
		BluetoothXUVService.getInstance().connect(headUnit.device);
	}

	private void awaitOnline() throws Exception {
		assertNotNull(headUnit.awaitWritten(APP_NOTIFY, GENERAL, 1, 5000));
		assertTrue(await(() -> AppConstants.isAckforStartup));
	}

	/** Waits up to 10 s for the condition, running what background threads post meanwhile. */
	private static boolean await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked only after a pass, so the main looper is always idled at least
		// once. Past the deadline the condition is read one final time and returned, so a late
		// success still counts.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return condition.getAsBoolean();
			}
			Thread.sleep(20);
		}
	}

	private static void idle() {
		// Runs only what is queued on the main looper now; tasks the link threads post later need
		// another call, which is why await loops.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int shownResource(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapOnIconConnectsHandshakesAndGoesOnline() throws Exception {
		headUnit = new HeadUnit();
		// State the fake reports when the app asks after the handshake, read back from the holders
		// at the end: dte 123 as DTE, climate[0] 3 as blower status, tpms[7] 60 as the front-left
		// tyre value and doors 0x21 as door status.
		headUnit.dte = 123;
		headUnit.doors = 0x21;
		headUnit.tpms[7] = 60;
		headUnit.climate = new byte[] { 3, 2, 1, 0, 1, 0, 22, 30 };
		// a bonded device without a name comes first, and is passed over
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(
				Arrays.asList(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), headUnit.device)));

		icon.performClick();
		// The longer timeout leaves room for the wait a tap goes through before linking.
		assertNotNull(headUnit.awaitWritten(APP_NOTIFY, GENERAL, 1, 12000));
		for (int[] request : new int[][] { { VEHICLE, 1 }, { CLIMATE, 1 }, { AUDIO, 3 }, { AUDIO, 2 }, { AUDIO, 1 } }) {
			assertNotNull(headUnit.awaitWritten(REQUEST, request[0], request[1], 5000));
		}
		// The app asks for these alert features with frames of the NACK type, as
		// aFrameGetsOneReply also counts. The ACK on function 4 that follows is the app
		// acknowledging the fake's answer.
		for (int function : new int[] { 5, 2, 1, 4 }) {
			assertNotNull(headUnit.awaitWritten(NACK, ALERTS, function, 6000));
		}
		assertNotNull(headUnit.awaitWritten(ACK, ALERTS, 4, 5000));
		idle();

		assertEquals(R.drawable.onlineselector, shownResource(icon));
		assertTrue(ShadowToast.showedToast("Connected to " + InfotainmentClientService.DEVICE_NAME));
		assertEquals(123, VehicleInfodataHolder.getInstance().getDTE());
		assertEquals(3, ClimateDataHolder.getInstance().getStatus_Blwr());
		assertEquals(60, TPMSDataHolder.getInstance().getFL_Tyre_T());
		assertEquals(0x21, DoorStatusDataHolder.getInstance().getStatus());
	}

	@Test
	public void checksumIsCrc16Xmodem() {
		// the standard check value of CRC-16/XMODEM over "123456789" is 0x31C3
		assertArrayEquals(new byte[] { 0x31, (byte) 0xC3 }, AcknackUtility.getChecksum("123456789".getBytes()));
		// a payload of 128 bytes or more is covered whole: its length byte reads unsigned
		byte[] frame = HeadUnit.frame(1, NOTIFY, AUDIO, 3, new byte[130]);
		// The frame is 140 bytes: an 8-byte head, the 130-byte payload and the checksum at 138 and
		// 139. Given the whole frame, getChecksum must give back exactly those two bytes.
		assertArrayEquals(Arrays.copyOfRange(frame, 138, 140), AcknackUtility.getChecksum(frame));
	}

	@Test
	public void theServiceKeepsOneReceiverAndLetsItGoWhenDestroyed() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent stateChanged = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Counted first so receivers already registered for this action by anything started
		// earlier do not affect the check.
		int before = app.getReceiversForIntent(stateChanged).size();
		ServiceController<InfotainmentClientService> service = Robolectric.buildService(InfotainmentClientService.class)
				.create();
		// Two start commands on one created service must register a single receiver between them,
		// and destroy must unregister it.
		service.startCommand(0, 1).startCommand(0, 2);
		assertEquals(before + 1, app.getReceiversForIntent(stateChanged).size());
		service.destroy();
		assertEquals(before, app.getReceiversForIntent(stateChanged).size());
	}

	@Test
	public void headsetDisconnectDropsTheLinkWithoutHoldingTheScreen() throws Exception {
		connect();
		awaitOnline();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
		// The timer wraps only the main-looper pass that handles the broadcast, which must not
		// hold the main thread for a second or more.
		long start = System.currentTimeMillis();
		idle();
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertEquals(BluetoothXUVService.STATE_NONE, BluetoothXUVService.getInstance().getState());
		assertTrue(ShadowToast.showedToast("Device disconnected"));
	}

	@Test
	public void framesAreAckedOrNackedWhetherSplitOrBackToBack() throws Exception {
		connect();
		awaitOnline();
		// the head unit's own answers to the app's requests carry the same state
		headUnit.doors = 1;
		headUnit.climate = new byte[] { 5, 1, 0, 0, 1, 0, 25, 31 };
		byte[] door = HeadUnit.frame(7, NOTIFY, ALERTS, 2, (byte) 1);
		byte[] badVolume = HeadUnit.frame(8, NOTIFY, AUDIO, 2, (byte) 1, (byte) 9);
		// With a 2-byte payload (bytes 8 and 9), index 10 is the first checksum byte. Flipping its
		// low bit makes the frame fail the check, so it must be NACKed.
		badVolume[10] ^= 1;
		byte[] climate = HeadUnit.frame(9, NOTIFY, CLIMATE, 1, headUnit.climate);

		// The door frame arrives in two writes split after byte 5, so the app has to join them
		// into one frame.
		headUnit.sendRaw(Arrays.copyOfRange(door, 0, 5), Arrays.copyOfRange(door, 5, door.length));
		byte[] backToBack = Arrays.copyOf(badVolume, badVolume.length + climate.length);
		System.arraycopy(climate, 0, backToBack, badVolume.length, climate.length);
		// The corrupt volume frame and the climate frame share one write: the NACK for the first
		// must not swallow the second, which still gets its ACK.
		headUnit.sendRaw(backToBack);

		// The expected replies are built by the app's own parser, so the wire form is compared
		// with what the app itself would generate.
		assertArrayEquals(AppConstants.ultraHexParserForXUV.generatePacketForAck((byte) 1, (byte) 2, null),
				headUnit.awaitWritten(ACK, ALERTS, 2, 3000));
		assertArrayEquals(AppConstants.ultraHexParserForXUV.generatePacketForNAck((byte) 4, (byte) 2, null),
				headUnit.awaitWritten(NACK, AUDIO, 2, 3000));
		assertNotNull(headUnit.awaitWritten(ACK, CLIMATE, 1, 3000));
		assertTrue(await(() -> DoorStatusDataHolder.getInstance().getStatus() == 1
				&& ClimateDataHolder.getInstance().getStatus_Blwr() == 5));
		// A valid volume frame after the bad one is ACKed, showing the NACK left the reading in
		// step.
		headUnit.sendRaw(HeadUnit.frame(10, NOTIFY, AUDIO, 2, (byte) 1, (byte) 9));
		assertNotNull(headUnit.awaitWritten(ACK, AUDIO, 2, 3000));
	}

	@Test
	public void aFrameGetsOneReply() throws Exception {
		connect();
		awaitOnline();
		headUnit.sendRaw(HeadUnit.frame(11, NOTIFY, ALERTS, 4, (byte) 3));
		assertNotNull(headUnit.awaitWritten(ACK, ALERTS, 4, 3000));
		Thread.sleep(500);
		// each of the app's own brake pad requests (a NACK frame) is answered and ACKed too
		int acks = 0, requests = 0;
		for (byte[] f : headUnit.written()) {
			if (f[5] == ALERTS && f[6] == 4) {
				acks += f[4] == ACK ? 1 : 0;
				requests += f[4] == NACK ? 1 : 0;
			}
		}
		// The fake answers each request and the app ACKs that answer, plus one ACK for frame 11.
		// With two requests, three ACKs are expected; a second reply to frame 11 would make four.
		assertEquals(1 + requests, acks);
	}

	@Test
	public void nackReasonsAreShown() throws Exception {
		connect();
		awaitOnline();
		// The head unit's NACK carries its reasons in one byte, and the toast joins the text of
		// each reason it names.
		headUnit.sendRaw(HeadUnit.frame(3, NACK, CLIMATE, 1, (byte) 0x13));
		assertTrue(await(() -> ShadowToast.showedToast(" CheckSum Failed Feature Not Supported Network Issue")));
	}

	@Test
	public void lostLinkGoesOfflineAndRaisesParkLampAlert() throws Exception {
		// the holder outlives a test: an earlier one's park lamp must not count here
		VehicleInfodataHolder.initInstance();
		VehicleInfodataHolder.getInstance().setStatus_Park(0);
		connect();
		awaitOnline();
		// The park value goes out in a VEHICLE function 1 notification. Waiting for the holder and
		// the online icon ensures the app saw it while still linked.
		headUnit.park = 1;
		headUnit.notifyApp(VEHICLE, 1);
		assertTrue(await(() -> VehicleInfodataHolder.getInstance().getStatus_Park() == 1));
		assertTrue(await(() -> shownResource(icon) == R.drawable.onlineselector));

		headUnit.close();
		headUnit = null;

		assertTrue(await(() -> ShadowToast.showedToast("Device disconnected")));
		assertEquals(BluetoothXUVService.STATE_NONE, BluetoothXUVService.getInstance().getState());
		assertEquals(R.drawable.offlineselector, shownResource(icon));
		Intent alert;
		// Other activities may have started before the alert, so they are skipped. If none carries
		// the park lamp text, getNextStartedActivity runs out and returns null, and the test fails
		// with an exception.
		do {
			alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!"Switch off Park Lamp".equals(alert.getStringExtra("alert_text")));
		assertEquals(GenericAlertActivity.class.getName(), alert.getComponent().getClassName());
	}

	@Test
	public void tapWithoutBondedHeadUnitAsksToPairAndSearches() throws Exception {
		// Enabled, with no bonded devices set, so a tap finds no head unit and must toast and
		// start discovery instead of linking.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		icon.performClick();
		assertTrue(await(() -> ShadowToast.showedToast("Please pair with infotainment system")));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
	}

	@Test
	public void bluetoothTurnedOffStopsTheLink() throws Exception {
		connect();
		awaitOnline();
		// The service's receiver must take this state broadcast as the adapter going off and drop
		// the link to STATE_NONE.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		assertTrue(await(() -> BluetoothXUVService.getInstance().getState() == BluetoothXUVService.STATE_NONE));
	}
}
