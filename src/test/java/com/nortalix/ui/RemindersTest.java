/*
 * Drives the reminder screens end to end under Robolectric: the list in RemindersActivity, the
 * form in AddReminderActivity, the alarms saving sets through AlarmManager, and the
 * GenericAlertActivity popup an alarm opens. Helpers tap a list row, build the activity that the
 * tap started, fill and save the form, and then rebuild the list from the intent that Save starts,
 * so the list field always points at the newest list. Alarms are looked up by PendingIntent
 * request code, which follows the stored reminder id. The first added reminder is id 3, after
 * INSURANCE (1) and OTHER REPAIR (2).
 */
package com.nortalix.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	private Application app;
	private AlarmManager alarms;
	private RemindersActivity list;

	@Before
	public void setUp() {
		// Static fields keep their values between tests, so each test resets them before the list
		// is built.
		AppConstants.currentactivitypath = "";
		AppConstants.ultraHexParserForXUV = null;
		app = RuntimeEnvironment.getApplication();
		alarms = app.getSystemService(AlarmManager.class);
		// setup() runs the activity through create, start and resume, so the list rows exist
		// before a test taps them.
		list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
	}

	@Test
	public void addedReminderSetsItsAlarmAndTheAlarmOpensTheReminderPopup() throws Exception {
		// Position 2 is the first row after the two fixed ones; an empty slot opens a new-reminder
		// form with a numbered default title.
		AddReminderActivity add = open(2);
		assertEquals("NEW REMINDER", ((TextView) add.findViewById(R.id.textTitle)).getText().toString());
		assertEquals("REMINDER 1", ((EditText) add.findViewById(R.id.et_reminder_title)).getText().toString());

		save(add, "Service", 2031, Calendar.MAY, 20, 15, 45, "1 Day Before");
		// "1 Day Before" moves the trigger from 20 May 15:45 to 19 May 15:45; request code 3 is
		// the id of this first saved reminder.
		assertEquals(moment(2031, Calendar.MAY, 19, 15, 45), alarm(3).triggerAtTime);
		assertEquals("Service", row(2));
		// The row's sub-text shows the reminder date, not the alarm time.
		assertEquals("20 May 2031", ((TextView) rowView(2).findViewById(R.id.subtextDisplay2)).getText().toString());

		// Firing the alarm starts the popup, which carries the reminder title.
		GenericAlertActivity popup = fire(alarm(3));
		assertEquals("REMINDER", ((TextView) popup.findViewById(R.id.tv_warning)).getText().toString());
		assertEquals("Service", ((TextView) popup.findViewById(R.id.textView1)).getText().toString());
		popup.findViewById(R.id.bt_popup_cancel).performClick();
	}

	@Test
	public void titlesMustBeFilledAndNewAndAnEditKeepsItsRow() {
		AddReminderActivity add = open(2);
		((EditText) add.findViewById(R.id.et_reminder_title)).setText("  ");
		// A title of spaces only counts as blank: a toast shows and no confirm dialog opens, so
		// yes() is not called here.
		click(add, "Save");
		assertEquals("Reminder title can not be blank", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		((EditText) add.findViewById(R.id.et_reminder_title)).setText("insurance");
		// The match ignores case: "insurance" clashes with the fixed INSURANCE only after the Yes,
		// and no alarm is set.
		click(add, "Save");
		yes();
		assertEquals("insurance already exist", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		save(add, "Oil", 2030, Calendar.MARCH, 9, 20, 5, "1 Week Before");
		// Reopening position 2 now edits the saved reminder, whose title becomes the heading.
		AddReminderActivity edit = open(2);
		assertEquals("Oil", ((TextView) edit.findViewById(R.id.textTitle)).getText().toString());
		DatePicker date = edit.findViewById(R.id.datepicker);
		TimePicker time = edit.findViewById(R.id.timepicker);
		// DatePicker months count from 0, so March reads 2, and the minutes are joined unpadded,
		// giving "20:5".
		assertEquals("9 2 2030 20:5 1 Week Before notes", date.getDayOfMonth() + " " + date.getMonth() + " " + date.getYear()
				+ " " + time.getHour() + ":" + time.getMinute() + " "
				+ ((Spinner) edit.findViewById(R.id.sp_remind_before)).getSelectedItem() + " "
				+ ((EditText) edit.findViewById(R.id.et_reminder_notes)).getText());

		((EditText) edit.findViewById(R.id.et_reminder_title)).setText("OTHER repair");
		// Renaming an edit to a fixed reminder's title is refused as well.
		click(edit, "Save");
		yes();
		assertEquals("OTHER repair already exist", ShadowToast.getTextOfLatestToast());

		// The edit overwrites id 3 instead of adding a row.
		save(edit, "Tyres", 2030, Calendar.MARCH, 9, 20, 5, "1 Week Before");
		assertEquals("1 INSURANCE, 2 OTHER REPAIR, 3 Tyres", stored());
	}

	@Test
	public void fiveAreAllowedAndDeletingOneMakesRoomWithoutLosingOthers() {
		// Fills positions 2 to 6; each empty slot proposes "REMINDER n".
		for (int n = 1; n <= 5; n++) {
			AddReminderActivity add = open(n + 1);
			assertEquals("REMINDER " + n, ((EditText) add.findViewById(R.id.et_reminder_title)).getText().toString());
			save(add, "R" + n, 2030, Calendar.JUNE, n, 9, 0, "1 Day Before");
		}
		// Position 7, after the five reminders, refuses with a toast and starts nothing.
		tap(7);
		assertEquals("Only 5 Reminders are allowed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		ListView view = list.findViewById(R.id.remainderListView);
		// Rows 0, 1 and 7 ignore a long press, so only reminder rows can be deleted.
		for (int fixed : new int[] { 0, 1, 7 })
			assertFalse(view.getOnItemLongClickListener().onItemLongClick(view, rowView(fixed), fixed, fixed));
		// Long-pressing R1 at row 2 asks to delete it; Yes removes it, and idling lets the list
		// refresh.
		assertTrue(view.getOnItemLongClickListener().onItemLongClick(view, rowView(2), 2, 2));
		yes();
		shadowOf(getMainLooper()).idle();
		assertEquals(7, view.getCount());
		// After the delete the stored ids close up, so the highest id, 7, has no alarm left.
		assertNull(alarm(7));

		// the new one must not take the row, nor the alarm, of another reminder
		save(open(6), "R6", 2030, Calendar.JUNE, 6, 9, 0, "1 Day Before");
		// R2 to R5 move down to ids 3 to 6, and the new R6 takes id 7 rather than an id still in
		// use.
		assertEquals("1 INSURANCE, 2 OTHER REPAIR, 3 R2, 4 R3, 5 R4, 6 R5, 7 R6", stored());
		assertEquals(7, shadowOf(alarms).getScheduledAlarms().size());
		// Alarm n+1 carries Rn and fires a day before June n at 9:00; for example, R2 fires on 1
		// June at 9:00.
		for (int n = 2; n <= 6; n++) {
			assertEquals("R" + n, title(alarm(n + 1)));
			assertEquals(moment(2030, Calendar.JUNE, n - 1, 9, 0), alarm(n + 1).triggerAtTime);
		}
	}

	@Test
	public void remindBeforeMovesTheAlarmBackAndBootSetsEachAgainForTheSameMoment() throws Exception {
		// These three cover each "remind before" choice and get ids 3, 4 and 5.
		save(open(2), "Day", 2030, Calendar.OCTOBER, 10, 9, 30, "1 Day Before");
		save(open(3), "Week", 2030, Calendar.OCTOBER, 10, 14, 0, "1 Week Before");
		save(open(4), "Month", 2030, Calendar.OCTOBER, 10, 23, 15, "1 Month Before");
		// Worked shifts: 10 Oct 9:30 less a day is 9 Oct; 14:00 less a week is 3 Oct; 23:15 less a
		// month is 10 Sep.
		long[] saved = { moment(2030, Calendar.OCTOBER, 9, 9, 30), moment(2030, Calendar.OCTOBER, 3, 14, 0),
				moment(2030, Calendar.SEPTEMBER, 10, 23, 15) };
		assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
		for (int i = 0; i < 3; i++)
			assertEquals(saved[i], alarm(i + 3).triggerAtTime);

		// The boot broadcast sets an alarm for every stored reminder, adding the two fixed ones
		// (ids 1 and 2) and leaving the three saved trigger times unchanged.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertEquals(5, shadowOf(alarms).getScheduledAlarms().size());
		for (int i = 0; i < 3; i++)
			assertEquals(saved[i], alarm(i + 3).triggerAtTime);
		String[] titles = { "INSURANCE", "OTHER REPAIR", "Day", "Week", "Month" };
		for (int i = 0; i < 5; i++)
			assertEquals(titles[i], title(alarm(i + 1)));
		// Alarm 4 is the "Week" reminder, so its popup shows that title.
		GenericAlertActivity popup = fire(alarm(4));
		assertEquals("Week", ((TextView) popup.findViewById(R.id.textView1)).getText().toString());
		popup.findViewById(R.id.bt_popup_cancel).performClick();
	}

	@Test
	public void anEditOpenedFromTheReminderNotificationIsSavedToItsRow() throws Exception {
		save(open(2), "Oil", 2030, Calendar.MARCH, 9, 20, 5, "1 Day Before");
		fire(alarm(3));
		// the popup turns into the notification after a real 5 s
		Thread.sleep(5300);
		shadowOf(getMainLooper()).idle();
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// The notification's content intent is the AddReminderActivity launch for this reminder,
		// and saving from it must update row 2.
		Intent edit = shadowOf(notification.contentIntent).getSavedIntent();
		save(Robolectric.buildActivity(AddReminderActivity.class, edit).setup().get(), "Oil", 2030, Calendar.APRIL, 9,
				20, 5, "1 Day Before");
		assertEquals("9 Apr 2030", ((TextView) rowView(2).findViewById(R.id.subtextDisplay2)).getText().toString());
		// The alarm keeps request code 3 and moves to 8 April; none is set under id 0.
		assertEquals(moment(2030, Calendar.APRIL, 8, 20, 5), alarm(3).triggerAtTime);
		assertNull(alarm(0));
	}

	@Test
	public void detailsOfAReminderDeletedMeanwhileOpenItsEditWithoutARow() throws Exception {
		save(open(2), "Service", 2031, Calendar.MAY, 20, 15, 45, "1 Day Before");
		GenericAlertActivity popup = fire(alarm(3));
		ListView view = list.findViewById(R.id.remainderListView);
		// Deletes the reminder while its popup is still open.
		view.getOnItemLongClickListener().onItemLongClick(view, rowView(2), 2, 2);
		yes();
		// Details still opens the edit form by title, but with id 0, since the stored row is gone.
		popup.findViewById(R.id.bt_popup_details).performClick();
		Intent edit = shadowOf(popup).getNextStartedActivity();
		assertEquals(AddReminderActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("Service", edit.getStringExtra("ReminderName"));
		assertEquals(0, edit.getIntExtra("id", -1));
	}

	@Test
	public void reminderSwitchedOffStaysSilent() throws Exception {
		// The row's check box is unticked right after saving; firing the alarm directly must then
		// start no popup.
		save(open(2), "Wash", 2030, Calendar.APRIL, 2, 8, 0, "1 Day Before");
		((CheckBox) rowView(2).findViewById(R.id.imageRightIcon2)).performClick();
		alarm(3).operation.send();
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * getChildAt counts only the views on screen, so the position is taken relative to the first
	 * visible row; a row scrolled out of view gives null.
	 */
	private View rowView(int position) {
		ListView view = list.findViewById(R.id.remainderListView);
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	private String row(int position) {
		return ((TextView) rowView(position).findViewById(R.id.textDisplay2)).getText().toString();
	}

	/**
	 * performItemClick calls the list's item click listener as a user tap would.
	 */
	private void tap(int position) {
		shadowOf((ListView) list.findViewById(R.id.remainderListView)).performItemClick(position);
	}

	/**
	 * Builds the activity that the tap started, so it expects the tap to have started one.
	 */
	private AddReminderActivity open(int position) {
		tap(position);
		return Robolectric.buildActivity(AddReminderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	// fills the form, taps Save, answers Yes and goes on in the list it opens
	private void save(AddReminderActivity add, String title, int year, int month, int day, int hour, int minute, String remind) {
		((EditText) add.findViewById(R.id.et_reminder_title)).setText(title);
		((DatePicker) add.findViewById(R.id.datepicker)).updateDate(year, month, day);
		TimePicker time = add.findViewById(R.id.timepicker);
		time.setHour(hour);
		time.setMinute(minute);
		Spinner spinner = add.findViewById(R.id.sp_remind_before);
		// Items are matched with equals against the label string; if none matches, the selection
		// is left as it was.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(remind))
				spinner.setSelection(i);
		((EditText) add.findViewById(R.id.et_reminder_notes)).setText("notes");
		click(add, "Save");
		yes();
		// Save and Yes start a new RemindersActivity, which replaces list so that later row
		// lookups and taps read the refreshed rows.
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(RemindersActivity.class.getName(), next.getComponent().getClassName());
		list = Robolectric.buildActivity(RemindersActivity.class, next).setup().get();
	}

	/**
	 * findViewsWithText matches views whose text contains the given text, and the first one found
	 * is clicked, so the text must pick out a single view.
	 */
	private void click(AddReminderActivity add, String text) {
		ArrayList<View> found = new ArrayList<View>();
		add.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/**
	 * Presses the positive button on the most recent dialog, then idles the main looper so that
	 * work posted by the handler runs before the next assertion.
	 */
	private void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns the scheduled alarm whose PendingIntent request code equals id, or null when none
	 * has that code.
	 */
	private ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (shadowOf(alarm.operation).getRequestCode() == id)
				return alarm;
		return null;
	}

	/**
	 * Reads the reminder title that the alarm intent carries as "alert_text".
	 */
	private static String title(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("alert_text");
	}

	/**
	 * Sends the PendingIntent, idles so the receiver runs, and checks that it started
	 * GenericAlertActivity before building that activity from the same intent.
	 */
	private GenericAlertActivity fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GenericAlertActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(GenericAlertActivity.class, started).setup().get();
	}

	/**
	 * clear() zeroes the seconds and milliseconds so the value matches a minute-precise alarm; the
	 * month is 0-based, and the default time zone applies.
	 */
	private static long moment(int year, int month, int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day, hour, minute);
		return cal.getTimeInMillis();
	}

	/**
	 * Lists stored reminders as "id title" pairs joined by ", " in cursor order, and returns an
	 * empty string when the table is empty.
	 */
	private String stored() {
		DBAdapter db = new DBAdapter(app);
		Cursor cr = db.getReadableDatabase().rawQuery("select _idremind, title from reminders", null);
		StringBuilder sb = new StringBuilder();
		while (cr.moveToNext())
			sb.append(sb.length() == 0 ? "" : ", ").append(cr.getInt(0)).append(" ").append(cr.getString(1));
		cr.close();
		db.close();
		return sb.toString();
	}
}
