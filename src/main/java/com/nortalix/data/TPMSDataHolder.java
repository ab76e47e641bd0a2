/*
 * Singleton holding the latest tyre readings: a temperature and a pressure for each of RR, RL, FR,
 * FL and ST, seven status fields, an alert flag and two checksum bytes. initInstance creates the
 * instance once and must run before getInstance returns anything but null. Setters store raw
 * values as given, with no range check or unit conversion, and isStatusNormal reports whether
 * every status field is zero.
 */
package com.nortalix.data;

import com.nortalix.util.Utils;

public class TPMSDataHolder {

	int TPMS_Error;
	short TPMS_NL;
	short TPMS_Signal_Miss;
	short Status_TEMP;
	short Status_Low_P;
	short Status_High_P;
	short Status_AIR_L;
	int RR_Tyre_T;
	int RL_Tyre_T;
	int FR_Tyre_T;
	int FL_Tyre_T;
	int ST_Tyre_T;
	byte checksumhigh;

	byte checksumlow;

	short RR_Tyre_P;
	short RL_Tyre_P;
	short FR_Tyre_P;
	short FL_Tyre_P;
	short ST_Tyre_P;

	private TPMSDataHolder() {
	}

	/**
	 * Null until initInstance runs.
	 */
	static TPMSDataHolder tpmsDataHolder;

	/**
	 * Public, so it can be read and written directly as well as through the accessors.
	 */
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

	public static TPMSDataHolder getInstance() {
		return tpmsDataHolder;
	}

	/**
	 * True only when all seven status fields are zero; a single non-zero field, e.g. Status_Low_P
	 * = 1, makes it false.
	 */
	public boolean isStatusNormal() {

		return TPMS_Error == 0 && TPMS_NL == 0 && TPMS_Signal_Miss == 0 && Status_TEMP == 0 && Status_Low_P == 0 && Status_High_P == 0 && Status_AIR_L == 0;
	}

	public static void initInstance() {
		if (tpmsDataHolder == null) {

			tpmsDataHolder = new TPMSDataHolder();
		}
	}

	public int getTPMS_Error() {
		return TPMS_Error;
	}

	public void setTPMS_Error(int tPMS_Error) {
		TPMS_Error = tPMS_Error;
		
	}

	public short getTPMS_NL() {
		return TPMS_NL;
	}

	public void setTPMS_NL(short tPMS_NL) {
		TPMS_NL = tPMS_NL;
	}

	public short getTPMS_Signal_Miss() {
		return TPMS_Signal_Miss;
	}

	public void setTPMS_Signal_Miss(short tPMS_Signal_Miss) {
		TPMS_Signal_Miss = tPMS_Signal_Miss;
	}

	public short getStatus_TEMP() {
		return Status_TEMP;
	}

	public void setStatus_TEMP(short status_TEMP) {
		Status_TEMP = status_TEMP;
	}

	public short getStatus_Low_P() {
		return Status_Low_P;
	}

	public void setStatus_Low_P(short status_Low_P) {
		Status_Low_P = status_Low_P;
	}

	public short getStatus_High_P() {
		return Status_High_P;
	}

	public void setStatus_High_P(short status_High_P) {
		Status_High_P = status_High_P;
	}

	public short getStatus_AIR_L() {
		return Status_AIR_L;
	}

	public void setStatus_AIR_L(short status_AIR_L) {
		Status_AIR_L = status_AIR_L;
	}

	public int getRR_Tyre_T() {
		return RR_Tyre_T;
	}

	public void setRR_Tyre_T(int rR_Tyre_T) {
		RR_Tyre_T = rR_Tyre_T;
	}

	public int getRL_Tyre_T() {
		return RL_Tyre_T;
	}

	public void setRL_Tyre_T(int rL_Tyre_T) {
		RL_Tyre_T = rL_Tyre_T;
	}

	public int getFR_Tyre_T() {
		return FR_Tyre_T;
	}

	public void setFR_Tyre_T(int fR_Tyre_T) {
		FR_Tyre_T = fR_Tyre_T;
	}

	public int getFL_Tyre_T() {
		// Prints the raw value and its Utils.getSignedTemperature form for debugging. Any
		// exception from that call is caught and printed, so the getter still returns the raw
		// value.
		try {
			System.out.println("FL_Tyre_T" + FL_Tyre_T + "getSignedTemperature" + Utils.getSignedTemperature(FL_Tyre_T));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return FL_Tyre_T;
	}

	public void setFL_Tyre_T(int fL_Tyre_T) {
		FL_Tyre_T = fL_Tyre_T;
	}

	public int getST_Tyre_T() {
		return ST_Tyre_T;
	}

	public void setST_Tyre_T(int sT_Tyre_T) {
		ST_Tyre_T = sT_Tyre_T;
	}

	public short getRR_Tyre_P() {
		return RR_Tyre_P;
	}

	public void setRR_Tyre_P(short rR_Tyre_P) {
		RR_Tyre_P = rR_Tyre_P;
	}

	public short getRL_Tyre_P() {
		return RL_Tyre_P;
	}

	public void setRL_Tyre_P(short rL_Tyre_P) {
		RL_Tyre_P = rL_Tyre_P;
	}

	public short getFR_Tyre_P() {
		return FR_Tyre_P;
	}

	public void setFR_Tyre_P(short fR_Tyre_P) {
		FR_Tyre_P = fR_Tyre_P;
	}

	public short getFL_Tyre_P() {
		return FL_Tyre_P;
	}

	public void setFL_Tyre_P(short fL_Tyre_P) {
		FL_Tyre_P = fL_Tyre_P;
	}

	public short getST_Tyre_P() {
		return ST_Tyre_P;
	}

	public void setST_Tyre_P(short sT_Tyre_P) {
		ST_Tyre_P = sT_Tyre_P;

	}

}
