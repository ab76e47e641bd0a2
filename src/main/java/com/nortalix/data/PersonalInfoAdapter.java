/*
 * Shows a list of VehicleListData rows, each with a title, a value and two icons, and lets the
 * user edit one row's value in place. The static pos picks the row drawn with an EditText.
 * Pressing Done stores the trimmed text in that item, sets pos back to -1, hides the keyboard and
 * redraws the list 500 ms later. Row 3 must hold a valid e-mail address before Done is accepted,
 * and row 4's value is the number dialled by the right icon. Each draw also writes a key built
 * from the row's title, with the row's value, into the static ContentValues cv, so cv builds up
 * the values of rows drawn so far.
 */
package com.nortalix.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalix.R;
import com.nortalix.ui.PersonalInfoActivity;
import com.nortalix.util.Utils;
import com.nortalix.util.VehicleListData;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInfoAdapter extends BaseAdapter {

	private Context vContext;

	private ArrayList<VehicleListData> array;
	/**
	 * Set to the position being drawn at the start of each getView, before the row's item is read;
	 * it holds the last position drawn, not one value per row.
	 */
	int no_recycle_pos;

	private LayoutInflater inflater;
	/**
	 * Index of the row in edit mode, or -1 for none. It is static, so every adapter instance
	 * shares it; the constructor resets it and an accepted Done sets it back to -1.
	 */
	public static int pos = -1;
	public ViewHolder viewHolder;
	DBAdapter db;
	/**
	 * Static, and replaced by an empty set in each constructor; getView adds one entry per row
	 * drawn, and a later draw of a row with the same key overwrites the earlier value.
	 */
	public static ContentValues cv;
	boolean isUpadatereqFromDB = false;
	public boolean editlistviewitems = false;
	boolean VehicleInfoFlag = false;

	boolean checkFlag = false;
	/**
	 * Last non-empty text the watcher saw in the edit row; emptying the field does not reset it,
	 * so it can still hold older text when Done is pressed.
	 */
	String txtdata = "";
	HashMap<Integer, String> warnings_name;
	String service_station_no;

	public PersonalInfoAdapter(Context context, ArrayList<VehicleListData> array, int style) {
		this.vContext = context;
		this.array = array;
		inflater = LayoutInflater.from(context);
		this.style = style;
		typefaceBold = Typeface.createFromAsset(vContext.getAssets(), "Century Gothic Bold.ttf");
		pos = -1;
		db = new DBAdapter(vContext);

		cv = new ContentValues();

		editlistviewitems = false;

	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer, not the VehicleListData at that position; getItemId
		// likewise uses the position as the id.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	int style;
	private Typeface typefaceBold;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached as the view's tag, and recycled
		// rows reuse them. The viewHolder field is overwritten on every call, so it refers to the
		// holder of the last row drawn.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = (LinearLayout) inflater.inflate(R.layout.personal_info_list_item, null);
			viewHolder.text = (TextView) convertView.findViewById(R.id.pitextDisplay2);
			viewHolder.text.setTypeface(typefaceBold);
			viewHolder.subtext = (TextView) convertView.findViewById(R.id.subtextDisplay2);
			viewHolder.subtext.setTypeface(typefaceBold);

			viewHolder.subEdittext = (EditText) convertView.findViewById(R.id.subtextEditDisplay2);
			viewHolder.subtext.setTypeface(typefaceBold);

			viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.imageLeftIcon2);
			viewHolder.imageonoff = (ImageView) convertView.findViewById(R.id.imageonoff);
			viewHolder.customLayout = (LinearLayout) convertView.findViewById(R.id.personal_info_li);
			viewHolder.innercustomlayout = (LinearLayout) convertView.findViewById(R.id.layoutDisplayTextInfo2);
			// The context is cast to Activity, so the adapter needs an Activity context. On
			// screens taller than 1000 and wider than 700 pixels, or exactly 960 by 540, the title
			// size is set to 16 and the inner layout's left margin grows by 18. Doing this only at
			// inflation keeps recycled rows from adding the margin again.
			DisplayMetrics displayMetrics = Utils.getDisplayDetails((Activity) vContext);
			if ((displayMetrics.heightPixels > 1000 && displayMetrics.widthPixels > 700)
					|| (displayMetrics.heightPixels == 960 && displayMetrics.widthPixels == 540)) {

				System.out.println("displayMetrics.heightPixels " + displayMetrics.heightPixels);

				viewHolder.text.setTextSize(16);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.innercustomlayout
						.getLayoutParams();
				params.leftMargin += 18;
				viewHolder.innercustomlayout.setLayoutParams(params);

			}

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		no_recycle_pos = position;

		VehicleListData data = array.get(no_recycle_pos);
		viewHolder.text.setText(data.getDisplyText());
		viewHolder.subtext.setText(data.getDisplySubText());
		viewHolder.imageonoff.setImageResource(data.getRightIcon());
		// getMaxlines sets both the character limit and the line limit: a value of 10 allows at
		// most 10 characters.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(data.getMaxlines());
		viewHolder.subEdittext.setFilters(FilterArray);
		viewHolder.subEdittext.setMaxLines(data.getMaxlines());
		viewHolder.subEdittext.setInputType(data.getInputtype());
		viewHolder.leftIcon.setImageResource(data.getLeftIcon());

		// Edit row: the plain value is blanked and the EditText shows it instead, made focusable
		// so the user can type.
		if (pos == position) {
			System.out.println("clickable position=>" + pos);
			if (!viewHolder.subtext.getText().toString().equalsIgnoreCase("")) {
				viewHolder.subtext.setText("");
			}

			viewHolder.subEdittext.setVisibility(View.VISIBLE);

			System.out.println("viewHolder.subEdittext.setText=>" + array.get(pos).getDisplySubText());
			viewHolder.subEdittext.setText(array.get(pos).getDisplySubText());
			viewHolder.subEdittext.setFocusable(true);
			viewHolder.subEdittext.setFocusableInTouchMode(true);
			// one watcher a view: the one an earlier draw added goes
			viewHolder.subEdittext.removeTextChangedListener(viewHolder.watcher);
			// txtdata keeps the latest non-empty text; an emptied field leaves the previous text
			// in place.
			viewHolder.subEdittext.addTextChangedListener(viewHolder.watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (!s.toString().equalsIgnoreCase("")) {
						txtdata = s.toString();

					}
				}
			});
			if (array.get(pos).getDisplySubText().length() > 0) {
				if (viewHolder.subEdittext != null) {
					viewHolder.subEdittext.setText(array.get(pos).getDisplySubText());
				}
			}

			if (viewHolder.subEdittext != null) {

				viewHolder.subEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean handled = false;
						// Only the Done action is handled; other actions return false, so the
						// system treats them as usual.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							editlistviewitems = true;

							// An empty field clears the stored value before the checks below run,
							// so for row 3 the blank is stored even though the e-mail check then
							// rejects it.
							if (v.getText().toString().equalsIgnoreCase(""))
								array.get(pos).setDisplySubText("");

							String expression = "[a-zA-Z0-9._-]+@[a-z]+.com";

							Log.i("", "txtdata =>" + v.getText().toString());
							Log.i("", "expression =>" + v.getText().toString().matches(expression));
							Log.i("",
									"Utils.isEmailValid(txtdata)=>"
											+ Patterns.EMAIL_ADDRESS.matcher(v.getText().toString().trim())
													.matches());
							// row 3 holds the e-mail address
							if (pos == 3
									&& !Patterns.EMAIL_ADDRESS.matcher(
											v.getText().toString().trim()).matches()) {
								// Rejected input: the field is cleared and pos is left unchanged,
								// so the row stays in edit mode.
								Toast.makeText(vContext, "Please enter valid email address", Toast.LENGTH_SHORT)
										.show();
								v.setText("");

								handled = true;
							} else {
								array.get(pos).setDisplySubText(v.getText().toString().trim());

								if (pos == 4) {
									// service_station_no takes txtdata, the untrimmed text the
									// watcher last saw, not the trimmed value stored in the item.
									service_station_no = txtdata;
								}

								txtdata = "";
								// With pos at -1 the next draw hides the EditText. The redraw is
								// posted 500 ms later on the main looper, after the keyboard has
								// been asked to hide.
								pos = -1;
								InputMethodManager imm = (InputMethodManager) vContext
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromInputMethod(v.getWindowToken(), 0);
								imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

								Handler handler = new Handler(Looper.getMainLooper());
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								}, 500);

								handled = true;

							}
						}
						return handled;
					}
				});

			}
		} else if (viewHolder.subEdittext != null) {
			// A recycled view may still show the EditText from an earlier edit row, so every other
			// row hides it.
			viewHolder.subEdittext.setVisibility(View.GONE);
		}

		viewHolder.customLayout.setBackgroundResource(R.drawable.list_selector);
		if (viewHolder.subtext != null) {

			// The key is the title with "& " removed and spaces turned into underscores, e.g.
			// "Name & Address" becomes "Name_Address". The value is the one the row holds, also
			// for the edit row, whose subtext was blanked.
			if (viewHolder.text.getText().toString().contains("& ")) {
				cv.put(viewHolder.text.getText().toString().replace("& ", "").replace(" ", "_"), data
						.getDisplySubText());

			} else {
				// Titles without "& " only have spaces replaced, e.g. "Service Station" becomes
				// "Service_Station".
				cv.put(viewHolder.text.getText().toString().replace(" ", "_"), data.getDisplySubText());
			}

		}

		// row 4 holds the service station phone number
		viewHolder.imageonoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "service st no=>" + array.get(4).getDisplySubText());
				PersonalInfoActivity.dontFinish = true;
				// The right icon of every row dials row 4's value, whichever row was tapped, so
				// the list needs at least five items or get(4) throws. ACTION_CALL places the call
				// directly, which Android allows only with the CALL_PHONE permission.
				Intent callintent = new Intent(Intent.ACTION_CALL);
				callintent.setData(Uri.parse("tel:" + array.get(4).getDisplySubText()));
				vContext.startActivity(callintent);

			}
		});

		return convertView;

	}

	/**
	 * Cached views of one row. watcher keeps the TextWatcher last added to subEdittext, so the
	 * next edit draw can remove it before adding a new one.
	 */
	public class ViewHolder {

		int[] resArray;
		int[] resSelArray;
		TextView subtext;
		TextView text;
		public EditText subEdittext;
		ImageView leftIcon;
		ImageView imageonoff;
		LinearLayout customLayout;
		LinearLayout innercustomlayout;
		TextWatcher watcher;

	}

}
