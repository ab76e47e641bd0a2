/*
 * Marks the infotainment link as being in normal full-run mode in the shared status singleton,
 * then reports success.
 */
package com.nortalix.sa;

import com.nortalix.data.CommunicationStatusMessages;
import com.nortalix.util.InfotainmentSystemModes;

public class InfotainmentCommunicator
{
	boolean connectToInfotainment(){
		CommunicationStatusMessages.getInstance().setInfotainment_connected_mode(InfotainmentSystemModes.Normal_Full_Run_Mode);
	     return true;
	}
}
