/*
 * Exercises the home screen with no link: its layout and the service it starts, the first-start
 * animation, and the buttons that open other screens on touch release. It also covers the exit
 * dialog, the options menu, and whether every screen removes itself from the shared parser's
 * observers when destroyed. setUp resets the static AppConstants flags and gives
 * BluetoothXUVService a fresh instance, since these outlive single tests.
 */
package com.nortalix.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.nortalix.R;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.sa.InfotainmentClientService;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Nortalix_XUVActivityTest {

	@Before
	public void setUp() {
		// 1 makes each test a first start, in which the menu stays hidden until the animation has
		// run.
		AppConstants.show_animation = 1;
		AppConstants.isDevicePaired = false;
		// not connected
		BluetoothXUVService.initInstance(BluetoothAdapter.getDefaultAdapter(), new Handler(getMainLooper()));
	}

	@Test
	public void startShowsHomeScreenAndStartsService() {
		Nortalix_XUVActivity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();

		for (int id : new int[] { R.id.layoutVehicalInfo, R.id.layoutControl, R.id.layoutWarning,
				R.id.layoutRemainder, R.id.layoutPersonal, R.id.imageBluetooth }) {
			assertNotNull(home.findViewById(id));
		}
		// Setting up the home screen starts InfotainmentClientService.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(InfotainmentClientService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void firstStartShowsMenuAfterAnimationLaterStartsAtOnce() {
		ActivityController<Nortalix_XUVActivity> first = Robolectric.buildActivity(Nortalix_XUVActivity.class).create().start().resume();
		View menu = first.get().findViewById(R.id.linearLayout1);
		// Before the activity is made visible the menu is still hidden; visible() and an idle pass
		// run the animation, after which it shows.
		assertEquals(View.GONE, menu.getVisibility());
		first.visible();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// A second start in the same test shows the menu straight after resume, with no animation
		// pass.
		Nortalix_XUVActivity later = Robolectric.buildActivity(Nortalix_XUVActivity.class).create().start().resume().get();
		assertEquals(View.VISIBLE, later.findViewById(R.id.linearLayout1).getVisibility());
	}

	static void touch(View button, int action) {
		// A zero-time event at (0, 0) in the view's coordinates, enough for listeners that act on
		// down and up.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void buttonsOpenTheirScreensAndBackAsksBeforeExit() {
		Nortalix_XUVActivity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();
		Object[][] buttons = { { R.id.layoutVehicalInfo, R.drawable.vehicle_info_btn_sel, VehicleInfoActivity.class },
				{ R.id.layoutWarning, R.drawable.warnings_btn_sel, WarningsActivity.class },
				{ R.id.layoutRemainder, R.drawable.reminders_btn_sel, RemindersActivity.class },
				{ R.id.layoutPersonal, R.drawable.personal_btn_sel, PersonalInfoActivity.class } };
		for (Object[] b : buttons) {
			View button = home.findViewById((Integer) b[0]);
			touch(button, MotionEvent.ACTION_DOWN);
			// Pressing swaps in the selected background but starts nothing; the screen opens only
			// on release.
			assertEquals(b[1], shadowOf(button.getBackground()).getCreatedFromResId());
			assertNull(shadowOf(home).getNextStartedActivity());
			touch(button, MotionEvent.ACTION_UP);
			assertEquals(((Class<?>) b[2]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Controls while not connected
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_DOWN);
		touch(home.findViewById(R.id.layoutControl), MotionEvent.ACTION_UP);
		// While unlinked, Controls opens no screen and shows a dialog asking to pair instead.
		assertEquals("Pair with infotainment device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit the application?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// Confirming exit leaves show_animation at 1, so the next start animates again.
		assertEquals(1, AppConstants.show_animation);
	}

	@Test
	public void everyScreenLetsGoOfTheParserWhenLeft() {
		// A new parser, so the counts start from the observers this test adds.
		AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(RuntimeEnvironment.getApplication());
		SpeedRPMDataHolder.initInstance(); // the service makes it when it starts
		// One intent carries every extra any of these screens reads, so the same intent can open
		// them all.
		Intent intent = new Intent().putExtra("show_next_previous_bts", true).putExtra("alert_text", "Door Open")
				.putExtra("path", DoorActivity.class.getName()).putExtra("current_path", "class " + DoorActivity.class.getName())
				.putExtra("notification_id", AppConstants._Door_open).putExtra("ReminderName", "INSURANCE")
				.putExtra("InsertFlag", false).putExtra("id", 1);
		List<Class<? extends Activity>> screens = Arrays.asList(Nortalix_XUVActivity.class, VehicleInfoActivity.class,
				TPMSActivity.class, LampWiperActivity.class, ClimateActivity.class, Digital_Speedo_Activity.class,
				DoorActivity.class, Analog_Speedo_Activity.class, WarningsActivity.class, RadioActivity.class,
				GenericAlertActivity.class, RemindersActivity.class, AddReminderActivity.class,
				PersonalInfoActivity.class);
		for (Class<? extends Activity> screen : screens) {
			int observers = AppConstants.ultraHexParserForXUV.countObservers();
			// Each screen is opened and torn down in turn, and the observer count after destroy
			// must equal the count before opening. A screen that registers with the parser and
			// stays registered leaves it one higher, and the failure message names that screen.
			ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
			// The alert screen is also left through its cancel button before destroy, and must
			// still unregister.
			if (opened.get() instanceof GenericAlertActivity) {
				opened.get().findViewById(R.id.bt_popup_cancel).performClick();
			}
			opened.pause().stop().destroy();
			assertEquals(screen.getSimpleName(), observers, AppConstants.ultraHexParserForXUV.countObservers());
		}
	}

	@Test
	public void menuOpensAboutAndSettings() {
		Nortalix_XUVActivity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);

		// The item ids are used as the menu defines them: menu_item_speed opens About with the
		// home class in the parent extra, and menu_item_warnings opens Settings.
		home.onOptionsItemSelected(menu.findItem(R.id.menu_item_speed));
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(Nortalix_XUVActivity.class.getName(), about.getStringExtra("parent"));

		home.onOptionsItemSelected(menu.findItem(R.id.menu_item_warnings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
