/*
 * Drives the personal info screen as a user would. A list row is tapped to open an edit field,
 * text is typed and confirmed with Done, and leaving asks whether to save. Saved values are
 * checked both by reopening the screen and by reading the PersonalInfo row with _id 1 directly.
 * Photos are picked through a stub media provider under the media authority, which maps a content
 * URI to a file path.
 */
package com.nortalix.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// A tall screen keeps the first rows, up to SERVICE_STATION_NO, on screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PersonalInfoActivityTest {

	/** The gallery's media provider: answers a picked content URI with the DATA path of a file. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Keyed by the last segment of the content URI, the picked image's id. It is static
		 * because Robolectric builds the provider instance itself.
		 */
		static final Map<String, String> paths = new HashMap<String, String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row holds the mapped value under the single requested column; MatrixCursor
			// rejects a row whose length differs from the projection, and an unknown id gives
			// null.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { paths.get(uri.getLastPathSegment()) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private PersonalInfoActivity open() {
		return Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
	}

	private View row(Activity activity, String title) {
		ListView list = (ListView) activity.findViewById(R.id.personalInfoListView);
		// Only rows laid out on screen are children of a ListView, so a row below the visible part
		// is not found, hence the tall screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.pitextDisplay2);
			if (text != null && text.getText().toString().equals(title))
				return list.getChildAt(i);
		}
		throw new AssertionError(title + " not shown");
	}

	private String shown(Activity activity, String title) {
		return ((TextView) row(activity, title).findViewById(R.id.subtextDisplay2)).getText().toString();
	}

	/** Taps the row, which opens its edit field. */
	private void tap(Activity activity, String title) {
		ListView list = (ListView) activity.findViewById(R.id.personalInfoListView);
		View row = row(activity, title);
		// Clicks through the list so the screen's item click listener runs, then idles so the edit
		// field it opens is in place.
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(getMainLooper()).idle();
	}

	/** Taps the row, types the text and presses Done. Returns the row's edit field. */
	private EditText type(Activity activity, String title, String text) {
		tap(activity, title);
		EditText edit = (EditText) row(activity, title).findViewById(R.id.subtextEditDisplay2);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// idleFor also runs tasks posted with delays of up to 500 ms, not only those due now.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		return edit;
	}

	private void answerSaveDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest dialog is some other one, so the answer surely goes to the save
		// prompt.
		assertEquals("Save Personal Info", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private void assertWentHome(Activity activity) {
		assertEquals(Nortalix_XUVActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private String stored(String column) {
		// Reads straight from the database, so a test can tell what was stored apart from what is
		// only shown.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		Cursor cr = db.getReadableDatabase().query("PersonalInfo", new String[] { column }, "_id=?",
				new String[] { "1" }, null, null, null);
		cr.moveToFirst();
		String value = cr.getString(0);
		cr.close();
		db.close();
		return value;
	}

	@Test
	public void editedFieldIsSavedOnBackAndShownOnReopen() {
		PersonalInfoActivity activity = open();
		type(activity, "NAME", "Alice Doe");
		assertEquals("Alice Doe", shown(activity, "NAME"));

		// Back prompts to save; Yes stores the edit and goes home, and a newly opened screen shows
		// the saved name.
		activity.onBackPressed();
		answerSaveDialog(AlertDialog.BUTTON_POSITIVE);
		assertWentHome(activity);

		assertEquals("Alice Doe", shown(open(), "NAME"));
	}

	@Test
	public void invalidEmailIsRefusedAndValidOneKept() {
		PersonalInfoActivity activity = open();
		EditText edit = type(activity, "EMAIL_ID", "alice.example.com");
		// This address, with no @, is refused with a toast: the field stays open and is cleared. A
		// valid address afterwards closes it and shows in the row.
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("", edit.getText().toString());

		type(activity, "EMAIL_ID", "alice@example.com");
		assertEquals("alice@example.com", shown(activity, "EMAIL_ID"));
	}

	@Test
	public void aRowLeftOpenKeepsItsSavedValue() {
		PersonalInfoActivity activity = open();
		type(activity, "ADDRESS", "1 Main St");
		activity.onBackPressed();
		answerSaveDialog(AlertDialog.BUTTON_POSITIVE);

		activity = open();
		type(activity, "NAME", "Alice Doe");
		// ADDRESS is left open for editing, never confirmed, when the screen is left. Saving must
		// keep its stored value while still saving the confirmed NAME.
		tap(activity, "ADDRESS");
		activity.onBackPressed();
		answerSaveDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1 Main St", stored("ADDRESS"));
		assertEquals("Alice Doe", stored("NAME"));
	}

	@Test
	public void noOnLeavingByHomeIconDiscardsEdits() {
		PersonalInfoActivity activity = open();
		type(activity, "NAME", "Alice Doe");

		View home = activity.findViewById(R.id.imageHome);
		// The home icon acts on touch up after touch down and also asks to save; No discards the
		// typed name.
		home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		answerSaveDialog(AlertDialog.BUTTON_NEGATIVE);
		assertWentHome(activity);

		assertEquals("", shown(open(), "NAME"));
	}

	@Test
	public void pickedPhotosAreShownScaledAndTheirPathsSaved() throws Exception {
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		PersonalInfoActivity activity = open();
		String[][] photos = { { "owner_photo", "1" }, { "veh_photo", "2" } };
		int[] views = { R.id.imageUserInsert, R.id.imageCarInsert };
		for (int i = 0; i < 2; i++) {
			File file = File.createTempFile(photos[i][0], ".png");
			file.deleteOnExit();
			FileOutputStream out = new FileOutputStream(file);
			// A 400x300 PNG is written for each photo, and its path is registered under the id the
			// picked URI ends with.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			MediaProvider.paths.put(photos[i][1], file.getPath());

			ImageView image = (ImageView) activity.findViewById(views[i]);
			image.performClick();
			Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
			// The result URI has the media authority, so the app's lookup reaches MediaProvider
			// and gets the file path to decode.
			shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/" + photos[i][1])));

			// 400x300 into the 96x96 view: sampled down by 5
			Bitmap shownBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
			assertEquals(80, shownBitmap.getWidth());
			assertEquals(60, shownBitmap.getHeight());
		}

		activity.onBackPressed();
		answerSaveDialog(AlertDialog.BUTTON_POSITIVE);
		// Saving stores the file paths, and a reopened screen loads the car photo from its stored
		// path.
		assertEquals(MediaProvider.paths.get("1"), stored("owner_photo"));
		assertEquals(MediaProvider.paths.get("2"), stored("veh_photo"));
		assertNotNull(((ImageView) open().findViewById(R.id.imageCarInsert)).getDrawable());
	}

	@Test
	public void callIconDialsServiceStationNumber() {
		PersonalInfoActivity activity = open();
		type(activity, "SERVICE_STATION_NO", "0123456789");

		// The icon inside the service station row places a call to the number typed there.
		row(activity, "SERVICE_STATION_NO").findViewById(R.id.imageonoff).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0123456789", call.getData().toString());
	}
}
