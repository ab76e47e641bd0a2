package com.nortalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nortalix.R;
import com.nortalix.sa.InfotainmentClientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Nortalix_XUVActivityTest {

	@Test
	public void startShowsHomeScreenAndStartsService() {
		Nortalix_XUVActivity home = Robolectric.buildActivity(Nortalix_XUVActivity.class).setup().get();

		for (int id : new int[] { R.id.layoutVehicalInfo, R.id.layoutControl, R.id.layoutWarning,
				R.id.layoutRemainder, R.id.layoutPersonal, R.id.imageBluetooth }) {
			assertNotNull(home.findViewById(id));
		}
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(InfotainmentClientService.class.getName(), service.getComponent().getClassName());
	}
}
