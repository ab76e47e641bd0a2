/*
 * Singleton holding vehicle status values, an alert flag and checksum bytes, and building 16-bit
 * mileage and DTE values from two byte-sized halves. For each value, the high setter must run
 * before the low one. The high setter keeps the low 8 bits of its argument shifted left by 8, and
 * the low setter ORs its own low 8 bits into that. For example, setMileage_High(0x01) then
 * setMileage_Low(0x2C) gives 256 | 44 = 300. initInstance must run before getInstance returns
 * anything but null.
 */
package com.nortalix.data;

import android.util.Log;

public class VehicleInfodataHolder {

	private int Status_LAMP;
	private int Status_WIPE;
	private int Status_Park;
	private int Mileage_High;
	private int Mileage;
	private int DTE_High;
	private int DTE;
	private int breakpad_worn;
	byte checksumhigh;

	byte checksumlow;

	private VehicleInfodataHolder() {
	}

	static VehicleInfodataHolder vehicleInfodataHolder;

	public int getBreakpad_worn() {
		return breakpad_worn;
	}

	public void setBreakpad_worn(int breakpad_worn) {
		this.breakpad_worn = breakpad_worn;
	}

	public byte getChecksumhigh() {
		return checksumhigh;
	}

	public boolean IsAlertNeeded = false;

	public boolean isIsAlertNeeded() {
		return IsAlertNeeded;
	}

	public void setIsAlertNeeded(boolean isAlertNeeded) {
		IsAlertNeeded = isAlertNeeded;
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

	public static VehicleInfodataHolder getInstance() {

		return vehicleInfodataHolder;
	}

	public static void initInstance() {

		if (vehicleInfodataHolder == null) {

			vehicleInfodataHolder = new VehicleInfodataHolder();
		}
	}

	public int getStatus_LAMP() {
		return Status_LAMP;
	}

	public void setStatus_LAMP(int status_LAMP) {
		Status_LAMP = status_LAMP;
	}

	public int getStatus_WIPE() {
		return Status_WIPE;
	}

	public void setStatus_WIPE(int status_WIPE) {
		Status_WIPE = status_WIPE;
	}

	public int getStatus_Park() {
		return Status_Park;
	}

	public void setStatus_Park(int status_Park) {
		Status_Park = status_Park;
	}

	/**
	 * Returns the shifted value, e.g. 256 after setMileage_High(1), not the byte that was passed
	 * in.
	 */
	public int getMileage_High() {
		return Mileage_High;
	}

	public void setMileage_High(int mileage_High) {
		// Masking first makes a sign-extended byte such as -1 count as 255, so the high part is at
		// most 65280.
		Mileage_High = mileage_High & 0xFF;
		Mileage_High = Mileage_High << 8;
	}

	public int getMileage() {
		return Mileage;
	}

	/**
	 * Reuses whatever high part was last set; without a new high call, the previous reading's high
	 * byte is combined again.
	 */
	public void setMileage_Low(int mileage_Low) {
		Mileage = mileage_Low & 0xFF;
		Mileage = Mileage_High | Mileage;
	}

	public int getDTE_High() {
		return DTE_High;
	}

	public void setDTE_High(int dTE_High) {
		DTE_High = dTE_High & 0xFF;
		DTE_High = DTE_High << 8;
		Log.v("dte High=>", "" + dTE_High);
		Log.v("DTE High=>", "" + this.DTE_High);
	}

	public int getDTE() {
		return DTE;
	}

	/**
	 * Same assembly as setMileage_Low, using DTE_High.
	 */
	public void setDTE_Low(int dTE_Low) {
		Log.v("dte Low got=>", "" + dTE_Low);
		DTE = dTE_Low & 0xFF;

		DTE = DTE_High | DTE;
		Log.v("dte Low=>", "" + dTE_Low);
		Log.v("DTE Low=>", "" + this.DTE);

	}

}
