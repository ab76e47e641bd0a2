/*
 * Home screen of the app. It picks a layout from the screen's pixel size, styles five menu tiles,
 * and opens a feature screen when a tile is released. A Bluetooth icon tracks "Online"/"Offline"
 * notices from the parser shared through AppConstants. The observer is registered in onCreate and
 * removed in onStop, which also finishes the activity. AppConstants.show_animation, when 1, makes
 * onCreate and onResume hide the tile row and play the entry animation; onResume then resets it to
 * 0, and confirming exit in the back dialog sets it to 1 again.
 */
package com.nortalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortalix.R;
import com.nortalix.bl.UltraHexParserForXUV;
import com.nortalix.sa.InfotainmentClientService;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;
import com.nortalix.util.ImageBluetoothListener;
import com.nortalix.util.Utils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class Nortalix_XUVActivity extends Activity {

    /**
     * Static reference to the current instance, set in onCreate, so code outside the activity can
     * reach a Context; it keeps pointing at this activity until the next onCreate replaces it.
     */
    public static Context ct;

    private ImageView iv_bluetooth;
    private VideoView video;
    private RelativeLayout videoLayout;
	/**
	 * Set to true only when the user confirms the exit dialog; nothing in this class reads it
	 * back.
	 */
	public static boolean isFinish = false;
	private Uri uri;
	private StringBuilder uriPathBuilder;
	private ImageView m_logoImage;
	private ImageView bluetoothImage;
	private LinearLayout bottomBar;
	private String videoName;
    private Animation animLayout;
    private Animation animHalfCircle;
	private Intent intent;
	private ImageView halfCircleImage;
	private TextView textVehicleInfo, textControls,textWarnings,textRemainders,textPersonel;
	private LinearLayout layoutVehicleInfo,layoutControls,layoutWarnings,layoutRemainders,layoutPersonel;
	private Typeface typefaceBold;
	private LinearLayout layout;
	/**
	 * Kept in a field so onStop can pass the same instance to deleteObserver that onCreate passed
	 * to addObserver.
	 */
	private BluetoothONOFF observer;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct = this;
        DisplayMetrics displayMetrics = Utils.getDisplayDetails(Nortalix_XUVActivity.this);
        if (displayMetrics.heightPixels==960 && displayMetrics.widthPixels==640) {
        	setContentView(R.layout.main_odd);
		}
        // The final layout is main_small for 320x240 and 960x640 screens and main for every other
        // size; for 960x640 this call runs after main_odd and replaces it.
        if ((displayMetrics.heightPixels==320 && displayMetrics.widthPixels==240) || (displayMetrics.heightPixels==960 && displayMetrics.widthPixels==640)) {
        	setContentView(R.layout.main_small);
		}
        else {
        	setContentView(R.layout.main);
		}
        iv_bluetooth = (ImageView) findViewById(R.id.imageBluetooth);
        
		
		Log.v("", "Build.VERSION.SDK_INT=>"+Build.VERSION.SDK_INT);
		 
		
		// The parser is created lazily and stored in AppConstants, so it outlives this activity;
		// each onCreate adds a fresh observer to the same parser instance.
		observer = new BluetoothONOFF();
		if (AppConstants.ultraHexParserForXUV==null) {
			AppConstants.ultraHexParserForXUV = new UltraHexParserForXUV(Nortalix_XUVActivity.this);
		}
		if (AppConstants.ultraHexParserForXUV!=null)
			AppConstants.ultraHexParserForXUV.addObserver(observer);
		        
        iv_bluetooth.setOnClickListener(new ImageBluetoothListener());
        // The click listener and AcknackUtility get the same ImageView that BluetoothONOFF later
        // updates.
        AcknackUtility.setBlueToothImage(iv_bluetooth);
        
        // The font file must exist under assets with exactly this name, or createFromAsset fails
        // before any tile is styled.
        typefaceBold= Typeface.createFromAsset(getAssets(),"Century Gothic Bold.ttf");
        textVehicleInfo = (TextView)findViewById(R.id.textVehicleInfo);
        textVehicleInfo.setTypeface(typefaceBold);
        textControls = (TextView)findViewById(R.id.textControl);
        textControls.setTypeface(typefaceBold);
        textWarnings = (TextView)findViewById(R.id.textWarning);
        textWarnings.setTypeface(typefaceBold);
        textRemainders = (TextView)findViewById(R.id.textRemainder);
        textRemainders.setTypeface(typefaceBold);
        textPersonel = (TextView)findViewById(R.id.textPersonal);
        textPersonel.setTypeface(typefaceBold);
        
        layout = (LinearLayout)findViewById(R.id.linearLayout1);
		layoutVehicleInfo=(LinearLayout)findViewById(R.id.layoutVehicalInfo);
		layoutControls = (LinearLayout)findViewById(R.id.layoutControl);
		layoutWarnings = (LinearLayout)findViewById(R.id.layoutWarning);
		layoutRemainders = (LinearLayout)findViewById(R.id.layoutRemainder);
		layoutPersonel = (LinearLayout)findViewById(R.id.layoutPersonal);
    	halfCircleImage=(ImageView)findViewById(R.id.imageHalfCircle);
        
		// On 960x640 screens only the reminders tile is adjusted: its first TextView drops to 16
		// (scaled pixels, the default unit of setTextSize) and its left margin shrinks by 10
		// pixels; the loop stops after the first TextView found.
		if (displayMetrics.heightPixels==960 && displayMetrics.widthPixels==640) {
					
		for (int i = 0; i < layoutRemainders.getChildCount(); i++) {
			
            View view = layoutRemainders.getChildAt(i);

            if(view instanceof TextView)
            {
                final TextView tv = (TextView)view;
                tv.setTextSize(16);
                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                tvParams.leftMargin = tvParams.leftMargin-10;
                tv.setLayoutParams(tvParams);
                break;
            }
        }
		}

		// Only the exact 1280x720 size gets this logo padding of 9 px on the right and 112 px at
		// the bottom; 720x1280 with the numbers swapped does not match.
		if (displayMetrics.heightPixels==1280 && displayMetrics.widthPixels==720 ) {
			ImageView imageview = (ImageView)findViewById(R.id.nortalix_lo);
			imageview.setPadding(0, 0, 9, 112);
			 
		}
		
        // Screens taller than 1000 px give every tile a 30 px left padding and shrink its first
        // TextView to 16; for example, 1280x720 gets both this and the logo padding above, while
        // 960x640 gets neither.
        if (displayMetrics.heightPixels>1000) {
        	layoutVehicleInfo.setPadding(30, 0, 0, 0);
        	for (int i = 0; i < layoutVehicleInfo.getChildCount(); i++) {
                View view = layoutVehicleInfo.getChildAt(i);
                if(view instanceof TextView)
                {
                    final TextView tv = (TextView)view;
                    tv.setTextSize(16);
                    break;
                }
            }
        	
        	layoutControls.setPadding(30, 0, 0, 0);
        	for (int i = 0; i < layoutControls.getChildCount(); i++) {
                View view = layoutControls.getChildAt(i);
                if(view instanceof TextView)
                {
                    final TextView tv = (TextView)view;
                    tv.setTextSize(16);
                    break;
                }
            }
        	
        	layoutWarnings.setPadding(30, 0, 0, 0);
        	for (int i = 0; i < layoutWarnings.getChildCount(); i++) {
                View view = layoutWarnings.getChildAt(i);
                if(view instanceof TextView)
                {
                    final TextView tv = (TextView)view;
                    tv.setTextSize(16);
                    break;
                }
            }
        	
        	layoutRemainders.setPadding(30, 0, 0, 0);
        	
            for (int i = 0; i < layoutRemainders.getChildCount(); i++) {
                View view = layoutRemainders.getChildAt(i);
                if(view instanceof TextView)
                {
                    final TextView tv = (TextView)view;
                    tv.setTextSize(16);
                    break;
                }
            }
            
            layoutPersonel.setPadding(30, 0, 0, 0);
            for (int i = 0; i < layoutPersonel.getChildCount(); i++) {
                View view = layoutPersonel.getChildAt(i);
                if(view instanceof TextView)
                {
                    final TextView tv = (TextView)view;
                    tv.setTextSize(16);
                    break;
                }
            }
		}
        videoLayout = (RelativeLayout)findViewById(R.id.videoLayout);
        m_logoImage = (ImageView)findViewById(R.id.imageMahindraLogo);
        bluetoothImage = (ImageView)findViewById(R.id.imageBluetooth);
        bottomBar = (LinearLayout)findViewById(R.id.bottomBarLayout);
        new Thread(new Runnable() {

			public void run() {
				try {
                Thread.sleep(5000);
                System.out.println("after 5 sec");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					public void run() {
						startMainScreen();
						try {
                            Thread.sleep(3000);
                            System.out.println("after 8 sec");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
						videoLayout.setVisibility(View.GONE);
						m_logoImage.setVisibility(View.VISIBLE);
						bluetoothImage.setVisibility(View.VISIBLE);
						bottomBar.setVisibility(View.VISIBLE);
					}
				});
				
			}
		});

        setButtonsOnTouch();
        Log.e("", "AppConstants.show_animation in oncreate=>"+AppConstants.show_animation);
        // Both checks test the same flag; when it is 1 the tile row stays hidden until the
        // half-circle animation ends and its listener makes the row visible.
        if (AppConstants.show_animation==1) {
        	if (layout.getVisibility()==View.VISIBLE) {
        		layout.setVisibility(View.GONE);
			}
			
        	
        }
		if (AppConstants.show_animation==1) {
        	layout.setVisibility(View.GONE);
			startMainScreen();
        } else {
        	
            layout.setVisibility(View.VISIBLE);
            
        }
        
        // Whatever the flag, the video area ends hidden and the logo, Bluetooth icon and bottom
        // bar end visible.
        videoLayout.setVisibility(View.GONE);
		m_logoImage.setVisibility(View.VISIBLE);
		bluetoothImage.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
        
    }

	

	

	/**
	 * Starts the infotainment service, then animates. setFillAfter(true) keeps both animations at
	 * their last frame instead of snapping back. The layout controller applies animLayout to each
	 * child of the tile row. setAnimationListeners must run after animHalfCircle is loaded here,
	 * since it dereferences that field.
	 */
	private void startMainScreen() {
		System.out.println("startMainScreen");
		Intent i = new Intent(Nortalix_XUVActivity.this,InfotainmentClientService.class);
		startService(i);
		animHalfCircle=AnimationUtils.loadAnimation(Nortalix_XUVActivity.this, R.anim.carbg_anim);
		animHalfCircle.setFillAfter(true);
		halfCircleImage.setAnimation(animHalfCircle);
        animLayout=AnimationUtils.loadAnimation(Nortalix_XUVActivity.this, R.anim.animator);
        animLayout.setFillAfter(true);
        
        
	           LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Nortalix_XUVActivity.this, R.anim.layout_anim);
	           controller.setAnimation(animLayout);
        
        layout.setLayoutAnimation(controller); 
        layout.startAnimation(animLayout);
        halfCircleImage.startAnimation(animHalfCircle);
        setAnimationListeners();
	}




	private void playVideoFile() {
		video = (VideoView) findViewById(R.id.videoView2);
		videoName = "final_2";
		uriPathBuilder = new StringBuilder();
		uriPathBuilder.append("android.resource://");
		uriPathBuilder.append(this.getPackageName());
		uriPathBuilder.append(File.separator);
		uriPathBuilder.append("raw");
		uriPathBuilder.append(File.separator);
		uriPathBuilder.append(videoName);
		uri = Uri.parse(uriPathBuilder.toString());
		video.setVideoURI(uri);
		video.start();
		
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home2, menu);
        return true;
    }
    
    /**
     * The speed item opens AboutActivity, passing this class's full name as "parent", and returns
     * false. The warnings item opens SettingsActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
     * SettingsActivity in the task is brought forward with the activities above it cleared. Other
     * ids fall to the superclass.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
    	switch (item.getItemId()) {
            case R.id.menu_item_speed:
                Intent aboutIntent = new Intent(Nortalix_XUVActivity.this, AboutActivity.class);
                aboutIntent.putExtra("parent", Nortalix_XUVActivity.this.getClass().getName());
                startActivity(aboutIntent);
                result = false;
                break;
            case R.id.menu_item_warnings:
                Intent intent = new Intent(Nortalix_XUVActivity.this, SettingsActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// getClass().toString() yields "class com.nortalix.ui.Nortalix_XUVActivity", with the "class
		// " prefix, so anything compared against this field must use the same form.
		AppConstants.currentactivitypath = getClass().toString();
		
		
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		
		AppConstants.currentactivitypath = getClass().toString();
		
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
		
		// Set on every resume as well as in onStart and onRestart, so the value names this screen
		// whenever it returns to the foreground.
		AppConstants.currentactivitypath = getClass().toString();
		 
		Log.e("", "AppConstants.show_animation in onresume=>"+AppConstants.show_animation);
		System.out.println("AppConstants.currentactivitypath in onresume visteonxuv=>"+AppConstants.currentactivitypath);
		
		// Same branch as in onCreate. Resetting the flag to 0 afterwards means later resumes, such
		// as returning from a tile's screen, skip the animation until the exit dialog sets it back
		// to 1.
		if (AppConstants.show_animation==1) {
        	layout.setVisibility(View.GONE);
			startMainScreen();
        } else {
        	
            layout.setVisibility(View.VISIBLE);
            
        }
		AppConstants.show_animation=0;
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		// Finishing on every stop means leaving this screen destroys it, and coming back always
		// goes through onCreate again, which adds a new observer; this one goes.
		if (AppConstants.ultraHexParserForXUV!=null)
			AppConstants.ultraHexParserForXUV.deleteObserver(observer);
		finish();
	}
	
	/**
	 * Back shows a confirmation instead of leaving. Yes clears the current-activity path and sets
	 * show_animation to 1 so the next start animates again. It then finishes, flags isFinish,
	 * moves the task behind others and closes the dialog. No only dismisses it.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Nortalix_XUVActivity.this);
		builder.setTitle("Exit Mahindra XUV");
		builder.setMessage("Are you sure you want to exit the application?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				AppConstants.currentactivitypath = "";
		    	
			    AppConstants.show_animation = 1;
			    
				Nortalix_XUVActivity.this.finish();
				
				isFinish=true;
				Nortalix_XUVActivity.this.moveTaskToBack( true );
				dialog.cancel();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
			
		}).show();
		
	}

	/**
	 * Each tile gets the same pattern: press shows the _sel background; release restores the
	 * normal one and starts that tile's screen. Returning true consumes ACTION_DOWN, which is what
	 * makes the view receive the later ACTION_UP. A gesture ending in ACTION_CANCEL leaves the
	 * pressed background in place. The ACTION_UP blocks have no break, but they fall only into the
	 * empty default, so nothing extra runs.
	 */
	private void setButtonsOnTouch() {

		
		layoutVehicleInfo.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                	view.setBackgroundResource(R.drawable.vehicle_info_btn_sel);
                    break;
                    }
                case MotionEvent.ACTION_UP: {
                	view.setBackgroundResource(R.drawable.vehicle_info_btn);
                	intent = new Intent(Nortalix_XUVActivity.this,VehicleInfoActivity.class);
                	startActivity(intent);
                } 
                default: {
                    }
				}
				return true;
			}
			
		});
		layoutControls.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                	view.setBackgroundResource(R.drawable.control_btn_sel);
                    break;
                    }
                case MotionEvent.ACTION_UP: {
                	view.setBackgroundResource(R.drawable.control_btn);
                	
                	 // The radio screen opens only when the Bluetooth service instance exists and
                	 // reports STATE_CONNECTED. Otherwise a dialog asks the user to switch the
                	 // connection on if AppConstants.isDevicePaired is true, or to pair with the
                	 // infotainment device if it is false.
                	 if (BluetoothXUVService.getInstance()!=null && BluetoothXUVService.getInstance().getState()==BluetoothXUVService.STATE_CONNECTED){
                		 
                		 intent = new Intent(Nortalix_XUVActivity.this,RadioActivity.class);
                     	 startActivity(intent);
                	 }else{
                		 AlertDialog.Builder builder = new AlertDialog.Builder(Nortalix_XUVActivity.this);
                		 builder.setIcon(R.drawable.warnings_icon_red);
            				if(AppConstants.isDevicePaired){
            					builder.setMessage("Switch ON Connection");
            				}else{
            					builder.setMessage("Pair with infotainment device");
            				}
            				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            					public void onClick(DialogInterface dialog, int which) {
            						
            						dialog.cancel();
            					}
            				}).show();
                	 }
                } 
                default: {
                    }
				}
				return true;
			}
			
		});
		layoutWarnings.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                	view.setBackgroundResource(R.drawable.warnings_btn_sel);
                    break;
                    }
                case MotionEvent.ACTION_UP: {
                	view.setBackgroundResource(R.drawable.warnings_btn);
                	
                	intent = new Intent(Nortalix_XUVActivity.this,WarningsActivity.class);
                	startActivity(intent);
                } 
                default: {
                    }
				}
				return true;
			}
			
		});
		layoutRemainders.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                	view.setBackgroundResource(R.drawable.reminders_btn_sel);
                    break;
                    }
                case MotionEvent.ACTION_UP: {
                	view.setBackgroundResource(R.drawable.reminders_btn);
                	
                	intent = new Intent(Nortalix_XUVActivity.this,RemindersActivity.class);
                	startActivity(intent);
                } 
                default: {
                    }
				}
				return true;
			}
			
		});
		layoutPersonel.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                	view.setBackgroundResource(R.drawable.personal_btn_sel);
                    break;
                    }
                case MotionEvent.ACTION_UP: {
                	view.setBackgroundResource(R.drawable.personal_btn);
                	
                	intent = new Intent(Nortalix_XUVActivity.this,PersonalInfoActivity.class);
                	startActivity(intent);
                } 
                default: {
                    }
				}
				return true;
			}
			
		});
	}
	
	/**
	 * Only onAnimationEnd acts: once the half-circle finishes, the tile row is shown, which is
	 * what reveals it after startMainScreen hid it.
	 */
	private void setAnimationListeners() {
		
		animHalfCircle.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.VISIBLE);
			}
		});
		
	}

	 /**
	  * Inner, non-static class, so it holds a reference to the activity and reaches iv_bluetooth
	  * directly.
	  */
	 class BluetoothONOFF implements Observer {

			/**
			 * Posting each change to the main looper keeps the ImageView update on the UI thread
			 * whichever thread calls update. Only the exact strings "Online" and "Offline" change
			 * the icon; other strings and non-String data, including null, are ignored.
			 */
			public void update(Observable observable, Object data) {
				Handler handler = new Handler(Looper.getMainLooper());
				if(data instanceof String){
					if(((String)data).equals("Online")){
						handler.post(new Runnable() {
							
							public void run() {
								 iv_bluetooth.setImageResource(R.drawable.onlineselector);
							}
						});
						
					}
					if(((String)data).equals("Offline")){
						handler.post(new Runnable() {
							
							public void run() {
								 iv_bluetooth.setImageResource(R.drawable.offlineselector);
							}
						});
					}
					
				}
			}
		    
		    
		}

    
	
	
}
