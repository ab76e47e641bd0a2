/*
 * Tests the audio controls screen against the HeadUnit fake. Buttons and the volume slider must
 * send the expected APP_NOTIFY AUDIO frames. Each audio notification from the head unit, once
 * ACKed by the app, must redraw the title, icon, selected source button, song, station and play
 * image. The fake's fields are what it reports when it notifies or answers, so a test sets them
 * before notifying. Losing the link, or an Offline or 9999 observer code, must close the screen
 * and return home.
 */
package com.nortalix.ui;

import static com.nortalix.headunit.HeadUnit.ACK;
import static com.nortalix.headunit.HeadUnit.APP_NOTIFY;
import static com.nortalix.headunit.HeadUnit.AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.AppStart;
import com.nortalix.R;
import com.nortalix.data.AudiodataHolder;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	/**
	 * The buttons selectedButtons checks, in the order it reports them.
	 */
	static final int[] SOURCE_BUTTONS = { R.id.bt_audiocd, R.id.bt_audiousb, R.id.bt_audioaux, R.id.bt_audiobtaudio,
			R.id.bt_audiotuner, R.id.bt_audioipod };

	HeadUnit headUnit;
	Nortalix_XUVActivity home;
	RadioActivity radio;

	@Before
	public void startApp() throws Exception {
		AppConstants.isAckforStartup = false;
		AppConstants.isDevicePaired = false;
		// These are static; clearing them keeps a previous test's audio state or startup ACK from
		// showing here.
		AudiodataHolder.setAudiodataHolder(null);
		home = AppStart.homeAndService();
	}

	@After
	public void closeLink() throws Exception {
		if (headUnit != null) {
			headUnit.close();
		}
	}

	/** Links to the head unit (without the icon's 5 s wait) and waits for its audio answers. */
	private void connect() throws Exception {
		headUnit = new HeadUnit();
		BluetoothXUVService.getInstance().connect(headUnit.device);
		awaitAudioState();
	}

	private void awaitAudioState() throws Exception {
		// The app answers the fake's three audio reports with ACKs for functions 1 to 3. The sleep
		// and idle then let the posted screen updates run.
		for (int function = 1; function <= 3; function++) {
			assertNotNull(headUnit.awaitWritten(ACK, AUDIO, function, 12000));
		}
		Thread.sleep(200);
		idle();
	}

	/** Lifts a finger from home's Controls button and opens what it started. */
	private void openControls() {
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_DOWN, 1);
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_UP, 1);
		// The started intent is checked and reused to build the screen, so RadioActivity gets
		// whatever extras home gave it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RadioActivity.class.getName(), intent.getComponent().getClassName());
		radio = Robolectric.buildActivity(RadioActivity.class, intent).setup().get();
		idle();
	}

	/** The head unit changes its audio state: it notifies, the app ACKs, the screen follows. */
	private void headUnitNotifies(int function) throws Exception {
		// The count taken first tells a new ACK from earlier ones. The wait ends at the first new
		// ACK or after 3 s without failing, leaving the asserts that follow to catch a missing
		// update.
		int acks = written(ACK, function).size();
		headUnit.notifyApp(AUDIO, function);
		long end = System.currentTimeMillis() + 3000;
		while (written(ACK, function).size() == acks && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		idle();
	}

	private List<byte[]> written(int type, int function) {
		List<byte[]> frames = new ArrayList<byte[]>();
		for (byte[] f : headUnit.written()) {
			if (f[4] == type && f[5] == AUDIO && f[6] == function) {
				frames.add(f);
			}
		}
		return frames;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, y, 0));
	}

	/** The height on the vertical slider where the value lies: 0 at the bottom, 45 at the top. */
	private float sliderY(VerticalSeekBar bar, int value) {
		// Left and right padding mark the ends of the travel along the height. With a height of
		// 300 and padding 10 on each side the length is 280, and value 30 lies at 300 - 10 - 280 *
		// 30 / 45, about 103.3.
		int length = bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight();
		return bar.getHeight() - bar.getPaddingLeft() - length * value / 45f;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) radio.findViewById(id)).getText().toString();
	}

	private String titleIcon() {
		return radio.getResources().getResourceEntryName(
				shadowOf(((ImageView) radio.findViewById(R.id.imageTitleIcon)).getDrawable()).getCreatedFromResId());
	}

	private String playImage() {
		return radio.getResources()
				.getResourceEntryName(shadowOf(radio.findViewById(R.id.buttonPlay).getBackground()).getCreatedFromResId());
	}

	/** The source buttons drawn in the selected colour. */
	private List<Integer> selectedButtons() {
		List<Integer> selected = new ArrayList<Integer>();
		for (int id : SOURCE_BUTTONS) {
			if (((Button) radio.findViewById(id)).getCurrentTextColor() == radio.getResources()
					.getColor(R.color.control_bt_sel)) {
				selected.add(id);
			}
		}
		return selected;
	}

	private boolean shown(int id) {
		return radio.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static byte[] command(int function, int code) {
		// The 0 in the expected frame means the app's command frames must carry 0 there to compare
		// equal.
		return HeadUnit.frame(0, APP_NOTIFY, AUDIO, function, (byte) code);
	}

	@Test
	public void controlsSendTheirFramesAndFollowTheHeadUnit() throws Exception {
		headUnit = new HeadUnit();
		// Set before the tap so the answers to the app's first requests already describe USB, song
		// Track 7 and volume 12.
		headUnit.source = 8;
		headUnit.control1 = 1;
		headUnit.song = "Track 7";
		headUnit.volume = 12;
		home.findViewById(R.id.imageBluetooth).performClick();
		awaitAudioState();
		openControls();

		assertEquals("USB - Audio", text(R.id.textTitle));
		assertEquals("audio_usb_logo", titleIcon());
		assertEquals(Integer.valueOf(R.id.bt_audiousb), selectedButtons().get(0));
		assertEquals("Track 7", text(R.id.textViewSong));
		assertTrue(shown(R.id.textViewSong));
		assertEquals("pauseselector", playImage());
		VerticalSeekBar bar = radio.findViewById(R.id.AudioSliderControl);
		assertEquals(12, bar.getProgress());

		int[] buttons = { R.id.bt_audiocd, R.id.bt_audiousb, R.id.bt_audioaux, R.id.bt_audiobtaudio, R.id.bt_audiotuner,
				R.id.bt_audioipod, R.id.buttonPlay, R.id.buttonForward, R.id.buttonBackward };
		for (int id : buttons) {
			radio.findViewById(id).performClick();
		}
		idle();
		// Codes in tap order, all on function 1: CD 5 (plus a function 3 frame with 1), USB 6, AUX
		// 9, BT audio 8, tuner 4, iPod 7, play 1, forward 2, back 3.
		byte[][] sent = { command(1, 5), command(3, 1), command(1, 6), command(1, 9), command(1, 8), command(1, 4),
				command(1, 7), command(1, 1), command(1, 2), command(1, 3) };
		Thread.sleep(300);
		// Function 1 frames come in the order written, and CD's function 3 frame is then placed
		// right after CD's own.
		List<byte[]> commands = written(APP_NOTIFY, 1);
		// CD sends a second frame, of function 3
		commands.addAll(1, written(APP_NOTIFY, 3));
		assertArrayEquals(sent, commands.toArray());

		// Set before dragging so the fake's later reports agree with the slider rather than pull
		// it back.
		headUnit.volume = 30;
		touch(bar, MotionEvent.ACTION_DOWN, sliderY(bar, 30));
		touch(bar, MotionEvent.ACTION_UP, sliderY(bar, 30));
		assertEquals(30, bar.getProgress());
		// Dropping the slider at 30 sends one volume frame, function 2, with 30 as its byte.
		assertArrayEquals(command(2, 30), headUnit.awaitWritten(APP_NOTIFY, AUDIO, 2, 2000));

		headUnit.source = 1;
		headUnit.frequency = 935;
		headUnit.control1 = 2;
		// Source 1 at frequency 935 should read FM1 at 93.5 MHz, the frequency being in tenths.
		// With a radio source, control1 2 shows the mute image.
		headUnitNotifies(1);
		headUnit.volume = 40;
		headUnitNotifies(2);
		assertEquals("Radio - FM1", text(R.id.textTitle));
		assertEquals("radio_icon", titleIcon());
		assertEquals("Band", text(R.id.bt_audiotuner));
		assertEquals(Integer.valueOf(R.id.bt_audiotuner), selectedButtons().get(0));
		assertEquals("FM 93.5 MHz", text(R.id.textFM_OR_AM) + " " + text(R.id.textStationNo) + " "
				+ text(R.id.textMhz_Or_Khz));
		assertFalse(shown(R.id.textViewSong));
		assertEquals("muteselector", playImage());
		assertEquals(40, bar.getProgress());

		// Closing the fake ends the link; the radio screen must finish and start the home screen.
		headUnit.close();
		headUnit = null;
		Thread.sleep(300);
		idle();
		assertTrue(radio.isFinishing());
		assertEquals(Nortalix_XUVActivity.class.getName(),
				shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sourceGroupsPickTitleIconButtonSongAndPlayImage() throws Exception {
		connect();
		openControls();
		// source, control byte 1, title, icon, selected button, song shown, play image
		Object[][] cases = { { 2, 1, "Radio - FM2", "radio_icon", R.id.bt_audiotuner, false, "unmuteselector" },
				{ 5, 2, "Radio - AUTO AM", "radio_icon", R.id.bt_audiotuner, false, "muteselector" },
				{ 6, 1, "CD - Audio", "disc_icon", R.id.bt_audiocd, true, "pauseselector" },
				{ 7, 2, "DVD", "disc_icon", R.id.bt_audiocd, true, "playselector" },
				{ 9, 1, "IPOD", "ipod_icon", R.id.bt_audioipod, true, "pauseselector" },
				{ 10, 2, "BT Music", "bluetooth_icon", R.id.bt_audiobtaudio, false, "playselector" },
				{ 11, 1, "AUX", "aux_icon", R.id.bt_audioaux, false, "unmuteselector" },
				{ 13, 2, "USB - Video", "audio_usb_logo", R.id.bt_audiousb, false, "playselector" },
				{ 14, 1, "DVD - Video", "disc_icon", R.id.bt_audiocd, false, "pauseselector" } };
		// Each case notifies only function 1, which carries source and control byte; exactly one
		// source button may be selected.
		for (Object[] c : cases) {
			headUnit.source = (Integer) c[0];
			headUnit.control1 = (Integer) c[1];
			headUnitNotifies(1);
			String at = "source " + c[0];
			assertEquals(at, c[2], text(R.id.textTitle));
			assertEquals(at, c[3], titleIcon());
			assertEquals(at, 1, selectedButtons().size());
			assertEquals(at, c[4], selectedButtons().get(0));
			assertEquals(at, c[5], shown(R.id.textViewSong));
			assertEquals(at, c[6], playImage());
		}
		// the tuner button reads "Band" only while a radio source plays
		assertEquals("Tuner", text(R.id.bt_audiotuner));
		// The last case left source 14, not a radio source, hence Tuner. The song then arrives
		// with function 3 once USB, a source that shows the song, is set.
		headUnit.source = 8;
		headUnitNotifies(1);
		headUnit.song = "Last song";
		headUnitNotifies(3);
		assertEquals("Last song", text(R.id.textViewSong));
		assertTrue(shown(R.id.textViewSong));
	}

	@Test
	public void bandsShowTheirUnitAndFrequency() throws Exception {
		connect();
		openControls();
		// source, frequency, what the band, station and unit read
		Object[][] cases = { { 1, 935, "FM 93.5 MHz" }, { 5, 1026, "AM 1026 KHz" }, { 3, 1080, "FM 108.0 MHz" },
				{ 4, 531, "AM 531 KHz" } };
		// FM is shown in tenths of MHz (1080 as 108.0) and AM as whole KHz. After each band, AUX
		// hides the panel, and the next case must show it and enable forward again.
		for (Object[] c : cases) {
			headUnit.source = (Integer) c[0];
			headUnit.frequency = (Integer) c[1];
			headUnitNotifies(1);
			assertEquals(c[2], text(R.id.textFM_OR_AM) + " " + text(R.id.textStationNo) + " " + text(R.id.textMhz_Or_Khz));
			assertTrue(shown(R.id.AudioLayoutCentreviewHolder));
			assertTrue(radio.findViewById(R.id.buttonForward).isEnabled());
			// AUX has no station and no track: the panel hides and forward/back turn off
			headUnit.source = 11;
			headUnitNotifies(1);
			assertFalse(shown(R.id.AudioLayoutCentreviewHolder));
			assertFalse(radio.findViewById(R.id.buttonForward).isEnabled());
			assertFalse(radio.findViewById(R.id.buttonBackward).isEnabled());
		}
	}

	@Test
	public void sliderSendsOneFrameAfterThePauseAndNotForTheHeadUnitsVolume() throws Exception {
		headUnit = new HeadUnit();
		// Volume 35 sets the bar through the first answers. The later report of 20 must move the
		// bar without sending a frame, as the final count of one shows.
		headUnit.volume = 35;
		BluetoothXUVService.getInstance().connect(headUnit.device);
		awaitAudioState();
		openControls();
		VerticalSeekBar bar = radio.findViewById(R.id.AudioSliderControl);
		headUnit.volume = 20;
		headUnitNotifies(2);
		assertEquals(20, bar.getProgress());

		touch(bar, MotionEvent.ACTION_DOWN, sliderY(bar, 10));
		// A move every 100 ms keeps the drag going; none of these intermediate values may be sent.
		for (int value : new int[] { 15, 25, 40, 35 }) {
			Thread.sleep(100);
			touch(bar, MotionEvent.ACTION_MOVE, sliderY(bar, value));
		}
		touch(bar, MotionEvent.ACTION_UP, sliderY(bar, 35));
		headUnit.volume = 35;
		assertEquals(35, bar.getProgress());
		Thread.sleep(200);
		// Nothing is sent 200 ms after release; 1.5 s after release exactly one frame is, carrying
		// 35, where the finger lifted.
		assertNull(headUnit.awaitWritten(APP_NOTIFY, AUDIO, 2, 0));
		Thread.sleep(1300);
		List<byte[]> volume = written(APP_NOTIFY, 2);
		assertEquals(1, volume.size());
		assertArrayEquals(command(2, 35), volume.get(0));
	}

	@Test
	public void volumeReportsWhileTheScreenOpensLeaveTheLinkAnswering() throws Exception {
		connect();
		// A second thread reports volume every millisecond while the screen is built eight times.
		Thread reports = new Thread(() -> {
			try {
				while (!Thread.interrupted()) {
					headUnit.notifyApp(AUDIO, 2);
					Thread.sleep(1);
				}
			} catch (InterruptedException stop) {
			}
		});
		reports.start();
		for (int opening = 0; opening < 8; opening++) {
			openControls();
		}
		reports.interrupt();
		reports.join();
		headUnit.volume = 33;
		headUnit.notifyApp(AUDIO, 2);
		VerticalSeekBar bar = radio.findViewById(R.id.AudioSliderControl);
		// the app first works through the reports sent meanwhile, answering each: wait while it does
		int answered = -1;
		// Waits in 1 s steps while the app still writes answers to the backlog. It stops when the
		// bar shows 33 or a whole second passes with no new frame, which fails the test; answered
		// starts at -1 so the first step always runs.
		while (bar.getProgress() != 33 && headUnit.written().size() != answered) {
			answered = headUnit.written().size();
			Thread.sleep(1000);
			idle();
		}
		assertEquals(33, bar.getProgress());
	}

	@Test
	public void offlineOr9999ClosesTheScreenAndReturnsHome() throws Exception {
		connect();
		for (Object code : new Object[] { 9999, "Offline" }) {
			openControls();
			// Each code reaches the screen as a notification from the parser it observes.
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV.notifyObservers(code);
			idle();
			// A fresh screen is opened for each code, and both codes must finish it and start
			// home.
			assertTrue(radio.isFinishing());
			assertEquals(Nortalix_XUVActivity.class.getName(),
					shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void controlsWithoutTheLinkAskToPairOrToSwitchItOn() throws Exception {
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_DOWN, 1);
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_UP, 1);
		assertEquals("Pair with infotainment device",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Bluetooth comes on with the head unit bonded: it is found, but not linked
		headUnit = new HeadUnit();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// The STATE_ON broadcast is handled on this idle. With the device found but unlinked,
		// Controls must show a dialog and start no screen.
		idle();
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_DOWN, 1);
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_UP, 1);
		assertEquals("Switch ON Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
