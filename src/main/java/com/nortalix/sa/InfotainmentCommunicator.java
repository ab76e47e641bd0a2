package com.nortalix.sa;

import com.nortalix.data.CommunicationStatusMessages;

public class InfotainmentCommunicator
{
	boolean connectToInfotainment(){
		// Always reports success after setting the connected mode to 8.
		CommunicationStatusMessages.getInstance().setInfotainment_connected_mode(8);
	     return true;
	}
}
