/*
 * Holds two connection flags in one shared instance created by initInstance: whether HFP mode is
 * enabled, and an int infotainment connection mode. getInstance returns null until initInstance
 * runs.
 */
package com.nortalix.data;

public class CommunicationStatusMessages {
	
	boolean device_HFP_mode_Enabled;
	
	
	public int getInfotainment_connected_mode() {
		return infotainment_connected_mode;
	}



	public void setInfotainment_connected_mode(int infotainment_connected_mode) {
		this.infotainment_connected_mode = infotainment_connected_mode;
	}



	public boolean isDevice_HFP_mode_Enabled() {
		return device_HFP_mode_Enabled;
	}



	public void setDevice_HFP_mode_Enabled(boolean device_HFP_mode_Enabled) {
		this.device_HFP_mode_Enabled = device_HFP_mode_Enabled;
	}



	/**
	 * Defaults to 0, and the HFP flag to false, until a setter runs.
	 */
	int infotainment_connected_mode;
	
	static CommunicationStatusMessages communicationStatusMessages;
	
	
	public static CommunicationStatusMessages getInstance() {
		return communicationStatusMessages;
	}
	
	public static void initInstance() {
		if(communicationStatusMessages==null) {
			communicationStatusMessages = new CommunicationStatusMessages();
		}
	}
	
	
	
	

}
