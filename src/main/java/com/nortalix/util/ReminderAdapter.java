/*
 * Binds a list of VehicleListData reminders to list rows drawn in a bold font, each with a
 * checkbox that turns the reminder on or off. Toggling a checkbox sets the item's right icon and
 * the on_off column of the reminders table rows whose title equals the row's text. The last row
 * hides its checkbox and subtext. Rows are recycled through a ViewHolder stored as the view tag,
 * and the context must be an Activity because getView casts it to read display metrics.
 */
package com.nortalix.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ReminderAdapter extends BaseAdapter{

	/**
	 * The caller's list itself; toggles write the new on/off state back into its items.
	 */
	private ArrayList<VehicleListData> array;
	private LayoutInflater inflater;
	private Typeface typefaceBold;
	private ViewHolder viewHolder;
	private Context vContext;
	int style;
	boolean VehicleInfoFlag=false;
	boolean checkFlag=false;
	/**
	 * Position of the last row bound, shared by all instances; the constructor resets it to -1.
	 */
	public static int pos=-1;
	
	public ReminderAdapter(Context context,ArrayList<VehicleListData> array
			,int style) {
		this.vContext=context;
		this.array = array;
		inflater=LayoutInflater.from(context);
		this.style=style;
		// The font is loaded from assets once per adapter and reused for every row.
		typefaceBold = Typeface.createFromAsset(context.getAssets(), "Century Gothic Bold.ttf");
		pos=-1;
	}

	public class ViewHolder{
		TextView text,subtext;
		ImageView leftIcon;
		int resArray[],resSelArray[];
		CheckBox checkbox;
		RelativeLayout customLayout;
		EditText subEdittext;
	}
	
	@Override
	public int getCount() {
		return array.size();
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VehicleListData item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			viewHolder = new ViewHolder();

				convertView = (RelativeLayout) inflater.inflate(R.layout.list_item, null);
				viewHolder.text=(TextView)convertView.findViewById(R.id.textDisplay2);
				viewHolder.text.setTypeface(typefaceBold);
				viewHolder.subtext=(TextView)convertView.findViewById(R.id.subtextDisplay2);
				viewHolder.subtext.setTypeface(typefaceBold);
				viewHolder.subEdittext=(EditText)convertView.findViewById(R.id.subtextEditDisplay2);
				viewHolder.subtext.setTypeface(typefaceBold);
				viewHolder.leftIcon=(ImageView)convertView.findViewById(R.id.imageLeftIcon2);
				viewHolder.checkbox=(CheckBox)convertView.findViewById(R.id.imageRightIcon2);
				viewHolder.customLayout=(RelativeLayout)convertView.findViewById(R.id.listItemLayout2);

				DisplayMetrics displayMetrics=Utils.getDisplayDetails((Activity)vContext);
				
				// Screens taller than 1000 px and wider than 700 px get a 16 sp title and 16 px
				// icon padding; exactly 960 by 540 gets 26 px padding instead.
				if(displayMetrics.heightPixels>1000 && displayMetrics.widthPixels>700)
				{
					System.out.println("displayMetrics.heightPixels "+displayMetrics.heightPixels);
					viewHolder.text.setTextSize(16);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.leftIcon.getLayoutParams();
					viewHolder.leftIcon.setPadding(16, 0, 0, 0);
					viewHolder.leftIcon.setLayoutParams(params);
				}
				if(displayMetrics.heightPixels==960 && displayMetrics.widthPixels==540)
				{
					System.out.println("displayMetrics.heightPixels "+displayMetrics.heightPixels);
					viewHolder.text.setTextSize(16);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.leftIcon.getLayoutParams();
					viewHolder.leftIcon.setPadding(26, 0, 0, 0);
					viewHolder.leftIcon.setLayoutParams(params);
				}
				convertView.setTag(viewHolder);	

		}else{    
			viewHolder = (ViewHolder) convertView.getTag();
		}
		pos=position;
		final ViewHolder rowHolder = viewHolder;
		// Attached before setChecked below, so binding a recycled row whose box state changes
		// fires it and writes the item's stored value back under the title set just before.
		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// Copies pos when the listener is created, so this row keeps its own position after
			// later getView calls change pos.
			int _position=pos;
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.v("", "checkbox clicked....");
				DBAdapter db=new DBAdapter(vContext);
				SQLiteDatabase sql = db.getWritableDatabase();
				ContentValues cv = new ContentValues();
				if(isChecked){
					if(pos!=-1)
					{
						array.get(_position).setRightIcon(1);
						cv.put("on_off", 1);
						Log.v("", "checkbox checked");
					}
				}
				else{
					if(pos!=-1)
					{
						array.get(_position).setRightIcon(0);
						cv.put("on_off", 0);
						Log.v("", "checkbox unchecked");
					}
				}
				// Every reminders row whose title equals the shown text gets the value; each
				// toggle opens and closes its own database.
				sql.update("reminders", cv, "title=?", new String[]{rowHolder.text.getText().toString()});
				sql.close();
				db.close();
			}
		});
		// Both branches set visibility because a recycled view keeps whatever the row it last
		// showed left.
		if(position == getCount()-1)
		{
			viewHolder.checkbox.setVisibility(View.GONE);
			viewHolder.subtext.setVisibility(View.GONE);
		}else{
			viewHolder.checkbox.setVisibility(View.VISIBLE);
			viewHolder.subtext.setVisibility(View.VISIBLE);
		}
		viewHolder.subEdittext.setVisibility(View.GONE);
		VehicleListData data = array.get(position);
		viewHolder.text.setText(data.getDisplyText());
		viewHolder.subtext.setText(data.getDisplySubText());
		viewHolder.leftIcon.setImageResource(data.getLeftIcon());
		viewHolder.customLayout.setBackgroundResource(R.drawable.button_border);
		if(array.get(position).getRightIcon()==1){
			viewHolder.checkbox.setChecked(true);
		}
		else{
			viewHolder.checkbox.setChecked(false);
		}
		// With the flag on, the selector goes on the whole row view while the inner layout keeps
		// the border set above.
		if(AppConstants.selector_flag==true)
		{
			convertView.setBackgroundResource(R.drawable.list_selector);
		}else
		{
			viewHolder.customLayout.setBackgroundResource(R.drawable.button_border);
		}
		return convertView;
	}
}
