/*
 * Checks that the About screen, opened from the Settings menu, returns to Settings on Back. The
 * test reuses the exact intent Settings started, so About sees whatever Settings put in it.
 */
package com.nortalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.nortalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void backReturnsToTheScreenThatOpenedIt() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Menu menu = new RoboMenu(settings);
		settings.onCreateOptionsMenu(menu);
		settings.onOptionsItemSelected(menu.findItem(R.id.menu_item_about));
		Intent open = shadowOf(settings).getNextStartedActivity();

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
		about.onBackPressed();
		assertTrue(about.isFinishing());
		Intent back = shadowOf(about).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
		// The default of true makes this fail also when the extra is missing, so Settings must be
		// reopened with it set to false.
		assertFalse(back.getBooleanExtra("show_next_previous_bts", true));
	}
}
