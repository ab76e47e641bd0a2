/*
 * Binds warning rows into the list, each with a label, a left icon, an optional pulsing icon and a
 * checkbox. The constructor reads the first row of the warnings table and sets each of the first
 * seven items' rightIcon to 1 or 0 from the column that warnings_name gives for that index.
 * getView shows rightIcon in the checkbox, and under WarningsActivity the checkbox listener writes
 * changes back to the item. The caller's list therefore holds the current check states. The list
 * needs at least seven items, the table needs at least one row, and the Context must be an
 * Activity.
 */
package com.nortalix.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class WarningsAdapter extends BaseAdapter {

	private ArrayList<VehicleListData> array;
	private Context vContext;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	private Typeface typefaceBold;
	/**
	 * Static and shared by all instances; each bind sets it to the position being bound, and each
	 * constructor resets it to -1.
	 */
	public static int pos = -1;
	boolean isUpadatereqFromDB = false;
	boolean VehicleInfoFlag = false;
	boolean checkFlag = false;
	String txtdata = "";
	DBAdapter db;
	public static ContentValues cv;
	ContentValues cv_warn;
	/**
	 * Maps the item index to a table column name, so item 3 mirrors the column "dte".
	 */
	HashMap<Integer, String> warnings_name;

	public WarningsAdapter(Context context, ArrayList<VehicleListData> array) {
		vContext = context;
		this.array = array;
		inflater = LayoutInflater.from(context);
		typefaceBold = Typeface.createFromAsset(vContext.getAssets(),
				"Century Gothic Bold.ttf");
		pos = -1;
		this.db = new DBAdapter(context);
		this.cv = new ContentValues();
		this.cv_warn = new ContentValues();
		this.warnings_name = new HashMap<Integer, String>();
		warnings_name.put(0, "door_open");
		warnings_name.put(1, "tire_temp");
		warnings_name.put(2, "tire_pressure");
		warnings_name.put(3, "dte");
		warnings_name.put(4, "park_lamp");
		warnings_name.put(5, "service_due");
		warnings_name.put(6, "break_pad");
		// Only the first row is read; moveToFirst must find a row before the getInt calls.
		SQLiteDatabase sql = db.getWritableDatabase();
		Cursor cr = sql.rawQuery("select * from warnings", null);
		cr.moveToFirst();
		// set each item's check state from the warnings table
		for (int i = 0; i < warnings_name.size(); i++) {
			// Any stored value other than 1, such as 0 or 2, leaves the item unchecked.
			if (!(cr.getInt(cr.getColumnIndex(warnings_name.get(i))) == 1))
				array.get(i).setRightIcon(0);
			else
				array.get(i).setRightIcon(1);

		}
		sql.close();
		cr.close();
	}

	public class ViewHolder {
		TextView text;
		TextView subtext;
		EditText subEdittext;
		CheckBox imageRightIcon;
		ImageView leftIcon;
		ImageView animicon;
		RelativeLayout customLayout;
		int[] resArray;
		int[] resSelArray;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the row's data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = (RelativeLayout) inflater.inflate(
					R.layout.warningslistitem, null);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.textDisplay);
			viewHolder.text.setTypeface(typefaceBold);
			viewHolder.leftIcon = (ImageView) convertView
					.findViewById(R.id.imageLeftIcon);
			viewHolder.imageRightIcon = (CheckBox) convertView
					.findViewById(R.id.imageRightIcon);
			viewHolder.customLayout = (RelativeLayout) convertView
					.findViewById(R.id.listItemLayout);
			viewHolder.animicon = (ImageView) convertView
					.findViewById(R.id.imageanimIcon);

			// The cast makes an Activity context a requirement.
			DisplayMetrics displayMetrics = Utils
					.getDisplayDetails((Activity) vContext);

			if (displayMetrics.heightPixels > 1000
					&& displayMetrics.widthPixels > 700) {

				// add some padding
				System.out.println("displayMetrics.heightPixels "
						+ displayMetrics.heightPixels);
				viewHolder.text.setTextSize(16.0f);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.animicon
						.getLayoutParams();
				// Each view gets its own copy, so the += 8 below moves each once: 23 + 8 = 31 px.
				params.setMargins(23, 0, 0, 0);
				viewHolder.animicon.setLayoutParams(params);
				// The left icon takes a copy of the animated icon's params, so it gets the same
				// rules and the same 23 px left margin as well.
				viewHolder.leftIcon.setLayoutParams(new RelativeLayout.LayoutParams(params));
				params = (RelativeLayout.LayoutParams) viewHolder.animicon
						.getLayoutParams();
				params.leftMargin += 8;
				viewHolder.animicon.setLayoutParams(params);
				params = (RelativeLayout.LayoutParams) viewHolder.leftIcon
						.getLayoutParams();
				params.leftMargin += 8;
				viewHolder.leftIcon.setLayoutParams(params);

			}

			// A 960x540 screen fails the height test above, so only this +15 px step applies, and
			// it adds to the margin that the layout defines.
			if (displayMetrics.heightPixels == 960
					&& displayMetrics.widthPixels == 540) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.animicon
						.getLayoutParams();
				params.leftMargin += 15;
				viewHolder.animicon.setLayoutParams(params);
				params = (RelativeLayout.LayoutParams) viewHolder.leftIcon
						.getLayoutParams();
				params.leftMargin += 15;
				viewHolder.leftIcon.setLayoutParams(params);

			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VehicleListData data = array.get(position);		
		viewHolder.text.setText(data.getDisplyText());		
		// The checkbox is shown on every row of this list.
		viewHolder.imageRightIcon.setVisibility(TextView.VISIBLE);
		viewHolder.leftIcon.setImageResource(data.getLeftIcon());
		// A nonzero animateIcon is shown pulsing over the left icon. Otherwise the animation is
		// cleared so a recycled view does not keep it.
		if (data.getanimateIcon() != 0) {
			System.out.println("data.getDisplyText() " + data.getDisplyText());
			viewHolder.animicon.setImageResource(data.getanimateIcon());
			viewHolder.animicon.setVisibility(ImageView.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(vContext,
					R.anim.worningsanim);
			viewHolder.animicon.setAnimation(anim);
			anim.start();
		} else {
			viewHolder.animicon.clearAnimation();
			viewHolder.animicon.setVisibility(ImageView.GONE);
		}
		viewHolder.customLayout.setBackgroundResource(R.drawable.button_border);
		if (AppConstants.selector_flag) {
			convertView.setBackgroundResource(R.drawable.list_selector);
		} else {
			viewHolder.customLayout
					.setBackgroundResource(R.drawable.button_border);
		}
		// The static value is overwritten on every bind; the listener below copies it into
		// _position when it is created, so each listener keeps its own row.
		pos = position;
		viewHolder.imageRightIcon
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					int _position = pos;
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (vContext
									.getClass()
									.toString()
									.equals("class com.nortalix.ui.WarningsActivity")) {
								// Tests the shared static rather than _position; after a new
								// adapter resets it to -1, a change is not recorded until the next
								// bind.
								if (pos != -1) {									
									array.get(_position)
											.setRightIcon(1);
								}
							}
						} else {
							if (vContext
									.getClass()
									.toString()
									.equals("class com.nortalix.ui.WarningsActivity")) {
								if (pos != -1) {
									array.get(_position)
											.setRightIcon(0);
								}
							}
						}
					}
				});

		// The new listener is already in place, so a state change made here fires it and writes
		// the same value back into the item, which leaves the item unchanged.
		if (array.get(position).getRightIcon() == 1)
			viewHolder.imageRightIcon.setChecked(true);
		else
			viewHolder.imageRightIcon.setChecked(false);

	

		// The view is returned with its holder in the tag, so it can be recycled later.
		return convertView;
	}

}
