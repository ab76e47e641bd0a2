package com.nortalix.ui;

import static com.nortalix.headunit.HeadUnit.ALERTS;
import static com.nortalix.headunit.HeadUnit.NOTIFY;
import static com.nortalix.headunit.HeadUnit.VEHICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.AppStart;
import com.nortalix.R;
import com.nortalix.bl.PendingRequests;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.WarningsDataHolder;
import com.nortalix.headunit.HeadUnit;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WarningsActivityTest {

	Nortalix_XUVActivity home;

	@Before
	public void startApp() throws Exception {
		WarningsDataHolder.setWarningsDataHolder(null);
		home = AppStart.homeAndService();
	}

	@After
	public void stopPendingRequests() {
		PendingRequests.stop(AppConstants.ultraHexParserForXUV);
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private ActivityController<WarningsActivity> openWarnings() {
		tap(home.findViewById(R.id.layoutWarning));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(WarningsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WarningsActivity.class, intent).setup();
	}

	private static View row(WarningsActivity warnings, int position) {
		return ((ListView) warnings.findViewById(R.id.warningsListView)).getChildAt(position);
	}

	private static boolean checked(WarningsActivity warnings, int position) {
		return ((CheckBox) row(warnings, position).findViewById(R.id.imageRightIcon)).isChecked();
	}

	/** Whether the row pulses; a pulsing row shows its red icon, not its own blue one. */
	private static boolean red(WarningsActivity warnings, int position) {
		ImageView icon = row(warnings, position).findViewById(R.id.imageanimIcon);
		if (icon.getVisibility() != View.VISIBLE) {
			return false;
		}
		assertEquals(R.drawable.warnings_icon_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
		return true;
	}

	private static void report(int feature, int function, int... payload) {
		byte[] bytes = new byte[payload.length];
		for (int i = 0; i < payload.length; i++) {
			bytes[i] = (byte) payload[i];
		}
		AppConstants.ultraHexParserForXUV.parseReceivedData(HeadUnit.frame(1, NOTIFY, feature, function, bytes),
				null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchesAreStoredAndRowsOpenTheirScreens() {
		ActivityController<WarningsActivity> controller = openWarnings();
		WarningsActivity warnings = controller.get();
		ListView list = warnings.findViewById(R.id.warningsListView);
		String[] titles = { "DOOR OPEN", "TIRE TEMP", "TIRE PRESSURE", "DTE", "PARK LAMP", "SERVICE DUE",
				"BRAKE PAD WORN OUT" };
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(titles[i], ((TextView) row(warnings, i).findViewById(R.id.textDisplay)).getText());
			assertTrue(checked(warnings, i));
		}

		row(warnings, 3).findViewById(R.id.imageRightIcon).performClick();
		warnings.onBackPressed();
		controller.pause().stop();
		Cursor cr = new DBAdapter(warnings).getReadableDatabase().query("warnings", null, null, null, null, null,
				null);
		cr.moveToFirst();
		assertEquals(0, cr.getInt(cr.getColumnIndex("dte")));
		assertEquals(1, cr.getInt(cr.getColumnIndex("park_lamp")));
		cr.close();

		warnings = Robolectric.buildActivity(WarningsActivity.class).setup().get();
		assertFalse(checked(warnings, 3));
		assertTrue(checked(warnings, 4));
		String[] screens = { DoorActivity.class.getName(), TPMSActivity.class.getName(),
				TPMSActivity.class.getName(), Digital_Speedo_Activity.class.getName(),
				LampWiperActivity.class.getName() };
		list = warnings.findViewById(R.id.warningsListView);
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i], shadowOf(warnings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void redIconsFollowTheCodesAndClearOffline() {
		WarningsActivity warnings = openWarnings().get();
		report(ALERTS, 2, 1);
		report(ALERTS, 5, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		report(VEHICLE, 1, 0, 1, 0, 0, 20, 0, 0);
		report(ALERTS, 1, 1);
		for (int i = 0; i < 6; i++) {
			assertTrue("row " + i, red(warnings, i));
		}
		report(ALERTS, 2, 0);
		assertFalse(red(warnings, 0));

		BluetoothXUVService.getInstance().connectionLost();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i : new int[] { 1, 2, 3, 5 }) {
			assertFalse("row " + i, red(warnings, i));
		}
		// the park lamp stays red while its switch is on
		assertTrue(red(warnings, 4));
	}
}
