/*
 * Shared protocol codes and app-wide mutable state, all static and read across classes without any
 * instance.
 */
package com.nortalix.util;

import com.nortalix.bl.UltraHexParserForXUV;

public class AppConstants {
	/**
	 * Byte offsets within a packet; getChecksum reads the payload length at index 7, and the
	 * payload starts at 8.
	 */
	public static final int FeatureID=5,Message_Number=3,Message_Type=4
							,APP_ID=2,FunctionID=6,Length=7,Data=8,Protocol_Version=1;
	public static final int listItemStyle_Normal=9,listItemStyle_Normal2=10;
	public static final int _Door_open=1001,_Service_Due=1002,_Break_pad_worn=1003
							,_TPMS=1004,_DTE=1005,_parkLamp=1006,_OverSpeed=1007;
	public static int DTE_Counter=0; 
	
	/**
	 * Feature IDs; each nested class below gives the function IDs within the feature of the same
	 * name.
	 */
	public static class FeatureName {
		
		public static final int Alerts=1,VehicleInfo=2,ClimateInfo=3,AudioControls=4,General=5;
	}
	
	public static class General{
		public static final int Startup_identifier=1;
	}
	
	
	public static class VehicleInfo{
		public static final int auto_lamp_wipe_Distance_to_Empty=1,VIN_Number=2,Vehicle_Speed_and_RPM=3;
	}
	
	public static class ClimateInfo{
		public static final int AllClimateInfo=1;
	}
	
	public static class AudioControls{
		public static final int AudioControl=1,VolumeControl=2,SongInfo=3,IsReqToEnd=9999;
	}
	
	public static class Alerts{
		public static final int ServiceAlert=1,DoorOpenAlert=2,ReverseParkAlert=3,
		BrakePadWornOut=4,TPMSAlert=5,ParkLamp=6;
	}
	
	public static class MessageType{
		/**
		 * AHU_Notify_and_Response_ID and Apps_Response_ID share the value 33, so a received type
		 * of 33 matches both.
		 */
		public static final int Acknowledge_ID=1,Not_Acknowledge_ID=2,AHU_Request_ID=16,
		Apps_Notify_and_Response_ID=17,AHU_Notify_and_Response_ID=33,Apps_Response_ID=33;
	}
	
	public static class WarningsNotify{
		/**
		 * Codes come in pairs, each alert code one below its plain counterpart, e.g. AlertDTE 429
		 * and DTE 430.
		 */
		public static final int AlertServiceDue=419,ServiceDue=420,
		AlertBrakePadWorn=421,BrakePadWorn=422,
		AlertDoorOpen=423,DoorOpen=424,
		AlertTPMSTemperature=425,TPMSTemperature=426,
		AlertTPMSPressure=427,TPMSPressure=428,
		AlertDTE=429,DTE=430,AlertParkLamp=431,ParkLamp=432,AlertOverSpeed=433,OverSpeed=434;
	}
	
	public static String currentactivitypath="";
	/**
	 * When true, ReminderAdapter puts the list selector background on each whole row.
	 */
	public static boolean selector_flag=false;
	public static boolean isAlertShowing=false;
	public static String ON_OR_OFF="OFF";
	/**
	 * Packet builder used by every send method in AcknackUtility; must be set before any of them
	 * runs.
	 */
	public static UltraHexParserForXUV ultraHexParserForXUV;
	public static boolean readingContinuousData=false;
	/**
	 * Volatile so the startup retry thread in AcknackUtility sees the write that ends its loop.
	 */
	public static volatile boolean isAckforStartup=false;
	public static int show_animation=1;
	public static boolean isDevicePaired=false;
	public static boolean isBluetoothOFF=false;
	public static int dataForDTE=0;
	public static int dataForSpeed=0;
	public static String dataForUnitStatus="kmph/hr";
	public static Thread threadforvolume;
	
}
