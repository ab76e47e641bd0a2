/*
 * Shows the about screen and records itself as the current activity. On back, it relaunches the
 * activity whose class name the caller passed in the "parent" extra. It finishes as soon as it
 * stops being visible.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortalix.R;
import com.nortalix.util.AppConstants;

public class AboutActivity extends Activity{



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getClass().toString() gives the full name with a "class " prefix, so this string differs
		// from the getName() value that callers pass as "parent".
		AppConstants.currentactivitypath = this.getClass().toString();
		setContentView(R.layout.about_screen);

	}

	@Override
	protected void onResume() {
		super.onResume();

		AppConstants.currentactivitypath = this.getClass().toString();

	}


	public void onBackPressed() {
		super.onBackPressed();

		Intent intent  = null;
		try {
			// The return target is loaded from the "parent" class name. An unknown name leaves
			// intent null, so back only ends this screen.
			intent = new Intent(AboutActivity.this,Class.forName(getIntent().getExtras().getString("parent")));
			intent.putExtra("show_next_previous_bts", false);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		if(intent != null){
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

}
