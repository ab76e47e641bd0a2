/*
 * Shows a fixed seven-row list of vehicle warnings, built from the first row of the "warnings"
 * table and then marked with live alert icons from the shared WarningsDataHolder. onCreate builds
 * the rows with setArray, overlays alert icons with initWarningsAlertIcons, and registers a
 * WarningsObserver on AppConstants.ultraHexParserForXUV so that later String link-state values and
 * Integer warning codes update both the rows and the holder. Row order is shared by setArray,
 * initWarningsAlertIcons, the observer's switch and the warnings_name column map: 0 door, 1 tire
 * temperature, 2 tire pressure, 3 DTE, 4 park lamp, 5 service due, 6 brake pad. onStop writes each
 * row's right-icon flag back to the table row with _id 1, removes the observer and finishes.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.WarningsDataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleListData;
import com.nortalix.util.WarningsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class WarningsActivity extends Activity {

    private TextView title;
    private ImageView imageTitle;
    private ImageView imageHome;
    private ImageView iv_bluetooth;
    private Intent intent;
    private ListView warningsListView;
    /**
     * Filled once by setArray. The adapter is given this same list, so the screen refreshes by
     * changing a row's icon here and then calling notifyDataSetChanged.
     */
    ArrayList<VehicleListData> array;
    private Typeface typefaceBold;
    private WarningsAdapter warningsAdapter;
    /**
     * Built during field initialisation with this activity as context. setArray and onStop each
     * open and close their own database from it.
     */
    DBAdapter db = new DBAdapter(this);
    /**
     * Maps each row index to the column that onStop writes. onStop reads it with a counting loop,
     * so the keys must stay contiguous from 0 and the map must not hold more entries than the list
     * has rows.
     */
    HashMap<Integer, String> warnings_name;
    /**
     * Index of the last clicked row. It is static, so it outlives this activity, which finishes
     * whenever a click opens another screen. It stays -1 until the first click.
     */
    public static int warning_pos = -1;
    /**
     * Kept so that onStop removes exactly the observer that onCreate added.
     */
    private WarningsObserver warningsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppConstants.selector_flag = true;
        setContentView(R.layout.warnings);

        iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
        iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
        // Shows the current link state at once; later changes arrive as "Online" or "Offline"
        // strings in WarningsObserver.
        AcknackUtility.setBlueToothImage(iv_bluetooth);

        typefaceBold = Typeface.createFromAsset(getAssets(), "Century Gothic Bold.ttf");
        title = (TextView) findViewById(R.id.textTitle);
        title.setText("WARNINGS");
        title.setTypeface(typefaceBold);
        imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
        imageTitle.setImageResource(R.drawable.warnings_tab_icon);
        imageHome = (ImageView) findViewById(R.id.imageHome);
        imageHome.setImageResource(R.drawable.home_icon);

        DisplayMetrics displayMetrics = Utils.getDisplayDetails(this);
        // Nudges the home and Bluetooth icons on screens taller than 1000 and wider than 700
        // pixels. For example, at 1280 by 720 both icons move up 5 and the Bluetooth icon moves 10
        // further from the right edge.
        if (displayMetrics.heightPixels > 1000 && displayMetrics.widthPixels > 700) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
                    .getLayoutParams();
            params.topMargin = params.topMargin - 5;
            imageHome.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
            params.rightMargin = params.rightMargin + 10;
            params.topMargin = params.topMargin - 5;
            iv_bluetooth.setLayoutParams(params);

        }
        // Exactly 960 by 640 is a separate case, never also caught above because 960 is not over
        // 1000. Here both icons move up 5 and get 10 less right margin.
        if ((displayMetrics.heightPixels == 960) && (displayMetrics.widthPixels == 640)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
                    .getLayoutParams();
            params.topMargin = params.topMargin - 5;
            params.rightMargin = params.rightMargin - 10;
            imageHome.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
            params.rightMargin = params.rightMargin - 10;
            params.topMargin = params.topMargin - 5;
            iv_bluetooth.setLayoutParams(params);

        }

        // Keys follow the row order that setArray builds, and the values are the table's column
        // names, so onStop writes row i back into the same column setArray read it from.
        warnings_name = new HashMap<Integer, String>();

        warnings_name.put(0, "door_open");
        warnings_name.put(1, "tire_temp");
        warnings_name.put(2, "tire_pressure");
        warnings_name.put(3, "dte");
        warnings_name.put(4, "park_lamp");
        warnings_name.put(5, "service_due");
        warnings_name.put(6, "break_pad");

        array = new ArrayList<VehicleListData>();

        // setArray must run before initWarningsAlertIcons, which indexes rows 0 to 6 directly and
        // would fail on an empty list.
        setArray();

        initWarningsAlertIcons();

        warningsAdapter = new WarningsAdapter(WarningsActivity.this, array);
        warningsListView = (ListView) findViewById(R.id.warningsListView);
        warningsListView.setAdapter(warningsAdapter);

        warningsObserver = new WarningsObserver();
        // Registered before the push below, so this observer also receives that push. Its update
        // ignores the holder object because it only reacts to String and Integer data.
        AppConstants.ultraHexParserForXUV.addObserver(warningsObserver);
        // The holder is created on demand here, as in each other place that reads it, so no path
        // depends on another having created it first.
        if (WarningsDataHolder.getInstance() == null) {
            WarningsDataHolder.initInstance();
        }
        // In this file, setchangedata is called before each notifyObservers.
        AppConstants.ultraHexParserForXUV.setchangedata();
        AppConstants.ultraHexParserForXUV.notifyObservers(WarningsDataHolder.getInstance());

        warningsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // Recorded before any check, so clicks on rows that open nothing still update it.
                warning_pos = index;
                Log.v("", "in onclick warning");
                // setArray gives rows 0 to 4 a class name, while rows 5 and 6 (service due, brake
                // pad) get no setPath call.
                if (array.get(index).getPath() != null) {
                    try {
                        // The path is a full class name resolved by reflection. If it does not
                        // resolve, the stack trace is printed and this screen stays open.
                        Intent i = new Intent(WarningsActivity.this, Class.forName(array.get(index)
                                .getPath()));
                        i.putExtra("show_next_previous_bts", false);
                        startActivity(i);
                        // Finishing removes this list from the back stack, so returning from the
                        // target screen does not land here.
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        setOnTouchListeners();

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity by default, and the home screen is then
        // started explicitly rather than left to whatever lies below in the stack. show_animation
        // is reset to 0, as the home touch handler also does.
        super.onBackPressed();
        AppConstants.show_animation = 0;
        Intent i = new Intent(WarningsActivity.this, Nortalix_XUVActivity.class);

        startActivity(i);

    }

    /**
     * Sets each row's animated icon from the holder's live alert flags: a flag of exactly 1 gives
     * the red gif, and any other value clears the icon to 0. It runs once in onCreate after
     * setArray; after that the observer keeps the icons current.
     */
    private void initWarningsAlertIcons() {

        if (WarningsDataHolder.getInstance() == null) {
            WarningsDataHolder.initInstance();
        }

        if (WarningsDataHolder.getInstance().getAlertDoorOpen() == 1) {
            array.get(0).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(0).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertTPMSTemperature() == 1) {
            array.get(1).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(1).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertTPMSPressure() == 1) {
            array.get(2).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(2).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertDTE() == 1) {
            array.get(3).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(3).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertParkLamp() == 1) {
            array.get(4).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(4).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertServiceDue() == 1) {
            array.get(5).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(5).setanimateIcon(0);
        }

        if (WarningsDataHolder.getInstance().getAlertBrakePadWorn() == 1) {
            array.get(6).setanimateIcon(R.drawable.warnings_icon_red_gif);
        } else {
            array.get(6).setanimateIcon(0);
        }

    }

    // to perform updation of table when the activity is terminated
    @Override
    protected void onStop() {
        super.onStop();

        // Only the right-icon flags are persisted. Animated alert icons live in WarningsDataHolder
        // and are not written to the table.
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues cv_warn = new ContentValues();
        for (int i = 0; i < warnings_name.size(); i++) {
            // For example, i = 2 writes row 2's right-icon value into the tire_pressure column.
            cv_warn.put(warnings_name.get(i), array.get(i).getRightIcon());
        }
        // Updates the single row whose _id is 1. If no such row exists, nothing is written, while
        // setArray reads whichever row comes first.
        sql.updateWithOnConflict("warnings", cv_warn, "_id=?", new String[] { String.valueOf(1) },
                SQLiteDatabase.CONFLICT_IGNORE);
        cv_warn.clear();
        sql.close();
        // The screen finishes whenever it stops, so coming back always rebuilds the list from the
        // table, with a new observer.
        AppConstants.ultraHexParserForXUV.deleteObserver(warningsObserver);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Class.toString adds a "class " prefix, so this stores "class
        // com.nortalix.ui.WarningsActivity".
        AppConstants.currentactivitypath = this.getClass().toString();

    }

    /**
     * Gives the home icon pressed feedback and navigation: DOWN shows the selected image, and UP
     * restores it, resets show_animation, finishes this screen and opens the home screen with
     * FLAG_ACTIVITY_CLEAR_TOP. Returning true consumes every touch event, including moves, which
     * change nothing.
     */
    private void setOnTouchListeners() {

        imageHome.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    imageHome.setImageResource(R.drawable.home_icon_sel);
                    break;
                case MotionEvent.ACTION_UP:
                    imageHome.setImageResource(R.drawable.home_icon);
                    AppConstants.show_animation = 0;
                    finish();
                    intent = new Intent(WarningsActivity.this, Nortalix_XUVActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                return true;

            }
        });

    }

    /**
     * Reads the first row of the warnings table and builds seven rows, where a column value of 1
     * sets the right-icon flag to 1 and any other value sets 0. Columns are looked up by name, so
     * column order does not matter, but each named column must exist. On an empty table
     * moveToFirst returns false and the first getInt throws.
     */
    private void setArray() {

        SQLiteDatabase sql = db.getWritableDatabase();
        Cursor cr = sql.query("warnings", null, null, null, null, null, null);
        cr.moveToFirst();

        VehicleListData data1 = new VehicleListData();
        data1.setDisplyText("DOOR OPEN");
        data1.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("door_open")) == 1) {
        	data1.setRightIcon(1);
        } else {
        	 data1.setRightIcon(0);
        }
        data1.setPath("com.nortalix.ui.DoorActivity");
        // Only the first row sets its animated icon here; initWarningsAlertIcons sets all seven
        // right after.
        data1.setanimateIcon(0);
        VehicleListData data2 = new VehicleListData();
        data2.setDisplyText("TIRE TEMP");
        data2.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("tire_temp")) == 1) {

            data2.setRightIcon(1);
        } else {

            data2.setRightIcon(0);
        }
        data2.setPath("com.nortalix.ui.TPMSActivity");

        VehicleListData data3 = new VehicleListData();
        data3.setDisplyText("TIRE PRESSURE");
        data3.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("tire_pressure")) == 1) {

            data3.setRightIcon(1);
        } else {
            data3.setRightIcon(0);
        }
        data3.setPath("com.nortalix.ui.TPMSActivity");

        VehicleListData data4 = new VehicleListData();
        data4.setDisplyText("DTE");
        data4.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("dte")) == 1) {
            data4.setRightIcon(1);
        } else {

            data4.setRightIcon(0);
        }
        data4.setPath("com.nortalix.ui.Digital_Speedo_Activity");

        VehicleListData data6 = new VehicleListData();
        data6.setDisplyText("PARK LAMP");
        data6.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("park_lamp")) == 1) {
            data6.setRightIcon(1);
        } else {

            data6.setRightIcon(0);
        }
        data6.setPath("com.nortalix.ui.LampWiperActivity");

        VehicleListData data7 = new VehicleListData();
        data7.setDisplyText("SERVICE DUE");
        data7.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("service_due")) == 1) {

            data7.setRightIcon(1);
        } else {

            data7.setRightIcon(0);
        }

        // Like service due above, this row gets no setPath call, so the click handler has no class
        // name to open for it.
        VehicleListData data8 = new VehicleListData();
        data8.setDisplyText("BRAKE PAD WORN OUT");
        data8.setLeftIcon(R.drawable.warnings_blue_icon);
        if (cr.getInt(cr.getColumnIndex("break_pad")) == 1) {

            data8.setRightIcon(1);
        } else {

            data8.setRightIcon(0);
        }

        // The variable names skip data5, but the array holds seven entries in display order,
        // matching indices 0 to 6 used everywhere else.
        VehicleListData alldata[] = { data1, data2, data3, data4, data6, data7, data8 };

        for (int i = 0; i < alldata.length; i++) {
            array.add(alldata[i]);
        }
        cr.close();
        sql.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflator = getMenuInflater();
        menuInflator.inflate(R.menu.allscreenmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;

        switch (item.getItemId()) {
        case R.id.menu_item_about:
            Intent i = new Intent(this, AboutActivity.class);
            // getName gives the bare class name, unlike the "class "-prefixed string that onResume
            // stores.
            i.putExtra("parent", getClass().getName());
            startActivity(i);
            flag = true;
            break;

        default:
            flag = super.onOptionsItemSelected(item);
            break;
        }

        return flag;

    }

    /**
     * Receives notifications from the shared parser. The strings "Online" and "Offline" update the
     * link icon, and Integer codes set or clear one row's alert in both the list and the holder.
     */
    class WarningsObserver implements Observer {

        @Override
        public void update(Observable arg0, Object data) {

            // A Handler on the main looper is made per call, so UI work posted from here runs on
            // the main thread whichever thread calls update.
            Handler refresh = new Handler(WarningsActivity.this.getMainLooper());

            if (data instanceof String) {
                if (((String) data).equals("Online")) {

                    refresh.post(new Runnable() {
                        public void run() {
                            iv_bluetooth.setImageResource(R.drawable.onlineselector);

                        }
                    });

                }

                // Going offline clears the alerts one by one, each followed by a notify with its
                // clear code. Because this observer is still registered, each notify can reach
                // update again with that Integer, which also resets the matching row.
                if (((String) data).equals("Offline")) {

                    refresh.post(new Runnable() {
                        public void run() {
                            iv_bluetooth.setImageResource(R.drawable.offlineselector);
                            if (WarningsDataHolder.getInstance() == null) {
                                WarningsDataHolder.initInstance();
                            }
                            WarningsDataHolder.getInstance().setAlertDoorOpen(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.DoorOpen);
                            WarningsDataHolder.getInstance().setAlertTPMSTemperature(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV
                                    .notifyObservers(AppConstants.WarningsNotify.TPMSTemperature);
                            WarningsDataHolder.getInstance().setAlertTPMSPressure(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.TPMSPressure);
                            WarningsDataHolder.getInstance().setAlertDTE(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.DTE);

                            // Park lamp is cleared only if its stored column is 0; otherwise its
                            // live alert survives the disconnect. A failure opening or reading the
                            // table is printed and skipped, and the remaining clears still run.
                            try {
                                // This local adapter shadows the field of the same name and is
                                // closed here after use.
                                DBAdapter db = new DBAdapter(WarningsActivity.this);
                                Cursor cr = db.getWritableDatabase().query("warnings", null, null,
                                        null, null, null, null);

                                cr.moveToFirst();

                                if (cr.getInt(cr.getColumnIndex("park_lamp")) == 0) {
                                    WarningsDataHolder.getInstance().setAlertParkLamp(0);
                                    AppConstants.ultraHexParserForXUV.setchangedata();
                                    AppConstants.ultraHexParserForXUV
                                            .notifyObservers(AppConstants.WarningsNotify.ParkLamp);
                                }

                                cr.close();
                                db.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            WarningsDataHolder.getInstance().setAlertServiceDue(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.ServiceDue);

                            WarningsDataHolder.getInstance().setAlertBrakePadWorn(0);
                            AppConstants.ultraHexParserForXUV.setchangedata();
                            AppConstants.ultraHexParserForXUV.notifyObservers(AppConstants.WarningsNotify.BrakePadWorn);

                            // One refresh after all the clears; the nested Integer notifications
                            // can each post their own refresh as well.
                            warningsAdapter.notifyDataSetChanged();

                        }
                    });
                }
            }

            // Row and holder changes here run on the notifying thread; only the adapter refresh is
            // posted to the main thread.
            if (data instanceof Integer) {
                if (WarningsDataHolder.getInstance() == null) {
                    WarningsDataHolder.initInstance();
                }
                // odd codes raise a warning, the following even code clears it
                switch ((Integer) data) {
                case AppConstants.WarningsNotify.ServiceDue:
                    array.get(5).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertServiceDue(0);
                    break;

                case AppConstants.WarningsNotify.AlertServiceDue:
                    // Raised alerts use the static red drawable, not the red gif that
                    // initWarningsAlertIcons uses.
                    array.get(5).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertServiceDue(1);
                    break;

                case AppConstants.WarningsNotify.BrakePadWorn:
                    array.get(6).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertBrakePadWorn(0);
                    break;
                case AppConstants.WarningsNotify.AlertBrakePadWorn:
                    array.get(6).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertBrakePadWorn(1);
                    break;
                case AppConstants.WarningsNotify.DoorOpen:
                    array.get(0).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertDoorOpen(0);
                    break;

                case AppConstants.WarningsNotify.AlertDoorOpen:
                    array.get(0).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertDoorOpen(1);
                    break;

                case AppConstants.WarningsNotify.TPMSTemperature:
                    array.get(1).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertTPMSTemperature(0);
                    break;

                case AppConstants.WarningsNotify.AlertTPMSTemperature:
                    array.get(1).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertTPMSTemperature(1);
                    break;

                case AppConstants.WarningsNotify.TPMSPressure:
                    array.get(2).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertTPMSPressure(0);

                    break;

                case AppConstants.WarningsNotify.AlertTPMSPressure:
                    array.get(2).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertTPMSPressure(1);
                    break;

                case AppConstants.WarningsNotify.DTE:
                    array.get(3).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertDTE(0);
                    break;

                case AppConstants.WarningsNotify.AlertDTE:
                    array.get(3).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertDTE(1);
                    break;

                case AppConstants.WarningsNotify.ParkLamp:
                    array.get(4).setanimateIcon(0);
                    WarningsDataHolder.getInstance().setAlertParkLamp(0);
                    break;
                case AppConstants.WarningsNotify.AlertParkLamp:
                    array.get(4).setanimateIcon(R.drawable.warnings_icon_red);
                    WarningsDataHolder.getInstance().setAlertParkLamp(1);
                    break;
                }

                // Posted for every Integer, including codes that no case matches, which change
                // nothing but still cause a refresh.
                refresh.post(new Runnable() {
                    public void run() {
                        warningsAdapter.notifyDataSetChanged();

                    }
                });
            }

        }

    }

}
