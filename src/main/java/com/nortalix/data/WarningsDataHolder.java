/*
 * Singleton holding one int per warning type, all starting at 0, plus an alert flag. initInstance
 * creates the instance only when none exists, and getInstance and getWarningsDataHolder return the
 * same static reference. setWarningsDataHolder replaces that reference; setting it to null lets
 * the next initInstance build a fresh instance with every value back at 0.
 */
package com.nortalix.data;

public class WarningsDataHolder {

	private WarningsDataHolder() {
	}

	public boolean IsAlertNeeded = false;

	public boolean isIsAlertNeeded() {
		return IsAlertNeeded;
	}

	public void setIsAlertNeeded(boolean isAlertNeeded) {
		IsAlertNeeded = isAlertNeeded;
	}

	/**
	 * Public fields, so they can be changed directly as well as through the setters below; the
	 * setters store any value without checks.
	 */
	public int AlertServiceDue = 0;
	public int AlertBrakePadWorn = 0;
	public int AlertDoorOpen = 0;
	public int AlertTPMSTemperature = 0;
	public int AlertTPMSPressure = 0;
	public int AlertDTE = 0;
	public int AlertParkLamp = 0;
	public int AlertOverSpeed = 0;

	static WarningsDataHolder warningsDataHolder;

	public static WarningsDataHolder getInstance() {

		return warningsDataHolder;
	}

	public static void initInstance() {

		if (warningsDataHolder == null) {

			warningsDataHolder = new WarningsDataHolder();
		}
	}

	public static WarningsDataHolder getWarningsDataHolder() {
		return warningsDataHolder;
	}

	/**
	 * Swaps the shared instance that every later caller of getInstance sees.
	 */
	public static void setWarningsDataHolder(
			WarningsDataHolder warningsDataHolder) {
		WarningsDataHolder.warningsDataHolder = warningsDataHolder;
	}

	public int getAlertServiceDue() {
		return AlertServiceDue;
	}

	public void setAlertServiceDue(int value) {
		AlertServiceDue = value;
	}

	public int getAlertBrakePadWorn() {
		return AlertBrakePadWorn;
	}

	public void setAlertBrakePadWorn(int value) {
		AlertBrakePadWorn = value;
	}

	public int getAlertDoorOpen() {
		return AlertDoorOpen;
	}

	public void setAlertDoorOpen(int value) {
		AlertDoorOpen = value;
	}

	public int getAlertTPMSTemperature() {
		return AlertTPMSTemperature;
	}

	public void setAlertTPMSTemperature(int value) {
		AlertTPMSTemperature = value;
	}

	public int getAlertTPMSPressure() {
		return AlertTPMSPressure;
	}

	public void setAlertTPMSPressure(int value) {
		AlertTPMSPressure = value;
	}

	public int getAlertDTE() {
		return AlertDTE;
	}

	public void setAlertDTE(int value) {
		AlertDTE = value;
	}

	public int getAlertParkLamp() {
		return AlertParkLamp;
	}

	public void setAlertParkLamp(int value) {
		AlertParkLamp = value;
	}

	public int getAlertOverSpeed() {
		return AlertOverSpeed;
	}

	public void setAlertOverSpeed(int value) {
		AlertOverSpeed = value;
	}

}
