/*
 * Singleton holding the vehicle speed, an over-speed counter, an alert flag and two checksum
 * bytes; initInstance must run before getInstance returns anything but null. The constructor fills
 * speedmap with keys "0" to "19199", each mapped to the raw value times 0.015625. setSpeed
 * converts a raw value through this table and rounds to the nearest integer: raw 6400 gives 100.0
 * and then 100, and raw 100 gives 1.5625 and then 2.
 */
package com.nortalix.data;

import android.util.Log;

import java.util.HashMap;

public class SpeedRPMDataHolder {

	byte checksumhigh;

	byte checksumlow;

	int Speed;

	private SpeedRPMDataHolder() {
		float i = 0;
		for (int j = 0; j < 19200; j++) {
			speedmap.put("" + j, i);
			// Adding 0.015625 over and over stays exact in float across this range, so each entry
			// equals j / 64 with no drift.
			i = (float) (i + 0.015625);
		}
	}

	static SpeedRPMDataHolder speedRPMDataHolder;
	HashMap<String, Float> speedmap = new HashMap<String, Float>();
	int overSpeedCounter = 0;

	public void incrementOverSpeedCounter() {
		overSpeedCounter++;
	}

	public int getOverSpeedCounter() {
		return overSpeedCounter;
	}

	public void resetOverSpeedCounter() {
		overSpeedCounter = 0;
	}

	public boolean IsAlertNeeded = false;

	public boolean isIsAlertNeeded() {
		return IsAlertNeeded;
	}

	public void setIsAlertNeeded(boolean isAlertNeeded) {
		IsAlertNeeded = isAlertNeeded;
	}

	public byte getChecksumhigh() {
		return checksumhigh;
	}

	public void setChecksumhigh(byte checksumhigh) {
		this.checksumhigh = checksumhigh;
	}

	public byte getChecksumlow() {
		return checksumlow;
	}

	public void setChecksumlow(byte checksumlow) {
		this.checksumlow = checksumlow;
	}

	public int getSpeed() {
		return Speed;
	}

	public void setSpeed(int Speed) {
		// Raw values outside 0 to 19199 are ignored and leave the previous speed in place.
		if (speedmap != null && speedmap.containsKey("" + Speed)) {
			float speedtemp = 0 + speedmap.get("" + Speed);
			int speed = Math.round(speedtemp);

			this.Speed = speed;
			Log.e("float speed=>", "" + speedtemp);
			Log.e("converted speed=>", "" + speed);
		}
	}

	public static SpeedRPMDataHolder getInstance() {

		return speedRPMDataHolder;
	}

	public static void initInstance() {

		// Building the instance fills the 19200-entry table, so it happens once; later calls keep
		// the existing instance.
		if (speedRPMDataHolder == null) {
			speedRPMDataHolder = new SpeedRPMDataHolder();

		}
	}
}
