/*
 * Handles two broadcasts. After boot it re-arms an exact wake-up alarm for every row in the
 * reminders table. When one of those alarms fires, it opens GenericAlertActivity with the reminder
 * title, but only if that title's row is switched on. Both paths open the database through
 * DBAdapter and read columns by name.
 */
package com.nortalix.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortalix.ui.GenericAlertActivity;
import com.nortalix.util.AppConstants;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    
    /**
     * Month abbreviations in calendar order; the index of a match is the Calendar.MONTH value, Jan
     * being 0.
     */
    final String[] MONTHS = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
   
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("OnAlarmReceiver","in onReceive");
        DBAdapter db=new DBAdapter(context);        
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            SQLiteDatabase sql=db.getWritableDatabase();
            
            AlarmManager mgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            
            Log.e("","OnAlarmReceiver in boot up"+intent);
            Cursor cr=sql.query("reminders", null, null, null, null, null, null);
            cr.moveToFirst();
            for(int j=0;j<cr.getCount();j++)
            {
                // each row's own Intent: a pending intent may keep the very object it was given
                final Intent i = new Intent(context,AlarmReceiver.class);
                i.putExtra("alert_text", cr.getString(cr.getColumnIndex("title")));
                i.setAction("com.nortalix.reminder");
                Log.e("","reminder name in onreceive=>"+cr.getString(cr.getColumnIndex("title")));
                Calendar cal = Calendar.getInstance();
                // The date column is read as day, month abbreviation and year separated by single
                // spaces; dates[0] is the day of month and dates[2] the year.
                String[] dates=cr.getString(cr.getColumnIndex("date")).split(" ");
                for(int k=0;k<dates.length;k++)
                    Log.v("dates=>",dates[k]);
                // If the abbreviation matches none of MONTHS, the month stays 0, January.
                int month=0;
                for(int l=0;l<MONTHS.length;l++)
                {
                    if(MONTHS[l].equalsIgnoreCase(dates[1]))
                    {
                        month = l;
                        break;
                        
                    }
                }
                
                cal.set(Calendar.YEAR, Integer.parseInt(dates[2]));
                Log.e("","year=>"+Integer.parseInt(dates[2]));
                cal.set(Calendar.MONTH,month);
                Log.e("","month=>"+(month+1));
                cal.set(Calendar.DATE,Integer.parseInt(dates[0]));
                Log.e("","day=>"+Integer.parseInt(dates[0]));
                String time=cr.getString(cr.getColumnIndex("time"));
                // The time column is read as "hh:mm", a space, then the AM/PM marker; the hour
                // goes into the 12-hour HOUR field and the marker into AM_PM below.
                String[] times=time.split(" ");
                String[] hour_min=times[0].split(":");
                cal.set(Calendar.HOUR,Integer.parseInt(hour_min[0]));
                Log.e("","hour=>"+Integer.parseInt(hour_min[0]));
                cal.set(Calendar.MINUTE,Integer.parseInt(hour_min[1]));
                Log.e("","minute=>"+Integer.parseInt(hour_min[1]));
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND, 0);
                // Any marker other than "AM", in any case, is treated as PM.
                int am_pm_index=times[1].equalsIgnoreCase("AM")?0:1;
                cal.set(Calendar.AM_PM,am_pm_index);
                Log.e("","am_pm_index=>"+am_pm_index);
                // The remind column moves the alarm earlier: "1 Day Before" by one day, "1 Week
                // Before" by seven days, "1 Month Before" by one calendar month. Any other text
                // keeps the stored time.
                if(cr.getString(cr.getColumnIndex("remind")).equals("1 Day Before"))
                    cal.add(Calendar.DATE,-1);
                if(cr.getString(cr.getColumnIndex("remind")).equals("1 Week Before"))
                    cal.add(Calendar.WEEK_OF_MONTH,-1);
                if(cr.getString(cr.getColumnIndex("remind")).equals("1 Month Before"))
                    cal.add(Calendar.MONTH,-1);
                i.putExtra("alert_text", cr.getString(cr.getColumnIndex("title")));
                i.putExtra("path","com.nortalix.ui.AddReminderActivity");
                i.putExtra("current_path", AppConstants.currentactivitypath);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The row's _idremind is the request code, so each reminder owns its own pending
                // intent. FLAG_UPDATE_CURRENT replaces the extras of one that already exists for
                // that id, and AlarmManager.set replaces an earlier alarm for the same pending
                // intent.
                PendingIntent pi = PendingIntent.getBroadcast(context, cr.getInt(cr.getColumnIndex("_idremind")), i,PendingIntent.FLAG_UPDATE_CURRENT);
                mgr.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),pi);
                cr.moveToNext();                    
            }
            cr.close();
            sql.close();
        }   
      
        if(intent.getAction().equalsIgnoreCase("com.nortalix.reminder"))
        {
            Intent i = new Intent(context, GenericAlertActivity.class);    
            Log.e("","OnAlarmReceiver not in boot up"+intent);
            if(intent.getExtras().getString("alert_text")!= null) {
            i.putExtra("alert_text", intent.getExtras().getString("alert_text"));
            }
            i.putExtra("path","com.nortalix.ui.AddReminderActivity");
            i.putExtra("current_path", AppConstants.currentactivitypath);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SQLiteDatabase sql=db.getWritableDatabase();
            // Reminders are matched by title, not by id; if several rows share a title, only the
            // first returned row's on_off decides.
            Cursor cr=sql.query("reminders", new String[]{"on_off"}, "title=?", new String[]{intent.getExtras().getString("alert_text")}, null, null, null);
            if(cr.moveToFirst())
            {
                // The activity starts only when on_off is 1; any other value, or no row with that
                // title, drops the alert.
                if(cr.getCount()>0)
                if(cr.getInt(cr.getColumnIndex("on_off"))==1)
                        context.startActivity(i);
            }
            cr.close();
            sql.close();
            db.close();
        }
        
    }
    
}
