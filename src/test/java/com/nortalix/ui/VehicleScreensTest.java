package com.nortalix.ui;

import static com.nortalix.headunit.HeadUnit.ACK;
import static com.nortalix.headunit.HeadUnit.ALERTS;
import static com.nortalix.headunit.HeadUnit.CLIMATE;
import static com.nortalix.headunit.HeadUnit.NOTIFY;
import static com.nortalix.headunit.HeadUnit.VEHICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortalix.AppStart;
import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 3 to 9: each screen shows what the head unit stand-in reports, through its own observer;
 * then the rules they rest on, with frames handed straight to the app's parser.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {

	HeadUnit headUnit;
	DBAdapter db;

	@Before
	public void startApp() throws Exception {
		AppConstants.isAckforStartup = false;
		Nortalix_XUVActivity home = AppStart.homeAndService();
		db = new DBAdapter(home);
	}

	@After
	public void closeLink() throws Exception {
		if (headUnit != null) {
			headUnit.close();
		}
	}

	/** Connects as SPPConnectionHelper does, without its wait; frames flow before the startup ACK. */
	private void connect() throws Exception {
		headUnit = new HeadUnit();
		BluetoothXUVService.getInstance().connect(headUnit.device);
	}

	/** The head unit sends its state of that feature and function; returns once the app ACKs it. */
	private void report(int feature, int function) throws Exception {
		int acks = acks(feature, function);
		headUnit.notifyApp(feature, function);
		long end = System.currentTimeMillis() + 3000;
		while (acks(feature, function) == acks && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		idle();
	}

	private int acks(int feature, int function) {
		int count = 0;
		for (byte[] f : headUnit.written()) {
			count += f[4] == ACK && f[5] == feature && f[6] == function ? 1 : 0;
		}
		return count;
	}

	/** Hands a head-unit frame to the app's parser as the link does, and runs what it posts. */
	private static void parse(int feature, int function, int... payload) {
		byte[] bytes = new byte[payload.length];
		for (int i = 0; i < payload.length; i++) {
			bytes[i] = (byte) payload[i];
		}
		AppConstants.ultraHexParserForXUV.parseReceivedData(HeadUnit.frame(1, NOTIFY, feature, function, bytes), null,
				null);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T open(Class<T> screen, boolean paged) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("show_next_previous_bts", paged)).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int shown(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** Presses and releases an arrow; returns the screen it starts, which must be paged too. */
	private static String tap(Activity screen, int arrow) {
		View view = screen.findViewById(arrow);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next.getComponent().getClassName() + (next.getBooleanExtra("show_next_previous_bts", false) ? "" : " unpaged");
	}

	private static String back(Activity screen) {
		screen.onBackPressed();
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The Lamp/Wiper rows as "TITLE on|off", one a line. */
	private static String rows(LampWiperActivity screen) {
		ListView list = screen.findViewById(R.id.lampWiperListView);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			int onOff = shadowOf(row.findViewById(R.id.imageonoff).getBackground()).getCreatedFromResId();
			rows.append(((TextView) row.findViewById(R.id.textDisplay)).getText())
					.append(onOff == R.drawable.on_status ? " on\n" : onOff == R.drawable.off_status ? " off\n" : " ?\n");
		}
		return rows.toString();
	}

	/** A tyre panel as "alert|normal T.. P..". */
	private static String tyre(TPMSActivity screen, int panel) {
		View view = screen.findViewById(panel);
		return (shown(view.findViewById(R.id.imageFortyre)) == R.drawable.alert_status_icon ? "alert " : "normal ")
				+ ((TextView) view.findViewById(R.id.texdtForTyreTemp)).getText() + " "
				+ ((TextView) view.findViewById(R.id.texdtForTyrePressure)).getText();
	}

	/** The tyres (front left, front right, rear right, rear left) and spare whose icon is the alert: "10001". */
	private static String alertingTyres(TPMSActivity screen) {
		String bits = "";
		for (int panel : new int[] { R.id.view_front_left_tyre, R.id.view_front_right_tyre, R.id.view_rear_right_tyre,
				R.id.view_rear_left_tyre }) {
			bits += shown(screen.findViewById(panel).findViewById(R.id.imageFortyre)) == R.drawable.alert_status_icon ? 1 : 0;
		}
		return bits + (shown(screen.findViewById(R.id.iv_sparetyre)) == R.drawable.alert_status_icon ? 1 : 0);
	}

	/** What the door screen shows as bits 5..0: back right, back left, front right, front left door, hood, back. */
	private static String doorBits(DoorActivity screen) {
		int[][] doors = { { R.id.backRightDoorOpen, R.drawable.back_right_door_open },
				{ R.id.backLeftDoorOpen, R.drawable.back_left_door_open },
				{ R.id.frontRightDoorOpen, R.drawable.front_right_door_open },
				{ R.id.frontLeftDoorOpen, R.drawable.front_left_door_open } };
		String bits = "";
		for (int[] door : doors) {
			bits += shown(screen.findViewById(door[0])) == door[1] ? 1 : 0;
		}
		for (int id : new int[] { R.id.Hood_door_open, R.id.Back_open }) {
			bits += screen.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return bits;
	}

	/** The lit blower dots, one to eight: "11100000". */
	private static String blowerDots(ClimateActivity screen) {
		String dots = "";
		for (int id : new int[] { R.id.blower_level_one, R.id.blower_level_two, R.id.blower_level_three,
				R.id.blower_level_four, R.id.blower_level_five, R.id.blower_level_six, R.id.blower_level_seven,
				R.id.blower_level_eight }) {
			dots += shown(screen.findViewById(id)) == R.drawable.fan_dot_light ? 1 : 0;
		}
		return dots;
	}

	private static long needleDegrees(Analog_Speedo_Activity screen) {
		float[] m = new float[9];
		((ImageView) screen.findViewById(R.id.speed_pointer)).getImageMatrix().getValues(m);
		return Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
	}

	private static String progress(Digital_Speedo_Activity screen) {
		ProgressBar bar = screen.findViewById(R.id.progressbardte);
		return bar.getProgress() + "/" + bar.getSecondaryProgress() + " " + text(screen, R.id.digital_speed_dte_value);
	}

	@Test
	public void vehicleInfoRowsOpenScreensThatPageInACycle() {
		VehicleInfoActivity info = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
		ListView list = info.findViewById(R.id.vehicleListView1);
		String[] rows = { "TIRETRONICS", "CLIMATE INFO", "FUEL STATISTICS", "LAMP / WIPER STATUS" };
		Class<?>[] opens = { TPMSActivity.class, ClimateActivity.class, Digital_Speedo_Activity.class,
				LampWiperActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.textDisplay2)).getText());
			list.performItemClick(list.getChildAt(i), i, i);
			Intent opened = shadowOf(info).getNextStartedActivity();
			assertEquals(opens[i].getName(), opened.getComponent().getClassName());
			assertEquals(true, opened.getBooleanExtra("show_next_previous_bts", false));
		}

		// next: Fuel statistics, Lamp/Wiper, TPMS, Climate, Fuel statistics; previous the other way
		List<Class<? extends Activity>> cycle = Arrays.asList(Digital_Speedo_Activity.class, LampWiperActivity.class,
				TPMSActivity.class, ClimateActivity.class);
		for (int i = 0; i < 4; i++) {
			assertEquals(cycle.get((i + 1) % 4).getName(), tap(open(cycle.get(i), true), R.id.iv_next));
			assertEquals(cycle.get((i + 3) % 4).getName(), tap(open(cycle.get(i), true), R.id.iv_prev));
			assertEquals(VehicleInfoActivity.class.getName(), back(open(cycle.get(i), true)));
		}
		// opened unpaged (from the warnings or an alert), Back goes to the warnings; Climate only closes
		for (int i = 0; i < 3; i++) {
			assertEquals(WarningsActivity.class.getName(), back(open(cycle.get(i), false)));
		}
		assertNull(back(open(ClimateActivity.class, false)));
	}

	/** One link for all screens: each connect leaves the app's startup sender running for a while. */
	@Test
	public void eachScreenShowsWhatTheHeadUnitReports() throws Exception {
		connect();

		Digital_Speedo_Activity fuel = open(Digital_Speedo_Activity.class, true);
		headUnit.dte = 120;
		headUnit.mileage = 152;
		report(VEHICLE, 1);
		// the bar stops at the stored DTE limit (50) and carries the value on its secondary progress
		assertEquals("50/120 120", progress(fuel));
		assertEquals("KMS", text(fuel, R.id.kmpldte));
		assertEquals("15.20 KMPL", text(fuel, R.id.digit_four) + " " + text(fuel, R.id.kmpl));

		LampWiperActivity lamps = open(LampWiperActivity.class, true);
		headUnit.wipe = 1;
		headUnit.lamp = 0;
		headUnit.park = 1;
		report(VEHICLE, 1);
		assertEquals("AUTO WIPER on\nAUTO LAMP off\nPARK LAMP on\n", rows(lamps));
		headUnit.wipe = 0;
		headUnit.lamp = 2;
		headUnit.park = 0;
		report(VEHICLE, 1);
		assertEquals("AUTO WIPER off\nAUTO LAMP on\nPARK LAMP off\n", rows(lamps));

		TPMSActivity tpms = open(TPMSActivity.class, true);
		// status bytes 0..6 (temperature status 0x11: front left and spare), temperatures FL FR RR RL
		// spare, pressures FL FR RR RL spare
		headUnit.tpms = new byte[] { 0, 0, 0, 0, 0, 0x11, 0, 60, 45, 50, 55, 40, 32, 33, 34, 35, 36 };
		report(ALERTS, 5);
		assertEquals("alert T 60°C P 32 psi", tyre(tpms, R.id.view_front_left_tyre));
		assertEquals("normal T 45°C P 33 psi", tyre(tpms, R.id.view_front_right_tyre));
		assertEquals("normal T 50°C P 34 psi", tyre(tpms, R.id.view_rear_right_tyre));
		assertEquals("normal T 55°C P 35 psi", tyre(tpms, R.id.view_rear_left_tyre));
		assertEquals(R.drawable.alert_status_icon, shown(tpms.findViewById(R.id.iv_sparetyre)));

		ClimateActivity climate = open(ClimateActivity.class, true);
		// blower 4, mode 3, ECON on, Auto off, AC on, recirculation, inside 22.0 (raw 124), outside 30 (raw 70)
		headUnit.climate = new byte[] { 4, 3, 1, 0, 1, 1, 124, 70 };
		report(CLIMATE, 1);
		assertEquals("AC ON ECON ON Auto OFF", "AC " + text(climate, R.id.btn_AC_ON_OFF) + " ECON "
				+ text(climate, R.id.btn_Econ_ON_OFF) + " Auto " + text(climate, R.id.btn_Auto_ON_OFF));
		assertEquals(R.drawable.car_inside, shown(climate.findViewById(R.id.iv_recirculate_freshair)));
		assertEquals("11100000", blowerDots(climate));
		assertEquals(R.drawable.icon_3, shown(climate.findViewById(R.id.mode_one)));
		assertEquals("22.0°C 30°C",
				text(climate, R.id.tv_in_degree_celcius) + " " + text(climate, R.id.tv_out_degree_celcius));

		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		headUnit.doors = 0x25;
		report(ALERTS, 2);
		assertEquals("100101", doorBits(door));

		// no screen opens the analog speedometer: it is started by its class
		Analog_Speedo_Activity speedo = Robolectric.buildActivity(Analog_Speedo_Activity.class).setup().get();
		headUnit.speed = 6400;
		report(VEHICLE, 3);
		assertEquals("100", text(speedo, R.id.speedValueText));
		assertEquals(100 - 19, needleDegrees(speedo));
		assertEquals("DTE = 120", text(speedo, R.id.dteText));
		assertEquals("AFE = 15.20", text(speedo, R.id.afeText));
	}

	@Test
	public void usUnitsConvertDistanceEconomyAndTemperatures() {
		db.insertUnitSettingInfo("US");
		Digital_Speedo_Activity fuel = open(Digital_Speedo_Activity.class, true);
		Analog_Speedo_Activity speedo = Robolectric.buildActivity(Analog_Speedo_Activity.class).setup().get();
		TPMSActivity tpms = open(TPMSActivity.class, true);
		ClimateActivity climate = open(ClimateActivity.class, true);
		parse(VEHICLE, 1, 0, 0, 0, 0, 200, 0, 152);
		parse(VEHICLE, 3, 0, 0);
		parse(ALERTS, 5, 0, 0, 0, 0, 0, 0, 0, 21, 246, 0, 0, 0, 0, 0, 0, 0, 0);
		parse(CLIMATE, 1, 0, 0, 0, 0, 0, 0, 124, 70);

		// DTE in miles (200 km: 124), economy in MPG (15.2 km/l x 2.35)
		assertEquals("124 MILES", text(fuel, R.id.digital_speed_dte_value) + " " + text(fuel, R.id.kmpldte));
		assertEquals("35.72 MPG", text(fuel, R.id.digit_four) + " " + text(fuel, R.id.kmpl));
		assertEquals("AFE = 35.72", text(speedo, R.id.afeText));
		// tyres 21°C and -10°C (raw 246), climate inside 22.0 and outside 30
		assertEquals("T 69°F", text(tpms.findViewById(R.id.view_front_left_tyre), R.id.texdtForTyreTemp));
		assertEquals("T 14°F", text(tpms.findViewById(R.id.view_front_right_tyre), R.id.texdtForTyreTemp));
		assertEquals("71°F 86°F",
				text(climate, R.id.tv_in_degree_celcius) + " " + text(climate, R.id.tv_out_degree_celcius));
	}

	@Test
	public void rawTyreTemperaturesFrom216ReadNegative() {
		TPMSActivity tpms = open(TPMSActivity.class, true);
		// front left 215, front right 216 (-40, shown as no reading), rear right 230, rear left 255
		parse(ALERTS, 5, 0, 0, 0, 0, 0, 0, 0, 215, 216, 230, 255, 0, 0, 0, 0, 0, 0);
		assertEquals("T 215°C", text(tpms.findViewById(R.id.view_front_left_tyre), R.id.texdtForTyreTemp));
		assertEquals("T --°C", text(tpms.findViewById(R.id.view_front_right_tyre), R.id.texdtForTyreTemp));
		assertEquals("T -26°C", text(tpms.findViewById(R.id.view_rear_right_tyre), R.id.texdtForTyreTemp));
		assertEquals("T -1°C", text(tpms.findViewById(R.id.view_rear_left_tyre), R.id.texdtForTyreTemp));
	}

	@Test
	public void dteIsMeasuredAgainstTheStoredLimit() {
		Digital_Speedo_Activity fuel = open(Digital_Speedo_Activity.class, true);
		Analog_Speedo_Activity speedo = Robolectric.buildActivity(Analog_Speedo_Activity.class).setup().get();
		TextView analogDte = speedo.findViewById(R.id.dteText);
		int red = speedo.getResources().getColor(R.color.red);

		parse(VEHICLE, 1, 0, 0, 0, 0, 30, 0, 0);
		parse(VEHICLE, 3, 0, 0);
		assertEquals("30/0 30", progress(fuel));
		assertEquals(red, analogDte.getCurrentTextColor());

		parse(VEHICLE, 1, 0, 0, 0, 0x03, 0xE9, 0, 0);
		assertEquals("0/0 0", progress(fuel)); // 1001: no value

		parse(VEHICLE, 1, 0, 0, 0, 0, 0, 0, 0);
		parse(VEHICLE, 3, 0, 0);
		assertEquals(speedo.getResources().getColor(R.color.analog_speed_normal), analogDte.getCurrentTextColor());

		db.insertDTELimitSettingInfo(150);
		parse(VEHICLE, 1, 0, 0, 0, 0, 120, 0, 0);
		parse(VEHICLE, 3, 0, 0);
		assertEquals("120/0 120", progress(fuel));
		assertEquals("DTE = 120", analogDte.getText().toString());
		assertEquals(red, analogDte.getCurrentTextColor());
	}

	@Test
	public void eachDoorBitShowsItsPart() {
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		for (int bit = 0; bit < 6; bit++) {
			parse(ALERTS, 2, 1 << bit);
			assertEquals("bit " + bit, String.format("%6s", Integer.toBinaryString(1 << bit)).replace(' ', '0'),
					doorBits(door));
		}
		parse(ALERTS, 2, 0);
		assertEquals("000000", doorBits(door));
	}

	@Test
	public void eachTpmsStatusBitFlagsItsTyre() {
		TPMSActivity tpms = open(TPMSActivity.class, true);
		// any of the seven status bytes; bit 0 front left, 1 front right, 2 rear right, 3 rear left, 4 spare
		String[] flagged = { "10000", "01000", "00100", "00010", "00001" };
		for (int status = 0; status < 7; status++) {
			int[] payload = new int[17];
			payload[status] = 1 << status % 5;
			parse(ALERTS, 5, payload);
			assertEquals("status byte " + status, flagged[status % 5], alertingTyres(tpms));
		}
		parse(ALERTS, 5, new int[17]);
		assertEquals("00000", alertingTyres(tpms));
	}

	@Test
	public void blowerLevelsLightOneDotLessThanTheLevel() {
		ClimateActivity climate = open(ClimateActivity.class, true);
		int[] levels = { 1, 2, 4, 9, 10, 0 };
		String[] dots = { "00000000", "10000000", "11100000", "11111111", "00000000", "00000000" };
		for (int i = 0; i < levels.length; i++) {
			parse(CLIMATE, 1, levels[i], 0, 0, 0, 0, 0, 124, 70);
			assertEquals("blower " + levels[i], dots[i], blowerDots(climate));
		}
	}

	@Test
	public void climateTemperaturesShowDashesLoAndHi() {
		ClimateActivity climate = open(ClimateActivity.class, true);
		// inside raw: half degrees from -40; outside raw: degrees from -40
		int[][] raw = { { 80, 40 }, { 114, 0 }, { 115, 30 }, { 143, 81 }, { 144, 81 } };
		String[] shown = { "--°C --°C", "Lo°C --°C", "17.5°C -10°C", "31.5°C 41°C", "Hi°C 41°C" };
		for (int i = 0; i < raw.length; i++) {
			parse(CLIMATE, 1, 0, 0, 0, 0, 0, 0, raw[i][0], raw[i][1]);
			assertEquals(shown[i],
					text(climate, R.id.tv_in_degree_celcius) + " " + text(climate, R.id.tv_out_degree_celcius));
		}
	}

	@Test
	public void speedIsTheRawValueOver64Rounded() {
		Analog_Speedo_Activity speedo = Robolectric.buildActivity(Analog_Speedo_Activity.class).setup().get();
		parse(VEHICLE, 3, 0x19, 0x00);
		assertEquals("100", text(speedo, R.id.speedValueText));
		parse(VEHICLE, 3, 0x19, 0x20); // 6432 / 64 = 100.5
		assertEquals("101", text(speedo, R.id.speedValueText));
		assertEquals(101 - 19, needleDegrees(speedo));
		parse(VEHICLE, 3, 0x4B, 0x00); // 19200 is out of range: the speed stays
		assertEquals("101", text(speedo, R.id.speedValueText));
	}
}
