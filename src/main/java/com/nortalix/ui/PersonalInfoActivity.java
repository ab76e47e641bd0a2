/*
 * Shows one stored profile (owner and vehicle fields plus two photos) as an editable list, and on
 * leaving asks whether to write pending changes back to the database. setArray reads the first
 * PersonalInfo row into seventeen VehicleListData rows for PersonalInfoAdapter. Picked photo paths
 * go into the static PersonalInfoAdapter.cv, and a confirming "Yes" writes cv to the row with _id
 * 1 before opening Nortalix_XUVActivity. The static dontFinish flag keeps this screen alive while
 * the image picker covers it; in every other case onStop finishes it. A nested Observer swaps the
 * Bluetooth icon on the main thread when the shared parser reports "Online" or "Offline".
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.PersonalInfoAdapter;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PersonalInfoActivity extends Activity {

	/**
	 * Opened once per instance; each method that uses it gets a database, queries or updates, then
	 * closes it.
	 */
	DBAdapter db;
	private PersonalInfoAdapter personalInfoAdapter;
	private Typeface typefaceBold;
	private ListView listView;
	private ImageView imageTitle, imageHome,imageUser,imageCar;
	private ImageView iv_bluetooth;
	private Intent intent;
	private Intent intentGallary;
	/**
	 * Set true whenever a photo pick returns RESULT_OK; nothing in this class clears it.
	 */
	public boolean isImageSelected = false;
	/**
	 * Rows built by setArray, in display order; index 0 is the first row under the header, which
	 * matches the pos = position - 1 arithmetic in the click listeners.
	 */
	ArrayList<VehicleListData> array;
    private Bitmap mySelectedImage;
    private RelativeLayout userPicLayout, carPicLayout;
    /**
     * Static, so it is shared by every instance: true only while a picker started here is in
     * front, so onStop skips finish; onCreate and onActivityResult reset it.
     */
    public static boolean dontFinish = false;
    public static int edittextposition = -1;
    private BluetoothONOFF bluetoothONOFF;
    /**
     * Last path resolved in onActivityResult, shared by both request codes.
     */
    String filePath = "";
    /**
     * Picked photo paths; onCreate uses a non-empty value instead of the stored column.
     */
    String carpath = "";
    String userpath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConstants.selector_flag = true;
		
		setContentView(R.layout.personal_info);
		
        iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
         iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
         // The observer is registered only when the shared parser exists; if it is null, the icon
         // keeps the state set just below and never updates.
         bluetoothONOFF = new BluetoothONOFF();
         if(AppConstants.ultraHexParserForXUV != null)
         AppConstants.ultraHexParserForXUV.addObserver(bluetoothONOFF);
         // Sets the icon for the current state now, because the observer only reacts to later
         // status changes.
         AcknackUtility.setBlueToothImage(iv_bluetooth);
         
         dontFinish=false;
		// Clears any true value left by an earlier instance, so this one finishes on stop unless
		// it starts a pick itself.
		db = new DBAdapter(this);
		
		typefaceBold = Typeface.createFromAsset(this.getAssets(),
				"Century Gothic Bold.ttf");

		TextView title = (TextView) findViewById(R.id.textTitle);
		title.setText("PERSONAL INFO");
		title.setTypeface(typefaceBold);
		
		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.personal_icon_title);

		imageHome = (ImageView) findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);

		listView = (ListView) findViewById(R.id.personalInfoListView);
		
		//populate the array with data which is displayed in the later part
		setArray();
		
		// setArray has already filled array, which the adapter below needs.
		LayoutInflater inflater = (LayoutInflater)PersonalInfoActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.personal_info_header, null, false);
		
		// Added before setAdapter, which older ListView versions require. Passing false for
		// isSelectable keeps the header out of click handling, and it takes position 0.
		listView.addHeaderView(header, null, false);
        DisplayMetrics displayMetrics =  Utils.getDisplayDetails(PersonalInfoActivity.this);

        // Both bounds must hold: 1280x720 qualifies, but 960x640 does not (960 is not above 1000).
        // The home icon moves up 5 px, the Bluetooth icon moves up 5 px and 10 px further from the
        // right edge, and the header gains 130 px of bottom margin.
        if((displayMetrics.heightPixels > 1000) && (displayMetrics.widthPixels > 700))
        {
          	
        	RelativeLayout.LayoutParams menuLP1 = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
        	menuLP1.topMargin = menuLP1.topMargin-5;
    		imageHome.setLayoutParams(menuLP1);
    		
    		RelativeLayout.LayoutParams menuLP2 = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
        	menuLP2.rightMargin = menuLP2.rightMargin+10;
        	menuLP2.topMargin = menuLP2.topMargin-5;
    		iv_bluetooth.setLayoutParams(menuLP2);
    		
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout)header.findViewById(R.id.personalinfo_header)).getLayoutParams();
    		layoutParams.bottomMargin = layoutParams.bottomMargin + 130;
        }
        
        // Matches exactly 960x640 and nothing else, so it never overlaps the block above. Lowering
        // both right margins by 10 moves the icons 10 px toward the right edge.
        if((displayMetrics.heightPixels == 960) && (displayMetrics.widthPixels == 640))
        {
          	
        	RelativeLayout.LayoutParams menuLP1 = (RelativeLayout.LayoutParams) imageHome.getLayoutParams();
        	menuLP1.topMargin = menuLP1.topMargin-5;
        	menuLP1.rightMargin = menuLP1.rightMargin-10;
    		imageHome.setLayoutParams(menuLP1);
    		
    		RelativeLayout.LayoutParams menuLP2 = (RelativeLayout.LayoutParams) iv_bluetooth.getLayoutParams();
    		menuLP2.rightMargin = menuLP2.rightMargin-10;
        	menuLP2.topMargin = menuLP2.topMargin-5;
    		iv_bluetooth.setLayoutParams(menuLP2);
        }
        
		
		// The adapter is given the same list that setArray built, plus a style constant from
		// AppConstants.
		personalInfoAdapter = new PersonalInfoAdapter(PersonalInfoActivity.this, array, AppConstants.listItemStyle_Normal2);
		
		listView.setAdapter(personalInfoAdapter);
		setOnTouchListeners();
		
		String[] setImportantOnes = {"NAME","ADDRESS","TEL_NO","EMAIL_ID","SERVICE_STATION_NO","VEHICLE_REGISTRATION_NO","ENGINE_NO","Birth Day","Driver License Number","Place of Registration","Year", "Make", "Module", "Color", "Fuel Type & Tank Size", "Engine Chassis Number", "Emergency Contact Number"};
		
		listView.setLongClickable(true);
		
		// A long press and a tap do the same thing: they set the static selected position and
		// redraw the list.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.v("on long click","pressed");
				
				// the list has a header view, so item positions are shifted by one
				PersonalInfoAdapter.pos=arg2-1;
				personalInfoAdapter.notifyDataSetChanged();
				return true;
			}
		});

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				PersonalInfoAdapter.pos=arg2-1;
				personalInfoAdapter.notifyDataSetChanged();
				
			}
		});
		
        // Tapping a photo sets dontFinish first: the picker stops this activity, and onStop must
        // not finish it before the result comes back.
        userPicLayout = (RelativeLayout) findViewById(R.id.userpicBorder);
        imageUser = (ImageView) userPicLayout.findViewById(R.id.imageUserInsert);
        imageUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dontFinish = true;
				intentGallary = new Intent(Intent.ACTION_GET_CONTENT);
			    intentGallary.setType("image/*");
			    // request code 0: owner photo
			    startActivityForResult(intentGallary,0);
			}
		});
        
    // This local shadows the field but looks up the same view, so later lines in onCreate change
    // the same widget. Clearing the background and then setting user_pic shows a placeholder until
    // a stored photo replaces it.
    ImageView imageUser = (ImageView) userPicLayout.findViewById(R.id.imageUserInsert);
		imageUser.setBackgroundResource(0);
		imageUser.setBackgroundResource(R.drawable.user_pic);
      
    
    carPicLayout = (RelativeLayout) findViewById(R.id.carpicBorder);
        imageCar = (ImageView) carPicLayout.findViewById(R.id.imageCarInsert);
        imageCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dontFinish = true;
				intentGallary = new Intent(Intent.ACTION_GET_CONTENT);
			    intentGallary.setType("image/*");
			    // request code 1: vehicle photo
			    startActivityForResult(intentGallary,1);
			}
		});
				
		// Same pattern for the vehicle photo: the car_pic placeholder stays unless a stored or
		// picked path is found.
		ImageView imageCar = (ImageView) carPicLayout.findViewById(R.id.imageCarInsert);
    imageCar.setBackgroundResource(0);
    imageCar.setBackgroundResource(R.drawable.car_pic);
		
		SQLiteDatabase sql = db.getWritableDatabase();
		// Reads both photo columns. Only the first returned row is used, the same row setArray
		// shows.
		Cursor cr = sql.query("PersonalInfo", new String[]{"owner_photo","veh_photo"}, null, null, null, null, null);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		
		String filePath = "";
		String carFilePath = "";
		// With an empty table, no photo is loaded and both placeholders stay.
		if(cr.getCount() > 0)
		{
		cr.moveToFirst();
		
		// A non-empty in-memory path wins over the stored column.
		if(userpath.length()>0)
			filePath =userpath;
		else
			filePath =cr.getString(cr.getColumnIndex("owner_photo"));
		
		// Any exception in this block, including one from a null column value, is only logged.
		// Photos not yet set keep their placeholder.
		try {
			if(!filePath.equalsIgnoreCase("")){
				imageUser.setBackgroundResource(0);
				// The views are not laid out yet in onCreate, so getWidth and getHeight return 0
				// here; Shrinkmethod receives those values.
				imageUser.setImageBitmap(Utils.Shrinkmethod(filePath, imageUser.getWidth(), imageUser.getHeight()));
			}
			
			if (carpath.length() > 0)
				carFilePath = carpath;
			else
				carFilePath = cr.getString(cr.getColumnIndex("veh_photo"));
			
			if(!carFilePath.equalsIgnoreCase(""))
			{
				imageCar.setBackgroundResource(0);
				imageCar.setImageBitmap(Utils.Shrinkmethod(carFilePath, imageCar.getWidth(),
						imageCar.getHeight()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	        
	     
		}
		
		sql.close();
		cr.close();
        }
	
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.allscreenmenu, menu);
	    // Returning true makes the inflated menu show.
	    return true;
	  }
	
	/**
	 * Only the About item is handled here; it passes this class's name as "parent". Any other item
	 * goes to the default handling.
	 */
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean toReturn = false;
	    switch (item.getItemId()) {
	      case R.id.menu_item_about:
	        Intent aboutIntent = new Intent(this, AboutActivity.class);
	        aboutIntent.putExtra("parent",getClass().getName());
	        startActivity(aboutIntent);
	        toReturn = true;
	        break;
	     
	      default:
	        toReturn = super.onOptionsItemSelected(item);
	    }
	    return toReturn;
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		
		// Leaving this screen any other way (home key, another app) finishes it. finish does not
		// clear the static PersonalInfoAdapter.cv, so queued values stay there.
		if(!dontFinish)
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pick or a call stops this screen without finishing it, so its observer goes only here.
		if(AppConstants.ultraHexParserForXUV != null)
			AppConstants.ultraHexParserForXUV.deleteObserver(bluetoothONOFF);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		// Reset first, so any later stop finishes the screen again whatever the outcome of the
		// pick.
		dontFinish=false;
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	    
	    // Only a successful pick turns on the save prompt. On a cancel, the switch still runs; a
	    // null intent makes getData throw, and the catch leaves the photo and cv unchanged.
	    if (resultCode == Activity.RESULT_OK)
	    {
		    personalInfoAdapter.editlistviewitems=true;
	    	isImageSelected = true;
	    }
	    switch(requestCode)
	    {
	    	case 0:
	    		try
	    		{
	    			// The chosen content URI is turned into a file path by reading the MediaStore
	    			// DATA column from the first row. A null cursor or a missing column throws
	    			// into the catch.
	    			Uri selectedImage = imageReturnedIntent.getData();
	    			String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    			// Get the cursor
	    			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	    			// Move to first row
	    			cursor.moveToFirst();

	    			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	    			filePath = cursor.getString(columnIndex);
	        		Log.v("","filepath=>"+filePath);
	    			cursor.close();
	    			
	    			userpath=filePath;
	    			
	    			System.out.println("owner path in onactivityresult----"+userpath);
	    			
	    		// Without braces, only the background clear depends on this test; the decode and
	    		// the cv update below run even for an empty path.
	    		if (filePath.length() > 0)
					imageUser.setBackgroundResource(0);

	    			Bitmap bt = Utils.Shrinkmethod(filePath, imageUser.getWidth(),imageUser.getHeight());
	    			imageUser.setImageBitmap(bt);
	    		
	    			// Queued under the owner_photo column and written only when the user later
	    			// answers "Yes" to the save prompt.
	    			PersonalInfoAdapter.cv.put("owner_photo", filePath);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		
	    		break;
	    
	    	case 1:
	    		
	    		try
	    		{
	    			// Same steps as case 0, for the vehicle photo, storing into carpath and
	    			// imageCar.
	    			Uri selectedImage = imageReturnedIntent.getData();
	    			String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    			// Get the cursor
	    			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	    			// Move to first row
	    			cursor.moveToFirst();

	    			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	    			filePath = cursor.getString(columnIndex);
	    			cursor.close();
	    			
	    			carpath=filePath;
	    			
	    			// Again only the background clear is conditional.
	    			if(filePath.length()>0)
	    				imageCar.setBackgroundResource(0);
	    			
	    			System.out.println("car path in onactivityresult----"+carpath);
	    			
	    			Bitmap bt = Utils.Shrinkmethod(filePath, imageCar.getWidth(),imageCar.getHeight());
	    			imageCar.setImageBitmap(bt);

	    			// Queued under veh_photo, written only on a confirmed save.
	    			PersonalInfoAdapter.cv.put("veh_photo", filePath);
	    			
					} catch (Exception e) {
						e.printStackTrace();
		    	}
	    		
	    		break;
	    }	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Records this class's name in shared state on every start, including a return from the
		// picker.
		AppConstants.currentactivitypath = getClass().toString();
	}
	
	/**
	 * Builds one display row per column of the first PersonalInfo row. Precondition: the table has
	 * at least one row; on an empty table the getString calls throw. Each row gets a label, a left
	 * icon (person or car), a keyboard input type and a setMaxlines value.
	 */
	private void setArray() {
		SQLiteDatabase sql = db.getWritableDatabase();
		Cursor cr = sql.query("PersonalInfo", null, null, null, null, null,
				null);

		cr.moveToFirst();
		VehicleListData data;

		data = new VehicleListData();
		data.setDisplyText("NAME");
		data.setLeftIcon(R.drawable.personal_info_icon);
		data.setDisplySubText(cr.getString(cr.getColumnIndex("NAME")));
		data.setInputtype(InputType.TYPE_CLASS_TEXT);
		data.setMaxlines(20);
		
	

		VehicleListData data2 = new VehicleListData();
		data2.setDisplyText("ADDRESS");
		data2.setLeftIcon(R.drawable.personal_info_icon);
		data2.setDisplySubText(cr.getString(cr.getColumnIndex("ADDRESS")));
		data2.setInputtype(InputType.TYPE_CLASS_TEXT);
		data2.setMaxlines(150);
		
		

		VehicleListData data3 = new VehicleListData();
		data3.setDisplyText("TEL_NO");
		data3.setDisplySubText(cr.getString(cr.getColumnIndex("TEL_NO")));
		data3.setLeftIcon(R.drawable.personal_info_icon);
		data3.setInputtype(InputType.TYPE_CLASS_PHONE);
		data3.setMaxlines(20);

		VehicleListData data4 = new VehicleListData();
		data4.setDisplySubText(cr.getString(cr.getColumnIndex("EMAIL_ID")));
		data4.setDisplyText("EMAIL_ID");
		data4.setLeftIcon(R.drawable.personal_info_icon);
		// Combines the text class with the email variation; the 254 limit here is the largest of
		// all rows.
		data4.setInputtype(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		data4.setMaxlines(254);
		

		VehicleListData data5 = new VehicleListData();
		data5.setDisplySubText(cr.getString(cr.getColumnIndex("SERVICE_STATION_NO")));
		data5.setDisplyText("SERVICE_STATION_NO");
		data5.setLeftIcon(R.drawable.car_icon_personal);
		// The only row given a right icon.
		data5.setRightIcon(R.drawable.callbuttonselector);
		data5.setInputtype(InputType.TYPE_CLASS_PHONE);
		data5.setMaxlines(20);
		
		

		VehicleListData data6 = new VehicleListData();
		data6.setDisplySubText(cr.getString(cr
				.getColumnIndex("VEHICLE_REGISTRATION_NO")));
		data6.setDisplyText("VEHICLE_REGISTRATION_NO");
		data6.setLeftIcon(R.drawable.car_icon_personal);
		data6.setInputtype(InputType.TYPE_CLASS_TEXT);
		data6.setMaxlines(20);
		
		

		VehicleListData data7 = new VehicleListData();
		data7.setDisplySubText(cr.getString(cr.getColumnIndex("ENGINE_NO")));
		data7.setDisplyText("ENGINE_NO");
		data7.setLeftIcon(R.drawable.car_icon_personal);
		data7.setInputtype(InputType.TYPE_CLASS_TEXT);
		data7.setMaxlines(20);

		VehicleListData data8 = new VehicleListData();
		data8.setDisplySubText(cr.getString(cr.getColumnIndex("DATE_OF_BIRTH")));
		data8.setDisplyText("DATE_OF_BIRTH");
		data8.setLeftIcon(R.drawable.personal_info_icon);
		data8.setInputtype(InputType.TYPE_CLASS_TEXT);
		data8.setMaxlines(15);
		
		
		VehicleListData data9 = new VehicleListData();
		data9.setDisplySubText(cr.getString(cr.getColumnIndex("DRIVING_LICENSE_NUMBER")));
		data9.setDisplyText("DRIVING_LICENSE_NUMBER");
		data9.setLeftIcon(R.drawable.personal_info_icon);
		data9.setInputtype(InputType.TYPE_CLASS_TEXT);
		data9.setMaxlines(20);

		VehicleListData data10 = new VehicleListData();
		data10.setDisplySubText(cr.getString(cr.getColumnIndex("PLACE_OF_REGISTRATION")));
		data10.setDisplyText("PLACE_OF_REGISTRATION");
		data10.setLeftIcon(R.drawable.car_icon_personal);
		data10.setInputtype(InputType.TYPE_CLASS_TEXT);
		data10.setMaxlines(20);

		VehicleListData data11 = new VehicleListData();
		data11.setDisplySubText(cr.getString(cr.getColumnIndex("YEAR")));
		data11.setDisplyText("YEAR");
		data11.setLeftIcon(R.drawable.car_icon_personal);
		// YEAR uses the phone input class, giving a digit keypad, with the smallest limit, 5.
		data11.setInputtype(InputType.TYPE_CLASS_PHONE);
		data11.setMaxlines(5);
		
		
		VehicleListData data12 = new VehicleListData();
		data12.setDisplySubText(cr.getString(cr.getColumnIndex("MAKE")));
		data12.setDisplyText("MAKE");
		data12.setLeftIcon(R.drawable.car_icon_personal);
		data12.setInputtype(InputType.TYPE_CLASS_TEXT);
		data12.setMaxlines(20);
		
		VehicleListData data13 = new VehicleListData();
		data13.setDisplySubText(cr.getString(cr.getColumnIndex("MODEL")));
		data13.setDisplyText("MODEL");
		data13.setLeftIcon(R.drawable.car_icon_personal);
		data13.setInputtype(InputType.TYPE_CLASS_TEXT);
		data13.setMaxlines(20);
		
		VehicleListData data14 = new VehicleListData();
		data14.setDisplySubText(cr.getString(cr.getColumnIndex("COLOR")));
		data14.setDisplyText("COLOR");
		data14.setLeftIcon(R.drawable.car_icon_personal);
		data14.setInputtype(InputType.TYPE_CLASS_TEXT);
		data14.setMaxlines(20);
		
		VehicleListData data15 = new VehicleListData();
		data15.setDisplySubText(cr.getString(cr.getColumnIndex("FUEL_TYPE_AND_TANK_SIZE")));
		data15.setDisplyText("FUEL_TYPE_AND_TANK_SIZE");
		data15.setLeftIcon(R.drawable.car_icon_personal);
		data15.setInputtype(InputType.TYPE_CLASS_TEXT);
		data15.setMaxlines(20);
		
		VehicleListData data16 = new VehicleListData();
		data16.setDisplySubText(cr.getString(cr.getColumnIndex("ENGINE_CHASSIS_NUMBER")));
		data16.setDisplyText("ENGINE_CHASSIS_NUMBER");
		data16.setLeftIcon(R.drawable.car_icon_personal);
		data16.setInputtype(InputType.TYPE_CLASS_TEXT);
		data16.setMaxlines(20);
		
		VehicleListData data17 = new VehicleListData();
		data17.setDisplySubText(cr.getString(cr.getColumnIndex("EMERGENCY_CONTACT_NO")));
		data17.setDisplyText("EMERGENCY_CONTACT_NO");
		data17.setLeftIcon(R.drawable.personal_info_icon);
		data17.setInputtype(InputType.TYPE_CLASS_PHONE);
		data17.setMaxlines(20);
		
		
		// Add order sets list order and the indices pos refers to: 0 is NAME, 16 is
		// EMERGENCY_CONTACT_NO.
		array = new ArrayList<VehicleListData>();

		array.add(data);
		array.add(data2);
		array.add(data3);
		array.add(data4);
		array.add(data5);
		array.add(data6);
		array.add(data7);
		array.add(data8);
		array.add(data9);
		array.add(data10);
		array.add(data11);
		array.add(data12);
		array.add(data13);
		array.add(data14);
		array.add(data15);
		array.add(data16);
		array.add(data17);
		
		// Every value has been copied into the rows, so the cursor and database can be closed.
		cr.close();
		sql.close();
	}

	/**
	 * Only the home icon is wired here; the photo listeners are set in onCreate.
	 */
	private void setOnTouchListeners() {

		imageHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event consumes the whole gesture, so the icon gets no
				// click events. Other actions, such as move, fall through without changes.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;

				case MotionEvent.ACTION_UP:
					imageHome.setImageResource(R.drawable.home_icon);
					
					// Pending changes bring up a confirm dialog. "Yes" writes cv and then leaves;
					// "No" drops cv and leaves. With no changes, the screen leaves at once and cv
					// is left as it is.
					if(personalInfoAdapter.editlistviewitems){

                  AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
                  builder.setTitle("Save Personal Info");
                  builder.setMessage("Are you sure you want to save the information?");

                  builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                              public void onClick(DialogInterface arg0, int arg1) {
				
				// getReadableDatabase gives a writable database when one can be opened, which the
				// update needs.
				SQLiteDatabase sql = db.getReadableDatabase();

				// Only the columns present in cv are changed, and only in the row whose _id is 1.
				sql.updateWithOnConflict("PersonalInfo", PersonalInfoAdapter.cv, "_id=?", new String[] { String.valueOf(1) }, SQLiteDatabase.CONFLICT_IGNORE);

				sql.close();

				AppConstants.show_animation = 0;
				// Clearing cv after the write keeps these values from being applied again by the
				// next instance.
				PersonalInfoAdapter.cv.clear();
				PersonalInfoActivity.this.finish();
				Intent i = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
				PersonalInfoActivity.this.startActivity(i);
                              }
                  });

                  builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                              public void onClick(DialogInterface arg0, int arg1) {

				AppConstants.show_animation = 0;
				PersonalInfoAdapter.cv.clear();
				PersonalInfoActivity.this.finish();
				Intent i = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
				PersonalInfoActivity.this.startActivity(i);
				}
					
                  }).show();
                  }
					else{
					
					AppConstants.show_animation = 0;
					PersonalInfoActivity.this.finish();
					intent = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
					PersonalInfoActivity.this.startActivity(intent);
					}
					break;

				}
				return true;
			}
		});

		

	}

	@Override
	public void onBackPressed() {
		
		// Same save, discard or leave flow as the home icon's release. super is not called, so
		// finish below is the only way this screen closes on Back.
		if(personalInfoAdapter.editlistviewitems){

            AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
            builder.setTitle("Save Personal Info");
            builder.setMessage("Are you sure you want to save the information?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
			
			SQLiteDatabase sql = db.getReadableDatabase();

			sql.updateWithOnConflict("PersonalInfo", PersonalInfoAdapter.cv, "_id=?", new String[] { String.valueOf(1) }, SQLiteDatabase.CONFLICT_IGNORE);

			sql.close();

			AppConstants.show_animation = 0;
			PersonalInfoAdapter.cv.clear();
			PersonalInfoActivity.this.finish();
                        Intent i = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
                        PersonalInfoActivity.this.startActivity(i);
                        }
                        
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {

								PersonalInfoAdapter.cv.clear();
			
								AppConstants.show_animation = 0;
								PersonalInfoActivity.this.finish();
									Intent i = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
									PersonalInfoActivity.this.startActivity(i);
                        }
                        
            }).show();
		}else{

			AppConstants.show_animation = 0;
			PersonalInfoActivity.this.finish();
                Intent i = new Intent(PersonalInfoActivity.this,Nortalix_XUVActivity.class);
                PersonalInfoActivity.this.startActivity(i);
		}
		
	}
	
	///------------------------For BluetoothONOFF---------------//
    class BluetoothONOFF implements Observer{
        @Override
        public void update(Observable observable, Object data) {
        // A new Handler is made on each update; it is tied to the main looper, not to the calling
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
            if(data instanceof String)
            {
                   
            
                if(((String)data).equals("Online"))
                {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_bluetooth.setImageResource(R.drawable.onlineselector);
                            
                        }
                    });
                    
                }
                if(((String)data).equals("Offline"))
                {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_bluetooth.setImageResource(R.drawable.offlineselector);
                            
                        }
                    });
                    
                }
            }
        }
        
    }
    ///------------Ends for BluetoothONOFF----------///
	
	
}
