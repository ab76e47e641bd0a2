/*
 * Binds VehicleListData rows into list views, using one of two row layouts picked by style; the
 * second layout adds a sub-text and an inline edit field. The static pos marks the one row in edit
 * mode, and pressing Done writes the typed text into that item, sets pos back to -1 and redraws
 * the list half a second later. Which widgets a row shows depends on the class of the host
 * Context, compared as a class-name string. Checkbox changes write 1 or 0 into rightIcon only
 * under WarningsActivity, and every bind records the row's label and sub-text in the static cv.
 * The Context must be an Activity, because getView casts it to read the display metrics.
 */
package com.nortalix.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the Done handler and checkbox changes edit the caller's own item
	 * objects.
	 */
	private ArrayList<VehicleListData> array;
	private Context vContext;
	private LayoutInflater inflater;
	/**
	 * Only listItemStyle_Normal and listItemStyle_Normal2 get a row layout in getView.
	 */
	int style;
	/**
	 * One holder field for the whole adapter, reassigned on each getView call, so it holds the
	 * current row only while that call runs; the listeners never read it.
	 */
	private ViewHolder viewHolder;
	private Typeface typefaceBold;
	/**
	 * Index of the row in edit mode, or -1 for none; it is static, so all instances share it and
	 * each constructor resets it.
	 */
	public static int pos = -1;
	boolean isUpadatereqFromDB = false;
	boolean VehicleInfoFlag = false;
	boolean checkFlag = false;
	/**
	 * Last non-empty text typed in the edit field; Done reads it and clears it.
	 */
	String txtdata = "";
	DBAdapter db;
	/**
	 * Static and replaced by a new empty map in each constructor; getView adds one label key per
	 * bound row.
	 */
	public static ContentValues cv;
	ContentValues cv_warn;
	HashMap<Integer, String> warnings_name;
	

	public VehicleAdapter(Context context, ArrayList<VehicleListData> array,
			int style) {
		vContext = context;
		this.array = array;
		inflater = LayoutInflater.from(context);
		this.style = style;
		// Loaded once per adapter and reused for every row.
		typefaceBold = Typeface.createFromAsset(vContext.getAssets(),"Century Gothic Bold.ttf");
		pos = -1;
		this.db=new DBAdapter(context);
		this.cv = new ContentValues();
		 this.cv_warn = new ContentValues();
		 this.warnings_name = new HashMap<Integer, String>();
		 warnings_name.put(0, "door_open");
		 warnings_name.put(1, "tire_temp");
		 warnings_name.put(2, "tire_pressure");
		 warnings_name.put(3, "dte");
		 warnings_name.put(4, "overspeed");
		 warnings_name.put(5, "park_lamp");
		 warnings_name.put(6, "service_due");
		 warnings_name.put(7, "break_pad");
	}

	public class ViewHolder {
		TextView text;
		TextView subtext;
		EditText subEdittext;
		CheckBox imageRightIcon;
		ImageView leftIcon;
		RelativeLayout customLayout;
		int[] resArray;
		int[] resSelArray;
		ImageView imageonoff;
		/**
		 * Kept so the next bind of this view can detach it before adding its own.
		 */
		TextWatcher watcher;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	/**
	 * Returns the boxed position, not the VehicleListData at that position.
	 */
	@Override
	public Object getItem(int position) {		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reset on each bind and set again below only when the recorded activity path names
		// VehicleInfoActivity.
		VehicleInfoFlag = false;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new view is inflated only when there is nothing to recycle; a recycled view keeps
			// the layout it was first built with.
			if (style == AppConstants.listItemStyle_Normal) {
				convertView = (RelativeLayout) inflater.inflate(
						R.layout.vehicle_list_item, null);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.textDisplay);
				viewHolder.imageonoff = (ImageView) convertView
						.findViewById(R.id.imageonoff);
				viewHolder.text.setTypeface(typefaceBold);
				viewHolder.leftIcon = (ImageView) convertView
						.findViewById(R.id.imageLeftIcon);
				viewHolder.imageRightIcon = (CheckBox) convertView
						.findViewById(R.id.imageRightIcon);
				viewHolder.customLayout = (RelativeLayout) convertView
						.findViewById(R.id.listItemLayout);

				//Larger font if inflation is on large screen
				DisplayMetrics displayMetrics=Utils.getDisplayDetails((Activity)vContext);
				
				// A 1280x720 screen passes both tests, while 960x540 fails the height test and
				// keeps the layout's text size.
				if (displayMetrics.heightPixels >1000 && displayMetrics.widthPixels > 700){
					System.out.println("displayMetrics.heightPixels "+displayMetrics.heightPixels);
					viewHolder.text.setTextSize(16.0f);
				}
				convertView.setTag(viewHolder);

			} else if (style == AppConstants.listItemStyle_Normal2) {
				convertView = (RelativeLayout) inflater.inflate(
						R.layout.list_item, null);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.textDisplay2);
				viewHolder.text.setTypeface(typefaceBold);
				viewHolder.subtext = (TextView) convertView
						.findViewById(R.id.subtextDisplay2);
				viewHolder.subtext.setTypeface(typefaceBold);
				viewHolder.subEdittext = (EditText) convertView
						.findViewById(R.id.subtextEditDisplay2);
				viewHolder.subtext.setTypeface(typefaceBold);
				viewHolder.leftIcon = (ImageView) convertView
						.findViewById(R.id.imageLeftIcon2);
				viewHolder.imageonoff = (ImageView) convertView
						.findViewById(R.id.imageonoff);
				viewHolder.imageRightIcon = (CheckBox) convertView
						.findViewById(R.id.imageRightIcon2);
				viewHolder.customLayout = (RelativeLayout) convertView
						.findViewById(R.id.listItemLayout2);
				

				//Code added for increasing font size and spacing
				//if inflation is on large screen
				DisplayMetrics displayMetrics=Utils.getDisplayDetails((Activity)vContext);
				if (displayMetrics.heightPixels >1000 && displayMetrics.widthPixels > 700){
				// add some padding
					
					System.out.println("displayMetrics.heightPixels "+displayMetrics.heightPixels);
					// Left margin of 4 px on the left icon; the other three margins become zero.
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)viewHolder.leftIcon.getLayoutParams();
					params.setMargins(4, 0, 0, 0);
					viewHolder.leftIcon.setLayoutParams(params);
					viewHolder.text.setTextSize(16.0f);
				}
				convertView.setTag(viewHolder);

			}
		} else {
			
				// The holder was stored as the tag when this view was first built.
				viewHolder = (ViewHolder) convertView.getTag();
		}

		// A rightIcon of 1 means checked. On the LampWiper and PersonalInfo screens the same field
		// holds a drawable id instead (see imageonoff below). The listener of the row this view
		// showed before is dropped first, so these calls don't write to that row.
		viewHolder.imageRightIcon.setOnCheckedChangeListener(null);
		if (array.get(position).getRightIcon() == 1)
			viewHolder.imageRightIcon.setChecked(true);
		else
			viewHolder.imageRightIcon.setChecked(false);	
		
		
		// Only the row whose index equals the static pos shows the edit field; every other row
		// hides it in the else branch.
		if (pos == position) {	
			viewHolder.subEdittext.setVisibility(EditText.VISIBLE);
			viewHolder.subEdittext.setFocusable(true);
			viewHolder.subEdittext.setFocusableInTouchMode(true);
			// The watcher is attached before setText below, so setText seeds txtdata with the
			// current sub-text. Pressing Done without typing then keeps the old value.
			// one watcher a view: the one an earlier bind added goes
			viewHolder.subEdittext.removeTextChangedListener(viewHolder.watcher);
			viewHolder.subEdittext.addTextChangedListener(viewHolder.watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {		
					if(!s.toString().equalsIgnoreCase(""))
					txtdata = s.toString();
				}
			});
			
			// pos equals position here, so this reads the row being bound; an empty sub-text
			// leaves the field as it is.
			if (array.get(pos).getDisplySubText().length() > 0) {
				if (viewHolder.subEdittext != null) {
					viewHolder.subEdittext.setText(array.get(pos)
							.getDisplySubText());
					viewHolder.subEdittext.setSelection(array.get(pos)
							.getDisplySubText().length());
				}
			}
			if (viewHolder.subEdittext != null) {
				viewHolder.subEdittext
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								boolean handled = false;
								// Only Done is consumed; other actions return false and get the
								// default handling.
								if (actionId == EditorInfo.IME_ACTION_DONE) {
									// If the user types "abc" and then erases it, txtdata ends as
									// "a", because the final empty text is skipped.
									array.get(pos).setDisplySubText(txtdata);
									txtdata = "";
									pos = -1;
									InputMethodManager imm = (InputMethodManager) vContext
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromInputMethod(
											v.getWindowToken(), 0);
									imm.toggleSoftInput(2, 0);
									// The redraw runs on the main thread 500 ms later; since pos
									// is now -1, it hides the field and shows the saved sub-text.
									Handler hand = new Handler(Looper
											.getMainLooper());
									hand.postDelayed(new Runnable() {

										@Override
										public void run() {
											notifyDataSetChanged();
										}
									}, 500);
									handled = true;

								}
								return handled;
							}
						});
			}
		} else {
			
			if (viewHolder.subEdittext != null) {
				viewHolder.subEdittext.setVisibility(EditText.GONE);							
			}
		}

		// Reads the activity path from AppConstants, not from vContext as the checks below do.
		if ((AppConstants.currentactivitypath)
				.equals("class com.nortalix.ui.VehicleInfoActivity")) {
			VehicleInfoFlag = true;
		}

		VehicleListData data = array.get(position);
		
		viewHolder.text.setText(data.getDisplyText());
		// Only the second layout has a sub-text view to fill.
		if (style == AppConstants.listItemStyle_Normal2 && viewHolder.subEdittext != null) {
			viewHolder.subtext.setText(data.getDisplySubText());
		}

		if (viewHolder.subtext != null && viewHolder.subEdittext != null) {
			// Runs after the edit-mode step, so on VehicleInfoActivity the edit field stays hidden
			// even for the row at pos.
			if (vContext.getClass().toString().equals("class com.nortalix.ui.VehicleInfoActivity")) {
				viewHolder.subtext.setVisibility(TextView.GONE);
				viewHolder.subEdittext.setVisibility(EditText.GONE);
			} else {
				viewHolder.subtext.setVisibility(TextView.VISIBLE);
			}
		}

		// The checkbox is hidden on these four screens and shown on every other screen.
		if (vContext.getClass().toString().equals(
				"class com.nortalix.ui.LampWiperActivity")
				|| vContext.getClass().toString().equals(
						"class com.nortalix.ui.PersonalInfoActivity")
				|| vContext.getClass().toString().equals(
						"class com.nortalix.ui.VehicleInfoActivity")
				|| vContext.getClass().toString().equals(
						"class com.nortalix.ui.SettingsActivity")) {
			viewHolder.imageRightIcon.setVisibility(TextView.GONE);
		} else {
			viewHolder.imageRightIcon.setVisibility(TextView.VISIBLE);
		}

		// On these two screens, rightIcon is used as a drawable id for the on/off image.
		if (vContext.getClass().toString().equals(
				"class com.nortalix.ui.LampWiperActivity")
				|| vContext.getClass().toString().equals(
						"class com.nortalix.ui.PersonalInfoActivity"))
		{
			viewHolder.imageonoff.setVisibility(ImageView.VISIBLE);
			viewHolder.imageonoff.setBackgroundResource(data.getRightIcon());									
			
		}
		else{
			viewHolder.imageonoff.setVisibility(ImageView.GONE);		
		}
		// Example: the label "Fuel & Range" loses "& " to become "Fuel Range" and then the key
		// "Fuel_Range"; a second row with the same key overwrites the first.
		if(viewHolder.subtext!=null)
		{
			if(viewHolder.text.getText().toString().contains("& "))
			{
				cv.put(viewHolder.text.getText().toString().replace("& ","").replace(" ", "_"), viewHolder.subtext.getText().toString());	
			}
			else
			{
				cv.put(viewHolder.text.getText().toString().replace(" ", "_"), viewHolder.subtext.getText().toString());
			}
			
		}


		viewHolder.leftIcon.setImageResource(data.getLeftIcon());
		// The border is set first, so with selector_flag the row gets both the selector on the
		// outer view and the border inside.
		viewHolder.customLayout.setBackgroundResource(R.drawable.button_border);
		if (AppConstants.selector_flag) {
			convertView.setBackgroundResource(R.drawable.list_selector);
		
		} else {
			viewHolder.customLayout
					.setBackgroundResource(R.drawable.button_border);
		}
		// This local copy hides the static pos, so the listener below writes to its own row, and
		// its -1 checks test this copy rather than the editing index.
		final int pos = position;

	

		// Attached after setChecked above, so setting the bound state does not trigger it.
		viewHolder.imageRightIcon
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						
						if (isChecked) {
							if (vContext.getClass().toString()
									.equals("class com.nortalix.ui.WarningsActivity")) {
								if(pos!=-1)
								{
									array.get(pos).setRightIcon(1);							
								}
								
							
							} 
							 
						} else {
							if (vContext.getClass().toString()
									.equals("class com.nortalix.ui.WarningsActivity")) {
								
								if(pos!=-1)
								{
									array.get(pos).setRightIcon(0);
								}
							}
							
						}
					}
				});


		// checkFlag is a single flag for the whole adapter, so clicks on any rows toggle the same
		// value.
		viewHolder.imageRightIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!checkFlag) {				
					// The non-short-circuit | evaluates both class-name comparisons.
					if (!(vContext.getClass().toString().equals("class com.nortalix.ui.LampWiperActivity")
							| vContext.getClass().toString()
									.equals("class com.nortalix.ui.PersonalInfoActivity"))) {
						System.out.println("-----status off");						
					}

				} else {
					if (!(vContext.getClass().toString().equals("class com.nortalix.ui.LampWiperActivity") | vContext
							.getClass().toString()
							.equals("class com.nortalix.ui.PersonalInfoActivity"))) {
						System.out.println("-----status on ");						
					}

				}
				checkFlag=!checkFlag;
			}
		});
	
		// The same view comes back later as convertView, with its holder in the tag.
		return convertView;

	}
}
