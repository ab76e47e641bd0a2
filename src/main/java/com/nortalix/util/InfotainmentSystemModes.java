/*
 * Integer codes 1 to 8 naming the infotainment system's power and run modes.
 */
package com.nortalix.util;

public class InfotainmentSystemModes {

	public static final int Sleep_Mode=1,
	Park_Mode=2,
	Accessory_OFF_Mode=3,
	One_Hour_Mode=4,
	User_OFF_Mode=5,
	Display_OFF_Mode=6,
	CRANK_Mode=7,
	Normal_Full_Run_Mode=8;
}
