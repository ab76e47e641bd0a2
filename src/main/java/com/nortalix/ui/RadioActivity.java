/*
 * Runs an audio control screen that sends 12-byte command packets through BluetoothXUVService when
 * buttons are tapped or the volume slider moves, and redraws itself from state pushed through the
 * shared observable AppConstants.ultraHexParserForXUV. onCreate picks a layout by screen size,
 * wires each button to an on*Button method and registers the inner AudioScreenObserver; the source
 * buttons also notify that parser so the screen redraws from the AudiodataHolder singleton. The
 * observer takes Strings for link state, AudiodataHolder objects for source, song and frequency,
 * and Integers for volume or end requests, and posts most of its view work to the main looper.
 * Volume sends wait on a worker thread, and a newer slider move cancels a send that is still
 * waiting. AppConstants.currentactivitypath and show_animation are shared with other screens, and
 * onStop removes the observer and finishes the screen.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.R;
import com.nortalix.data.AudiodataHolder;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/*
 * This Activity is used to show the Audio Controller Screen
 */
public class RadioActivity extends Activity {
	// Main Top Controllers
	private ImageView iv_bluetooth;
	private ImageView imageTitle;
	private ImageView imageHome;
	private TextView title;
	/**
	 * Source selection buttons. setTitle recolours them to mark the current source, and bttuner's
	 * text switches between "Band" and "Tuner".
	 */
	Button btcd, btusb, btaux, btaudio, bttuner, btipod;
	// FM Tuner Related Data
	TextView textFMStation;
	// WidgetSupport
	private Typeface typefaceBold;
	/**
	 * Digital-style face, applied only to the station number text.
	 */
	private Typeface typefaceBoldDigital;
	// linearLayout main definition
	LinearLayout linearLayoutRadioTunes;
	ImageView imageViewTunes;
	private ImageView imageViewTunes2;
	/**
	 * Maps each source label to its byte code. It is created in onCreate just before initSources
	 * fills it.
	 */
	HashMap<String, Byte> source;
	/**
	 * Transport buttons. The observer disables forward and backword for the AUX source and enables
	 * them for song sources and for FM or AM labels.
	 */
	Button forward, backword, play;
	TextView songname;
	private Intent intent;
	/**
	 * Volume slider with range 0 to 45. User moves are sent as the volume byte, and volume
	 * notifications move it back without sending anything.
	 */
	VerticalSeekBar seekBar;
	/**
	 * Latest user slider value. It is written on the UI thread and read by the sender thread after
	 * its delay, so a send carries the newest value rather than the value that started that
	 * thread.
	 */
	int progressVol;
	/**
	 * Most recent volume sender, kept so that the next slider move can interrupt it while it still
	 * sleeps.
	 */
	Thread thread;
	/**
	 * Holder from the latest notification. The posted redraw reads this field when it runs, not
	 * when it was posted, so two quick notifications both redraw from the newer holder.
	 */
	AudiodataHolder audiodataHolder;
	/**
	 * One instance per screen. The same reference must reach deleteObserver in onStop, or it stays
	 * registered on the shared parser.
	 */
	private AudioScreenObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		observer = new AudioScreenObserver();
		// Exactly 240 by 320 pixels selects the small layout. Every other size, including 320 by
		// 240, uses the full layout.
		DisplayMetrics displayMetrics = Utils.getDisplayDetails(this);
		if ((displayMetrics.heightPixels == 320)
				&& (displayMetrics.widthPixels == 240)) {
			setContentView(R.layout.audio_tuner_fm_small);
		} else {
			setContentView(R.layout.audio_tuner_fm);
		}
		// Must exist before initSources, which puts entries into it.
		source = new HashMap<String, Byte>();
		initSources();
		btcd = (Button) findViewById(R.id.bt_audiocd);
		btusb = (Button) findViewById(R.id.bt_audiousb);
		btaux = (Button) findViewById(R.id.bt_audioaux);
		btaudio = (Button) findViewById(R.id.bt_audiobtaudio);
		bttuner = (Button) findViewById(R.id.bt_audiotuner);
		btipod = (Button) findViewById(R.id.bt_audioipod);

		forward = (Button) findViewById(R.id.buttonForward);
		backword = (Button) findViewById(R.id.buttonBackward);
		play = (Button) findViewById(R.id.buttonPlay);

		songname = (TextView) findViewById(R.id.textViewSong);

		btcd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onCDButton();

			}
		});

		btusb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onUSBButton();

			}
		});
		btaux.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onAUXButton();

			}
		});

		btaudio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBTAUDIOButton();
			}

		});

		bttuner.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onTUNERButton();
			}
		});

		btipod.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				oniPODButton();
			}
		});

		backword.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackwardButton();
			}
		});

		forward.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onForwardButton();

			}
		});
		play.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onPlayButton();
			}
		});

		play = (Button) findViewById(R.id.buttonPlay);

		iv_bluetooth = (ImageView) findViewById(R.id.imageBlutoothIcon);
		// The icon starts from AcknackUtility's view of the link. Later Online and Offline
		// notifications swap it.
		AcknackUtility.setBlueToothImage(iv_bluetooth);
		iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
		// Both faces must be loaded before the notifications at the end of onCreate, because the
		// redraw calls setTitle, which applies typefaceBold.
		typefaceBold = Typeface.createFromAsset(getAssets(),
				"Century Gothic Bold.ttf");
		typefaceBoldDigital = Typeface.createFromAsset(getAssets(),
				"DS_DIGIB.TTF");
		textFMStation = (TextView) findViewById(R.id.textStationNo);
		textFMStation.setTypeface(typefaceBoldDigital);
		imageTitle = (ImageView) findViewById(R.id.imageTitleIcon);
		imageTitle.setImageResource(R.drawable.radio_icon);
		imageHome = (ImageView) findViewById(R.id.imageHome);
		imageHome.setImageResource(R.drawable.home_icon);

		// On screens taller than 1000 and wider than 700 pixels, the home icon moves up 5 and the
		// Bluetooth icon moves up 5 and 10 further from the right. These margins are raw pixels.
		if ((displayMetrics.heightPixels > 1000)
				&& (displayMetrics.widthPixels > 700)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
					.getLayoutParams();
			params.topMargin -= 5;
			imageHome.setLayoutParams(params);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_bluetooth
					.getLayoutParams();
			params1.rightMargin += 10;
			params1.topMargin -= 5;
			iv_bluetooth.setLayoutParams(params1);

		}

		// Exactly 640 by 960 fails the check above, since 960 is not over 1000, so only this
		// adjustment applies: both icons move up 5 and 10 closer to the right edge.
		if ((displayMetrics.heightPixels == 960)
				&& (displayMetrics.widthPixels == 640)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHome
					.getLayoutParams();
			params.topMargin -= 5;
			params.rightMargin -= 10;
			imageHome.setLayoutParams(params);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_bluetooth
					.getLayoutParams();
			params1.rightMargin -= 10;
			params1.topMargin -= 5;
			iv_bluetooth.setLayoutParams(params1);
		}

		initView();
		setOnTouchListeners();
		seekBar = (VerticalSeekBar) findViewById(R.id.AudioSliderControl);
		// Progress from 0 to 45 fits unchanged in the single packet byte that onSliderMove casts
		// it to.
		seekBar.setMax(45);
		seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			
			}

			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			}

			public void onProgressChanged(VerticalSeekBar seekBar,
					int progress, boolean fromUser) {

				// A programmatic setProgress from a volume notification arrives with fromUser
				// false, so syncing the slider never sends a volume packet back.
				if (fromUser) {
					progressVol = progress;

					// Each drag step cancels the previous sender if it is still alive. Example:
					// moves at 0, 200 and 400 ms interrupt the first two sleepers, and only the
					// third sends, near 900 ms, with the last progress value.
					if (thread == null) {

					} else {
						if (thread.isAlive()) {
							thread.interrupt();
						}
					}

					onSliderMove();
				}

			}
		});

		AppConstants.ultraHexParserForXUV.addObserver(observer);
		// The observer is registered once the views it touches exist (a volume update sets the
		// slider on the link's thread), so these two notifications reach it. The first fills
		// the screen from the current AudiodataHolder. The Integer 2 syncs the slider to the
		// stored volume level.
		AppConstants.ultraHexParserForXUV.setchangedata();
		AppConstants.ultraHexParserForXUV.notifyObservers(AudiodataHolder
				.getInstance());
		AppConstants.ultraHexParserForXUV.setchangedata();
		AppConstants.ultraHexParserForXUV.notifyObservers(Integer.valueOf(AppConstants.AudioControls.VolumeControl));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.allscreenmenu, menu);
		return true;
	}

	/**
	 * Menu item select listener to invoke or do the required activity on menu
	 * select
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		switch (item.getItemId()) {
		case R.id.menu_item_about:
			// The About screen receives this class's name under "parent".
			Intent intent = new Intent(this, AboutActivity.class);
			intent.putExtra("parent", getClass().getName());
			startActivity(intent);
			retVal = true;
			break;
		default:
			// Items other than About go to the platform default, and its result is returned.
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	/** Fill the source list */
	private void initSources() {
		// 01 to 07 are octal literals in Java, but because each is below 8 they equal decimal 1 to
		// 7. The codes run 1 to 9, then 16 to 20.
		source.put("Radio - FM1", (byte) 01);
		source.put("Radio - FM2", (byte) 02);
		source.put("Radio - AUTO FM", (byte) 03);
		source.put("Radio - AM", (byte) 04);
		source.put("Radio - AUTO AM", (byte) 05);
		source.put("CD - Audio", (byte) 06);
		source.put("DVD", (byte) 07);
		source.put("USB - Audio", (byte) 8);
		source.put("IPOD", (byte) 9);
		source.put("BT Music", (byte) 16);
		source.put("AUX", (byte) 17);
		source.put("CD - Video", (byte) 18);
		source.put("USB - Video", (byte) 19);
		source.put("DVD - Video", (byte) 20);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Class.toString gives "class com.nortalix.ui.RadioActivity". The observer's Offline and
		// 9999 branches match that exact text to decide whether to open the home screen.
		AppConstants.currentactivitypath = getClass().toString();
	}

	@Override
	protected void onStop() {
		// The screen is finished whenever it stops. Coming back runs onCreate again, which
		// registers a new observer, so this one goes.
		super.onStop();
		AppConstants.ultraHexParserForXUV.deleteObserver(observer);
		finish();
	}

	private void setOnTouchListeners() {
		// A touch listener is used so the icon can show its pressed image on ACTION_DOWN.
		// Returning true on the down event is what lets the matching ACTION_UP arrive here.
		imageHome.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// This flag will be set when the screen is being touched or
				// clicked
				case MotionEvent.ACTION_DOWN: {
					imageHome.setImageResource(R.drawable.home_icon_sel);
					break;
				}

				// This flag will be set when the any screen operation is
				// completed
				// i.e. touch event is released or completed
				case MotionEvent.ACTION_UP: {
					// Home opens with show_animation reset, as it does on the back key, Offline
					// and end-request paths.
					AppConstants.show_animation = 0;
					// Finishing the current activity
					finish();
					imageHome.setImageResource(R.drawable.home_icon);
					intent = new Intent(RadioActivity.this,
							Nortalix_XUVActivity.class);
					startActivity(intent);
					break;
				}
				}
				return true;
			}
		});

	}

	/**
	 * Sets the title text and icon and highlights the button of the current
	 * source
	 * 
	 * @param strtitle
	 */
	private void setTitle(String strtitle, AudiodataHolder audioHolder) {
		// Each call looks up the title view again and sets its text and face.
		title = (TextView) findViewById(R.id.textTitle);
		title.setText(strtitle);
		title.setTypeface(typefaceBold);
		// The source checks are independent: each one either highlights its button or greys it.
		// Example: source 8 selects the USB button and icon and greys the other five. A value such
		// as 15 matches none, so all are greyed and the title icon keeps its last image.
		if (audioHolder.getInt_Source() >= 1 && audioHolder.getInt_Source() <= 5) {
			imageTitle.setImageResource(R.drawable.radio_icon);
			bttuner.setText("Band");
			bttuner.setTextColor(getResources().getColor(R.color.control_bt_sel));

		} else {
			bttuner.setText("Tuner");
			bttuner.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}
		if (audioHolder.getInt_Source() == 6 || audioHolder.getInt_Source() == 7 || audioHolder.getInt_Source() == 12
				|| audioHolder.getInt_Source() == 14) {
			imageTitle.setImageResource(R.drawable.disc_icon);
			btcd.setTextColor(getResources().getColor(R.color.control_bt_sel));
		} else {
			btcd.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}
		if (audioHolder.getInt_Source() == 8 || audioHolder.getInt_Source() == 13) {
			imageTitle.setImageResource(R.drawable.audio_usb_logo);
			btusb.setTextColor(getResources().getColor(R.color.control_bt_sel));
		} else {
			btusb.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}
		if (audioHolder.getInt_Source() == 9) {
			imageTitle.setImageResource(R.drawable.ipod_icon);
			btipod.setTextColor(getResources().getColor(R.color.control_bt_sel));
		} else {
			btipod.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}
		if (audioHolder.getInt_Source() == 10) {
			imageTitle.setImageResource(R.drawable.bluetooth_icon);
			btaudio.setTextColor(getResources().getColor(R.color.control_bt_sel));
		} else {
			btaudio.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}
		if (audioHolder.getInt_Source() == 11) {
			imageTitle.setImageResource(R.drawable.aux_icon);
			btaux.setTextColor(getResources().getColor(R.color.control_bt_sel));
		} else {
			btaux.setTextColor(getResources().getColor(R.color.control_bt_not_sel));
		}

	}

	/**
	 * Picks the play button image from status and source. Status 1 shows pause for sources 6 to 10
	 * or 12 to 14, and unmute for 1 to 5 or 11. Status 2 shows play or mute for the same groups.
	 * Any other status leaves the button unchanged.
	 */
	private void setPlayPause(int status) {

		byte playPacket[] = new byte[12];

		Button play = (Button) findViewById(R.id.buttonPlay);
		// Besides the status rule above, a source outside both groups, such as 15, or a missing
		// holder leaves the button image as it is.
		if (AudiodataHolder.getInstance() != null) {
			if (status == 1 && (( AudiodataHolder.getInstance().getInt_Source() >= 6 && AudiodataHolder.getInstance().getInt_Source() <= 10)
					|| ( AudiodataHolder.getInstance().getInt_Source() >= 12 && AudiodataHolder.getInstance().getInt_Source() <= 14))) {

				playPacket[0] = (byte) 0xED;
				playPacket[1] = (byte) 0x01;
				playPacket[2] = (byte) 0x01;
				playPacket[3] = (byte) 0x00;
				playPacket[4] = (byte) 0x11;
				playPacket[5] = (byte) 0x04;
				playPacket[6] = (byte) 0x01;
				playPacket[7] = (byte) 0x01;
				playPacket[8] = (byte) 0x05;

				byte checkSum[] = AcknackUtility.getChecksum(playPacket);
				playPacket[9] = checkSum[0];
				playPacket[10] = checkSum[1];
				playPacket[11] = (byte) 0xEE;
				play.setBackgroundResource(R.drawable.pauseselector);
			}
			else if (status == 1 && ((AudiodataHolder.getInstance().getInt_Source() >= 1 && AudiodataHolder.getInstance().getInt_Source() <= 5 )|| AudiodataHolder.getInstance().getInt_Source() == 11)) {

				playPacket[0] = (byte) 0xED;
				playPacket[1] = (byte) 0x01;
				playPacket[2] = (byte) 0x01;
				playPacket[3] = (byte) 0x00;
				playPacket[4] = (byte) 0x11;
				playPacket[5] = (byte) 0x04;
				playPacket[6] = (byte) 0x01;
				playPacket[7] = (byte) 0x01;
				playPacket[8] = (byte) 0x04;

				byte checkSum[] = AcknackUtility.getChecksum(playPacket);
				playPacket[9] = checkSum[0];
				playPacket[10] = checkSum[1];
				playPacket[11] = (byte) 0xEE;
				play.setBackgroundResource(R.drawable.unmuteselector);
			}
			if (status == 2 && (( AudiodataHolder.getInstance().getInt_Source() >= 1 && AudiodataHolder.getInstance().getInt_Source() <= 5) || AudiodataHolder.getInstance().getInt_Source() == 11)) {

				playPacket[0] = (byte) 0xED;
				playPacket[1] = (byte) 0x01;
				playPacket[2] = (byte) 0x01;
				playPacket[3] = (byte) 0x00;
				playPacket[4] = (byte) 0x11;
				playPacket[5] = (byte) 0x04;
				playPacket[6] = (byte) 0x01;
				playPacket[7] = (byte) 0x01;
				playPacket[8] = (byte) 0x04;

				byte checkSum[] = AcknackUtility.getChecksum(playPacket);
				playPacket[9] = checkSum[0];
				playPacket[10] = checkSum[1];
				playPacket[11] = (byte) 0xEE;
				play.setBackgroundResource(R.drawable.muteselector);

			}else if (status == 2 && (( AudiodataHolder.getInstance().getInt_Source() >= 6 && AudiodataHolder.getInstance().getInt_Source() <= 10)
					|| ( AudiodataHolder.getInstance().getInt_Source() >= 12 && AudiodataHolder.getInstance().getInt_Source() <= 14))) {

				playPacket[0] = (byte) 0xED;
				playPacket[1] = (byte) 0x01;
				playPacket[2] = (byte) 0x01;
				playPacket[3] = (byte) 0x00;
				playPacket[4] = (byte) 0x11;
				playPacket[5] = (byte) 0x04;
				playPacket[6] = (byte) 0x01;
				playPacket[7] = (byte) 0x01;
				playPacket[8] = (byte) 0x05;

				byte checkSum[] = AcknackUtility.getChecksum(playPacket);
				playPacket[9] = checkSum[0];
				playPacket[10] = checkSum[1];
				playPacket[11] = (byte) 0xEE;
				play.setBackgroundResource(R.drawable.playselector);
			}
		}

	}

	private void setStationNo(String strtitle, Float freq) {

		// Any label containing "AM" sets the AM and KHz labels, even when no frequency is given.
		if (strtitle.contains("AM")) {
			((TextView) findViewById(R.id.textFM_OR_AM)).setText("AM");
			((TextView) findViewById(R.id.textMhz_Or_Khz)).setText("KHz");
		}

		// With a frequency, FM divides it by ten in float, so 985 shows "98.5" with MHz. Other
		// labels show the whole part, so 1008.0 shows "1008".
		if(freq !=null){
		if (strtitle.contains("FM")) {
			Float f=freq / 10;
			textFMStation.setText("" + f);
			((TextView) findViewById(R.id.textFM_OR_AM)).setText("FM");
			((TextView) findViewById(R.id.textMhz_Or_Khz)).setText("MHz");

		} else {
			textFMStation.setText("" + freq.intValue());
		}
		}else{			
			// With no frequency, the centre holder is hidden with GONE and the audio_usb layout is
			// inflated into the inner layout in its place, reusing the holder's layout params.
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.AudioLayoutCentreviewHolder);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout
					.getLayoutParams();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linearLayout.setVisibility(View.GONE);
			LinearLayout linearLayout2 = (LinearLayout) inflater.inflate(
					R.layout.audio_usb, null);
			RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.relativeInnerForAudioControllers);
			relativeLayout.addView(linearLayout2,layoutParams);
		}
	}

	private void initView() {
		// Only the tuner row is cached. Other views are looked up when they are used.
		linearLayoutRadioTunes = (LinearLayout) findViewById(R.id.linearRadioTuner);
	}

	void MovetoSongMode(final AudiodataHolder audiodataHolder) {
		// Posts even when already on the main thread, so the change lands after any work queued
		// ahead of it. "" + a null song name shows the text "null".
		Handler mainHandler = new Handler(getMainLooper());

		mainHandler.post(new Runnable() {

			public void run() {
				((TextView) findViewById(R.id.textViewSong))
						.setText("" + audiodataHolder.getSongName());
				((TextView) findViewById(R.id.textViewSong))
						.setVisibility(View.VISIBLE);
				System.out.println("in screen"
						+ audiodataHolder.getSongName());
				findViewById(R.id.linearArtistName).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.linearArtistName).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.linearstationNo).setVisibility(
						View.INVISIBLE);
				

			}
		});
	}

	void MoveFromSongMode() {
		// Reverses MovetoSongMode: the song text is hidden and the artist and station rows are
		// shown.
		Handler mainHandler = new Handler(getMainLooper());

		mainHandler.post(new Runnable() {

			public void run() {
				((TextView) findViewById(R.id.textViewSong))
						.setVisibility(View.INVISIBLE);
				findViewById(R.id.linearArtistName).setVisibility(View.VISIBLE);
				findViewById(R.id.linearArtistName).setVisibility(View.VISIBLE);
				findViewById(R.id.linearstationNo).setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onBackPressed() {

		// The default handling finishes this screen. Home is then started with show_animation
		// reset.
		super.onBackPressed();
		AppConstants.show_animation = 0;

		Intent i = new Intent(this, Nortalix_XUVActivity.class);
		startActivity(i);

	}

	/**
	 * Called from the observer's redraw for the AUX source.
	 */
	void disablefandB() {
		forward.setEnabled(false);
		backword.setEnabled(false);

	}

	/**
	 * Called for sources 6 to 9 and for labels containing FM or AM.
	 */
	void enablefandB() {
		forward.setEnabled(true);
		backword.setEnabled(true);

	}

	void HideFreq() {
		// INVISIBLE keeps the area's space in the layout, unlike the GONE used in setStationNo.
		findViewById(R.id.AudioLayoutCentreviewHolder).setVisibility(
				View.INVISIBLE);
	}

	void ShowFreq() {
		findViewById(R.id.AudioLayoutCentreviewHolder).setVisibility(
				View.VISIBLE);
	}

	public void onPlayButton() {

		// Each command packet here is 12 bytes built the same way. Bytes 0 to 7 are a fixed head
		// and byte 8 holds a command value. AcknackUtility.getChecksum runs over the array while
		// bytes 9 to 11 are still zero, its first two bytes go into 9 and 10, and 0xEE goes last.
		// Play sends 1 in byte 8.
		byte playPacket[] = new byte[12];

		// No packet is sent while no AudiodataHolder instance exists.
		if (AudiodataHolder.getInstance() != null) {
			playPacket[0] = (byte) 0xED;
			playPacket[1] = (byte) 0x01;
			playPacket[2] = (byte) 0x01;
			playPacket[3] = (byte) 0x00;
			playPacket[4] = (byte) 0x11;
			playPacket[5] = (byte) 0x04;
			playPacket[6] = (byte) 0x01;
			playPacket[7] = (byte) 0x01;
			playPacket[8] = (byte) 0x01;
			byte checkSum[] = AcknackUtility.getChecksum(playPacket);
			playPacket[9] = checkSum[0];
			playPacket[10] = checkSum[1];
			playPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(playPacket);

		}

	}

	public void onBackwardButton() {

		// Same packet as onPlayButton, with 3 in byte 8.
		byte backwardPacket[] = new byte[12];

		if (AudiodataHolder.getInstance() != null) {
			backwardPacket[0] = (byte) 0xED;
			backwardPacket[1] = (byte) 0x01;
			backwardPacket[2] = (byte) 0x01;
			backwardPacket[3] = (byte) 0x00;
			backwardPacket[4] = (byte) 0x11;
			backwardPacket[5] = (byte) 0x04;
			backwardPacket[6] = (byte) 0x01;
			backwardPacket[7] = (byte) 0x01;
			backwardPacket[8] = (byte) 0x03;
			byte checkSum[] = AcknackUtility.getChecksum(backwardPacket);
			backwardPacket[9] = checkSum[0];
			backwardPacket[10] = checkSum[1];
			backwardPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(backwardPacket);

		}

	}

	public void onSliderMove() {

		// Each move starts a new thread. onProgressChanged interrupts the older one first, so only
		// the last move in a quick burst sends.
		thread = new Thread(new Runnable() {

			public void run() {
				// Wait before sending; a newer slider move interrupts this
				try {
					// An interrupt during this sleep lands in the catch and returns without
					// sending.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					return;
				}
				byte volumePacket[] = new byte[12];

				if (AudiodataHolder.getInstance() != null) {
					volumePacket[0] = (byte) 0xED;
					volumePacket[1] = (byte) 0x01;
					volumePacket[2] = (byte) 0x01;
					volumePacket[3] = (byte) 0x00;
					volumePacket[4] = (byte) 0x11;
					volumePacket[5] = (byte) 0x04;
					// Differs from the other commands at byte 6 and carries the slider value in
					// byte 8.
					volumePacket[6] = (byte) 0x02;
					volumePacket[7] = (byte) 0x01;
					volumePacket[8] = (byte) progressVol;
					System.out.println("progressVol--" + progressVol);
					byte checkSum[] = AcknackUtility.getChecksum(volumePacket);
					volumePacket[9] = checkSum[0];
					volumePacket[10] = checkSum[1];
					volumePacket[11] = (byte) 0xEE;
					// Written from this worker thread, not the UI thread.
					BluetoothXUVService.getInstance().write(volumePacket);
				}
			}

		});

		thread.start();

	}

	public void onForwardButton() {

		// Same packet as onPlayButton, with 2 in byte 8.
		byte forwardPacket[] = new byte[12];

		if (AudiodataHolder.getInstance() != null) {
			forwardPacket[0] = (byte) 0xED;
			forwardPacket[1] = (byte) 0x01;
			forwardPacket[2] = (byte) 0x01;
			forwardPacket[3] = (byte) 0x00;
			forwardPacket[4] = (byte) 0x11;
			forwardPacket[5] = (byte) 0x04;
			forwardPacket[6] = (byte) 0x01;
			forwardPacket[7] = (byte) 0x01;
			forwardPacket[8] = (byte) 0x02;
			byte checkSum[] = AcknackUtility.getChecksum(forwardPacket);
			forwardPacket[9] = checkSum[0];
			forwardPacket[10] = checkSum[1];
			forwardPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(forwardPacket);

		}

	}

	public void onCDButton() {
		// Sends two packets. The first has 5 in byte 8. Then, after a redraw notice, a second one
		// has 3 in byte 6 and 1 in byte 8. The station and song text are cleared first, and the
		// frequency area is hidden last.
		byte CDPacket[] = new byte[12];
		if (AudiodataHolder.getInstance() != null) {
			CDPacket[0] = (byte) 0xED;
			CDPacket[1] = (byte) 0x01;
			CDPacket[2] = (byte) 0x01;
			CDPacket[3] = (byte) 0x00;
			CDPacket[4] = (byte) 0x11;
			CDPacket[5] = (byte) 0x04;
			CDPacket[6] = (byte) 0x01;
			CDPacket[7] = (byte) 0x01;
			CDPacket[8] = (byte) 0x05;
			byte checkSum[] = AcknackUtility.getChecksum(CDPacket);
			CDPacket[9] = checkSum[0];
			CDPacket[10] = checkSum[1];
			CDPacket[11] = (byte) 0xEE;
			textFMStation.setText("");
			((TextView) findViewById(R.id.textViewSong)).setText("");
			((TextView) findViewById(R.id.textViewSong)).setText("");
			BluetoothXUVService.getInstance().write(CDPacket);
			// The observer posts its redraw, so it runs after this method returns and uses
			// whatever the holder holds by then.
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());

			CDPacket[0] = (byte) 0xED;
			CDPacket[1] = (byte) 0x01;
			CDPacket[2] = (byte) 0x01;
			CDPacket[3] = (byte) 0x00;
			CDPacket[4] = (byte) 0x11;
			CDPacket[5] = (byte) 0x04;
			CDPacket[6] = (byte) 0x03;
			CDPacket[7] = (byte) 0x01;
			CDPacket[8] = (byte) 0x01;
			checkSum = AcknackUtility.getChecksum(CDPacket);
			CDPacket[9] = checkSum[0];
			CDPacket[10] = checkSum[1];
			CDPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(CDPacket);
			HideFreq();
		}
	}

	public void onUSBButton() {

		// 6 in byte 8, followed by a redraw from the current holder.
		byte USBPacket[] = new byte[12];

		if (AudiodataHolder.getInstance() != null) {
			USBPacket[0] = (byte) 0xED;
			USBPacket[1] = (byte) 0x01;
			USBPacket[2] = (byte) 0x01;
			USBPacket[3] = (byte) 0x00;
			USBPacket[4] = (byte) 0x11;
			USBPacket[5] = (byte) 0x04;
			USBPacket[6] = (byte) 0x01;
			USBPacket[7] = (byte) 0x01;
			USBPacket[8] = (byte) 0x06;
			byte checkSum[] = AcknackUtility.getChecksum(USBPacket);
			USBPacket[9] = checkSum[0];
			USBPacket[10] = checkSum[1];
			USBPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(USBPacket);

			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());

		}

	}

	public void onAUXButton() {

		// 9 in byte 8, followed by a redraw from the current holder.
		byte AUXPacket[] = new byte[12];

		if (AudiodataHolder.getInstance() != null) {
			AUXPacket[0] = (byte) 0xED;
			AUXPacket[1] = (byte) 0x01;
			AUXPacket[2] = (byte) 0x01;
			AUXPacket[3] = (byte) 0x00;
			AUXPacket[4] = (byte) 0x11;
			AUXPacket[5] = (byte) 0x04;
			AUXPacket[6] = (byte) 0x01;
			AUXPacket[7] = (byte) 0x01;
			AUXPacket[8] = (byte) 0x09;
			byte checkSum[] = AcknackUtility.getChecksum(AUXPacket);
			AUXPacket[9] = checkSum[0];
			AUXPacket[10] = checkSum[1];
			AUXPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(AUXPacket);
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());

		}

	}

	public void onBTAUDIOButton() {

		// 8 in byte 8, followed by a redraw from the current holder.
		byte BTAUDIOPacket[] = new byte[12];

		if (AudiodataHolder.getInstance() != null) {
			BTAUDIOPacket[0] = (byte) 0xED;
			BTAUDIOPacket[1] = (byte) 0x01;
			BTAUDIOPacket[2] = (byte) 0x01;
			BTAUDIOPacket[3] = (byte) 0x00;
			BTAUDIOPacket[4] = (byte) 0x11;
			BTAUDIOPacket[5] = (byte) 0x04;
			BTAUDIOPacket[6] = (byte) 0x01;
			BTAUDIOPacket[7] = (byte) 0x01;
			BTAUDIOPacket[8] = (byte) 0x08;
			byte checkSum[] = AcknackUtility.getChecksum(BTAUDIOPacket);
			BTAUDIOPacket[9] = checkSum[0];
			BTAUDIOPacket[10] = checkSum[1];
			BTAUDIOPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(BTAUDIOPacket);
			((TextView) findViewById(R.id.textViewSong))
					.setVisibility(View.INVISIBLE);
			// The song text is hidden now, and the posted redraw shows it again if the held source
			// is 6 to 9.
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());
		}

	}

	public void onTUNERButton() {
		if (AudiodataHolder.getInstance() != null) {

			// 4 in byte 8. Song mode is left before the packet is written.
			byte TunerPacket[] = new byte[12];
			TunerPacket[0] = (byte) 0xED;
			TunerPacket[1] = (byte) 0x01;
			TunerPacket[2] = (byte) 0x01;
			TunerPacket[3] = (byte) 0x00;
			TunerPacket[4] = (byte) 0x11;
			TunerPacket[5] = (byte) 0x04;
			TunerPacket[6] = (byte) 0x01;
			TunerPacket[7] = (byte) 0x01;
			TunerPacket[8] = (byte) 0x04;
			byte checkSum[] = AcknackUtility.getChecksum(TunerPacket);
			TunerPacket[9] = checkSum[0];
			TunerPacket[10] = checkSum[1];
			TunerPacket[11] = (byte) 0xEE;
			MoveFromSongMode();
			BluetoothXUVService.getInstance().write(TunerPacket);
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());
			// These clears run before the posted redraw, which can refill the station number if
			// the held source label contains FM or AM.
			textFMStation.setText("");
			((TextView) findViewById(R.id.textViewSong)).setText("");

		}
	}

	public void oniPODButton() {
		if (AudiodataHolder.getInstance() != null) {
			// 7 in byte 8, followed by a redraw from the current holder.
			byte iPODPacket[] = new byte[12];
			iPODPacket[0] = (byte) 0xED;
			iPODPacket[1] = (byte) 0x01;
			iPODPacket[2] = (byte) 0x01;
			iPODPacket[3] = (byte) 0x00;
			iPODPacket[4] = (byte) 0x11;
			iPODPacket[5] = (byte) 0x04;
			iPODPacket[6] = (byte) 0x01;
			iPODPacket[7] = (byte) 0x01;
			iPODPacket[8] = (byte) 0x07;
			byte checkSum[] = AcknackUtility.getChecksum(iPODPacket);
			iPODPacket[9] = checkSum[0];
			iPODPacket[10] = checkSum[1];
			iPODPacket[11] = (byte) 0xEE;
			BluetoothXUVService.getInstance().write(iPODPacket);
			AppConstants.ultraHexParserForXUV.setchangedata();
			AppConstants.ultraHexParserForXUV
					.notifyObservers(AudiodataHolder.getInstance());
		}

	}

	/**
	 * Receives notifications from AppConstants.ultraHexParserForXUV on whichever thread calls
	 * notifyObservers: the link's thread, or the UI thread when called from onCreate and the
	 * source buttons. Each call builds a fresh Handler on the main looper for the work it posts.
	 */
	class AudioScreenObserver implements Observer {

		@Override
		public void update(Observable observable, final Object data) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			if (data instanceof String) {
				if (((String) data).equals("Online")) {
					mainHandler.post(new Runnable() {
						public void run() {
							iv_bluetooth
									.setImageResource(R.drawable.onlineselector);
						}

					});
				}
				// Offline closes this screen every time. Home opens only when currentactivitypath
				// still names this class, so a different screen resumed since then is not covered.
				if (((String) data).equals("Offline")) {
					mainHandler.post(new Runnable() {

						public void run() {
							iv_bluetooth
									.setImageResource(R.drawable.offlineselector);
							AppConstants.show_animation = 0;
							finish();

							if (AppConstants.currentactivitypath
									.contains("class com.nortalix.ui.RadioActivity")) {

								AppConstants.show_animation = 0;
								Intent i = new Intent(RadioActivity.this,
										Nortalix_XUVActivity.class);
								startActivity(i);
							}

						}

					});
				}
			}

			if (data instanceof AudiodataHolder) {
				audiodataHolder = ((AudiodataHolder) data);

				mainHandler.post(new Runnable() {

					public void run() {

						try {

							if (audiodataHolder == null
									&& AudiodataHolder.getInstance() == null) {
								AudiodataHolder.initInstance();
								audiodataHolder = AudiodataHolder.getInstance();
							}

							// Any exception in the redraw, including a null source label, is
							// caught and printed, and the remaining steps of that redraw are
							// skipped.
							setTitle(audiodataHolder.getSource(), audiodataHolder);
							Log.v("", "audiodataHolder.getSource()=>"+ audiodataHolder.getSource());

							// Sources 6 to 9 use song mode with forward and back enabled, while 1
							// to 5 and 10 or above leave it. Example: source 8 labelled "USB -
							// Audio" shows the song name, then hides the frequency area because
							// the label contains neither FM nor AM.
							if (audiodataHolder.getInt_Source() >= 6
									&& audiodataHolder.getInt_Source() < 10) {
								enablefandB();
								MovetoSongMode(audiodataHolder);

							} else {
								MoveFromSongMode();
							}
							// Only the exact label "AUX" disables forward and back. Labels
							// containing FM or AM re-enable them and show the frequency. Example:
							// "Radio - FM1" with frequency 985 shows 98.5 MHz.
							if (audiodataHolder.getSource().equals("AUX")) {
								disablefandB();
								HideFreq();
							} else {
								if (audiodataHolder.getSource().contains("FM")
										|| audiodataHolder.getSource().contains(
												"AM")) {
									enablefandB();
									ShowFreq();
									setStationNo(audiodataHolder.getSource(),
											audiodataHolder.getFrequency());
								} else {
									HideFreq();

								}
							}
							// A status of 1 or 2 changes the play button image; any other value
							// leaves it.
							setPlayPause(audiodataHolder
									.getSource_Control_Response_byte1());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
			if (data instanceof Integer) {
				if (((Integer) data).intValue() == AppConstants.AudioControls.VolumeControl) {
					System.out.println("int value " + data);
					// Without a holder instance the slider is left where it is.
					if (AudiodataHolder.getInstance() != null) {
						System.out.println("progress in vol update=>"
								+ AudiodataHolder.getInstance()
										.getVolumeLevel());
						seekBar.setProgress(AudiodataHolder.getInstance()
								.getVolumeLevel());
					}

				}
				// Same closing path as Offline, but without changing the Bluetooth icon.
				if (((Integer) data).intValue() == AppConstants.AudioControls.IsReqToEnd) {

					mainHandler.post(new Runnable() {

						public void run() {

							AppConstants.show_animation = 0;
							finish();

						
							if (AppConstants.currentactivitypath
									.contains("class com.nortalix.ui.RadioActivity")) {

								AppConstants.show_animation = 0;
		
								Intent i = new Intent(RadioActivity.this,
										Nortalix_XUVActivity.class);
								startActivity(i);
						
							}

						}

					});
				}
			}
		}

	}

}
