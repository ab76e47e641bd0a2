/*
 * Creates and seeds the SQLite database on first open, then reads and writes its rows. onCreate
 * builds the warnings and PersonalInfo tables from the WARNINGS and PERSONAL_INFO arrays, so
 * adding a name to an array adds both a column and its seeded value. It then inserts every switch
 * on, two reminders dated today, an empty personal info row and the default settings. The settings
 * getters and setters all go through getSetting and putSetting, which address the row with _id 1
 * that onCreate inserted.
 */
package com.nortalix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import java.util.Calendar;

/**
 * The app's database: the warnings switches, the reminders, the personal info row and the
 * settings row. The single-row tables keep their row at _id 1.
 */
public class DBAdapter extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "nortalix.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves an existing database's tables as they
	 * are; schema changes only reach databases created afresh.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Indexed by Calendar.MONTH, which runs from 0 for January to 11, to build the seeded
	 * reminders' date.
	 */
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * The order here is the column order of the warnings table, and every name is seeded to 1 in
	 * onCreate.
	 */
	private static final String[] WARNINGS = {"door_open", "tire_temp", "tire_pressure", "dte",
			"park_lamp", "service_due", "break_pad"};

	/**
	 * Every personal info field, the two photo columns included, is stored as text and seeded to
	 * an empty string.
	 */
	private static final String[] PERSONAL_INFO = {"NAME", "ADDRESS", "TEL_NO", "EMAIL_ID",
			"SERVICE_STATION_NO", "VEHICLE_REGISTRATION_NO", "ENGINE_NO", "DATE_OF_BIRTH",
			"DRIVING_LICENSE_NUMBER", "PLACE_OF_REGISTRATION", "YEAR", "MAKE", "MODEL", "COLOR",
			"FUEL_TYPE_AND_TANK_SIZE", "ENGINE_CHASSIS_NUMBER", "EMERGENCY_CONTACT_NO",
			"owner_photo", "veh_photo"};

	public DBAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// switches are 1 (on) or 0 (off)
		StringBuilder sb = new StringBuilder("create table warnings (_id integer primary key");
		for (String column : WARNINGS)
			sb.append(", ").append(column).append(" integer");
		// With the first two names this gives "create table warnings (_id integer primary key,
		// door_open integer, tire_temp integer, ...)".
		db.execSQL(sb.append(")").toString());

		// date is "d Mon yyyy", time "h:m AM" or "h:m PM"
		db.execSQL("create table reminders (_idremind integer primary key, title text, date text, "
				+ "time text, remind text, notes text, delete_flag integer, on_off integer)");

		sb = new StringBuilder("create table PersonalInfo (_id integer primary key");
		for (String column : PERSONAL_INFO)
			sb.append(", ").append(column).append(" text");
		db.execSQL(sb.append(")").toString());

		db.execSQL("create table settings (_id integer primary key, tone text, volume integer, "
				+ "vibrate text, unit text, speed integer, dte integer)");

		// All seven switches start at 1, so every alert kind is enabled on a new database.
		ContentValues cv = new ContentValues();
		cv.put("_id", 1);
		for (String column : WARNINGS)
			cv.put(column, 1);
		db.insert("warnings", null, cv);

		// For example, day 5 in month index 2 gives "5 Mar " followed by the four-digit year; the
		// day has no leading zero.
		Calendar cal = Calendar.getInstance();
		String date = cal.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[cal.get(Calendar.MONTH)] + " "
				+ cal.get(Calendar.YEAR);
		String[] titles = {"INSURANCE", "OTHER REPAIR"};
		for (int i = 0; i < titles.length; i++) {
			cv = new ContentValues();
			// Ids start at 1 and count up, which is the list-position-plus-one numbering that
			// deleteRemineder keeps.
			cv.put("_idremind", i + 1);
			cv.put("title", titles[i]);
			cv.put("date", date);
			// Minutes are written without padding, as the "h:m" format allows.
			cv.put("time", "10:0 AM");
			cv.put("remind", "1 Day Before");
			cv.put("notes", "");
			cv.put("delete_flag", 0);
			cv.put("on_off", 0);
			db.insert("reminders", null, cv);
		}

		// The row exists from the start, so an update of _id 1 always has a row to change.
		cv = new ContentValues();
		cv.put("_id", 1);
		for (String column : PERSONAL_INFO)
			cv.put(column, "");
		db.insert("PersonalInfo", null, cv);

		cv = new ContentValues();
		cv.put("_id", 1);
		// Stored as a URI string; the platform's default notification sound is used until another
		// tone is saved.
		cv.put("tone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
		cv.put("volume", 5);
		cv.put("vibrate", "ON");
		cv.put("unit", "UK");
		cv.put("speed", 100);
		cv.put("dte", 50);
		db.insert("settings", null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// the reminder screens take a row's _idremind to be its list position + 1, so the rows after
	// the deleted one move down by one
	public void deleteRemineder(String title) {
		SQLiteDatabase db = getWritableDatabase();
		// The id must be read before the delete, because afterwards the row is gone; longForQuery
		// fails when no reminder has that title, so nothing is deleted then.
		long id = DatabaseUtils.longForQuery(db, "select _idremind from reminders where title=?", new String[] { title });
		db.delete("reminders", "title=?", new String[] { title });
		// Example: with ids 1, 2 and 3 and the reminder at 2 deleted, the row with id 3 becomes 2.
		db.execSQL("update reminders set _idremind=_idremind-1 where _idremind>?", new Object[] { id });
	}

	public String getToneName() {
		return getSetting("tone");
	}

	public int getVolume() {
		// getSetting returns every column as text, so the integer columns are parsed back here.
		return Integer.parseInt(getSetting("volume"));
	}

	public String getVibrateStatus() {
		return getSetting("vibrate");
	}

	public String getUnitStatus() {
		return getSetting("unit");
	}

	public int getSpeedStatus() {
		return Integer.parseInt(getSetting("speed"));
	}

	public int getDTEStatus() {
		return Integer.parseInt(getSetting("dte"));
	}

	public void insertToneSettingInfo(String tone) {
		ContentValues cv = new ContentValues();
		cv.put("tone", tone);
		putSetting(cv);
	}

	public void insertVolumeSettingInfo(int volume) {
		ContentValues cv = new ContentValues();
		cv.put("volume", volume);
		putSetting(cv);
	}

	public void insertVibrateSettingInfo(String vibrate) {
		ContentValues cv = new ContentValues();
		cv.put("vibrate", vibrate);
		putSetting(cv);
	}

	public void insertUnitSettingInfo(String unit) {
		ContentValues cv = new ContentValues();
		cv.put("unit", unit);
		putSetting(cv);
	}

	public void insertDTELimitSettingInfo(int dte) {
		ContentValues cv = new ContentValues();
		cv.put("dte", dte);
		putSetting(cv);
	}

	private String getSetting(String column) {
		Cursor cr = getReadableDatabase().query("settings", new String[] { column }, "_id=?",
				new String[] { "1" }, null, null, null);
		// This assumes the row with _id 1 that onCreate inserted is still there; on an empty
		// cursor getString would throw.
		cr.moveToFirst();
		String value = cr.getString(0);
		cr.close();
		return value;
	}

	private void putSetting(ContentValues cv) {
		// Only the columns present in cv are changed, so each setter leaves the other settings as
		// they are; with no row at _id 1, nothing changes.
		getWritableDatabase().update("settings", cv, "_id=?", new String[] { "1" });
	}
}
