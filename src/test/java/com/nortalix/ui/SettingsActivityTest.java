/*
 * Checks each row of SettingsActivity: tapping a row opens a dialog, Cancel leaves the stored
 * value alone, and OK writes the value through DBAdapter and refreshes the row's sub-text. The db
 * field reads the same database the screen writes to, and opening a fresh SettingsActivity shows
 * that the values persist. The unit choice is also followed into the DTE label and into
 * Digital_Speedo_Activity.
 */
package com.nortalix.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	// rows in the order the screen lists them
	static final int TONE = 0, VOLUME = 1, VIBRATION = 2, UNIT = 3, DTE = 4;

	/**
	 * Opened on the test application, so it reads the values the screen stores.
	 */
	DBAdapter db;

	@Before
	public void setUp() {
		// dataForDTE starts at 0 so the DTE tests can tell a Cancel, which leaves it at 0, from an
		// OK, which copies the limit into it.
		AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(RuntimeEnvironment.getApplication());
		AppConstants.dataForDTE = 0;
		db = new DBAdapter(RuntimeEnvironment.getApplication());
	}

	/**
	 * A new instance reads its values from the database afresh.
	 */
	static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** The sub-text the list shows on a row. */
	static String shown(SettingsActivity s, int row) {
		// Asking the adapter for a new view with no recycled one renders the row from current
		// data, whether or not it is on screen.
		ListView list = (ListView) s.findViewById(R.id.settingsListView);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.subtextDisplay2)).getText().toString();
	}

	/**
	 * Returns the most recent dialog, assuming the tap opened one; otherwise an earlier dialog
	 * would come back.
	 */
	static AlertDialog tap(SettingsActivity s, int row) {
		shadowOf((ListView) s.findViewById(R.id.settingsListView)).performItemClick(row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		// Idling runs the work the button posts before the test reads the database.
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void toneListOpensAndCancelStoresNothing() {
		SettingsActivity s = open();
		// The stored default, read before any change.
		String tone = db.getToneName();
		AlertDialog dialog = tap(s, TONE);
		assertEquals("Select tone", shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(tone, db.getToneName());
		// the stored default tone resolves to no ringtone here, which reads Silent
		assertEquals("Silent", shown(s, TONE));

		// OK without a tap keeps the tone that is checked: here none is
		press(tap(s, TONE), AlertDialog.BUTTON_POSITIVE);
		assertEquals(tone, db.getToneName());
	}

	@Test
	public void volumeIsStoredOnOkAndShown() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, VOLUME);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.notification_volume_seek_bar);
		// The default volume is 5.
		assertEquals(5, bar.getProgress());
		bar.setProgress(2);
		// The value label follows the slider before OK is pressed.
		assertEquals("2", ((TextView) dialog.findViewById(R.id.notification_volume_value_txt)).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel keeps the stored 5 despite the move to 2.
		assertEquals(5, db.getVolume());

		dialog = tap(s, VOLUME);
		((SeekBar) dialog.findViewById(R.id.notification_volume_seek_bar)).setProgress(3);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, db.getVolume());
		assertEquals("3", shown(s, VOLUME));
		// A newly opened screen reads 3 back from the database.
		assertEquals("3", shown(open(), VOLUME));

		// the slider spans the notification stream it sets, which alerts play on
		dialog = tap(s, VOLUME);
		bar = (SeekBar) dialog.findViewById(R.id.notification_volume_seek_bar);
		// Moving to the slider's max stores the notification stream's maximum, so the slider range
		// and the stream range agree.
		bar.setProgress(bar.getMax());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(s.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION),
				db.getVolume());
	}

	@Test
	public void vibrationIsStoredOnOkAndShown() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, VIBRATION);
		// Vibration starts ON.
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio_on_option)).isChecked());
		((RadioButton) dialog.findViewById(R.id.radio_off_option)).performClick();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel discarded the OFF choice.
		assertEquals("ON", db.getVibrateStatus());

		dialog = tap(s, VIBRATION);
		((RadioButton) dialog.findViewById(R.id.radio_off_option)).performClick();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("OFF", db.getVibrateStatus());
		assertEquals("OFF", shown(s, VIBRATION));
		s = open();
		assertEquals("OFF", shown(s, VIBRATION));
		// A reopened dialog checks the stored OFF option.
		assertTrue(((RadioButton) tap(s, VIBRATION).findViewById(R.id.radio_off_option)).isChecked());
	}

	@Test
	public void unitIsStoredOnOkAndShown() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, UNIT);
		// By default radio_miles_option is checked and "UK" is stored.
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio_miles_option)).isChecked());
		((RadioButton) dialog.findViewById(R.id.radio_km_option)).performClick();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("UK", db.getUnitStatus());

		dialog = tap(s, UNIT);
		((RadioButton) dialog.findViewById(R.id.radio_km_option)).performClick();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// radio_km_option followed by OK stores "US", which becomes the row text.
		assertEquals("US", db.getUnitStatus());
		assertEquals("US", shown(s, UNIT));
		s = open();
		assertEquals("US", shown(s, UNIT));
		// When reopened, the dialog checks radio_km_option for the stored "US".
		assertTrue(((RadioButton) tap(s, UNIT).findViewById(R.id.radio_km_option)).isChecked());
	}

	@Test
	public void dteLimitIsStoredOnOkAndShown() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, DTE);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.dtelimit_seek_bar);
		// The default limit is 50.
		assertEquals(50, bar.getProgress());
		bar.setProgress(80);
		assertEquals("80", ((TextView) dialog.findViewById(R.id.dtelimit_txt_value)).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(50, db.getDTEStatus());
		// Cancel leaves both the stored limit and dataForDTE untouched.
		assertEquals(0, AppConstants.dataForDTE);

		dialog = tap(s, DTE);
		((SeekBar) dialog.findViewById(R.id.dtelimit_seek_bar)).setProgress(30);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, db.getDTEStatus());
		// OK copies the limit into dataForDTE as well as into the database.
		assertEquals(30, AppConstants.dataForDTE);
		// The row shows the limit with the unit label, "KM" under the default unit.
		assertEquals("30 KM", shown(s, DTE));
		assertEquals("30 KM", shown(open(), DTE));
	}

	@Test
	public void unitChosenHereReachesFuelStatistics() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, UNIT);
		((RadioButton) dialog.findViewById(R.id.radio_km_option)).performClick();
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		SpeedRPMDataHolder.initInstance(); // the service makes it when it starts
		Intent intent = new Intent(s, Digital_Speedo_Activity.class).putExtra("show_next_previous_bts", false);
		Digital_Speedo_Activity fuel = Robolectric.buildActivity(Digital_Speedo_Activity.class, intent).setup().get();
		// With "US" stored, the fuel screen labels distance MILES and economy MPG.
		assertEquals("MILES", ((TextView) fuel.findViewById(R.id.kmpldte)).getText().toString());
		assertEquals("MPG", ((TextView) fuel.findViewById(R.id.kmpl)).getText().toString());
	}

	@Test
	public void dteLimitIsLabelledKmForUkAndMilesForUs() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, DTE);
		// Under the default "UK" unit the dialog labels the limit KM.
		assertEquals("KM", ((TextView) dialog.findViewById(R.id.dtelimit_km_txt)).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);

		dialog = tap(s, UNIT);
		((RadioButton) dialog.findViewById(R.id.radio_km_option)).performClick();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// After the switch to "US", the unchanged limit of 50 reads in MILES.
		assertEquals("50 MILES", shown(s, DTE));
		assertEquals("MILES", ((TextView) tap(s, DTE).findViewById(R.id.dtelimit_km_txt)).getText().toString());
	}

	@Test
	public void dteLimitStaysWithin0To100() {
		SettingsActivity s = open();
		AlertDialog dialog = tap(s, DTE);
		((SeekBar) dialog.findViewById(R.id.dtelimit_seek_bar)).setProgress(150);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// SeekBar clamps progress to its range, so the 150 becomes the max of 100, and that is
		// what OK stores.
		assertEquals(100, db.getDTEStatus());
		assertEquals("100 KM", shown(s, DTE));

		dialog = tap(s, DTE);
		((SeekBar) dialog.findViewById(R.id.dtelimit_seek_bar)).setProgress(-10);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The negative progress is clamped to 0 in the same way.
		assertEquals(0, db.getDTEStatus());
		assertEquals("0 KM", shown(s, DTE));
	}
}
