/*
 * Keeps the latest climate-control state in a single shared instance built by initInstance. Status
 * fields are stored as given. The two temperature setters turn a raw byte-sized reading into
 * degrees through lookup tables that the constructor fills before any setter can run.
 */
package com.nortalix.data;

import java.util.HashMap;

public class ClimateDataHolder {

	static ClimateDataHolder climateDataHolder;
	int Status_AC;
	double IN_TEMP;
	int Status_Mode;
	int Status_ECON;
	int Status_Auto;
	int Status_REC;
	int Status_Blwr;
	int OUT_TEMP;
	byte checksumhigh;
	byte checksumlow;
	public boolean IsAlertNeeded = false;
	
	
	private ClimateDataHolder() {
		init_TEMPIN_values();
		init_TEMPOUT_values();
	}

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
	
	public static ClimateDataHolder getInstance() {
		return climateDataHolder;
	}

	public static void initInstance() {
		// Only the first call builds the instance and its tables; later calls keep it.
		if (climateDataHolder == null) {
			climateDataHolder = new ClimateDataHolder();
		}
	}
	
	public int getStatus_AC() {
		return Status_AC;
	}
	public void setStatus_AC(int status_AC) {
		Status_AC = status_AC;
	}
	
	public int getStatus_Mode() {
		return Status_Mode;
	}
	public void setStatus_Mode(int status_Mode) {
		Status_Mode = status_Mode;
	}
	
	public int getStatus_ECON() {
		return Status_ECON;
	}
	public void setStatus_ECON(int status_ECON) {
		Status_ECON = status_ECON;
	}
	
	public int getStatus_Auto() {
		return Status_Auto;
	}
	public void setStatus_Auto(int status_Auto) {
		Status_Auto = status_Auto;
	}
	
	public int getStatus_REC() {
		return Status_REC;
	}
	public void setStatus_REC(int status_REC) {
		Status_REC = status_REC;
	}
	
	public int getStatus_Blwr() {
		return Status_Blwr;
	}
	public void setStatus_Blwr(int status_Blwr) {
		Status_Blwr = status_Blwr;
	}
	
	public int getOUT_TEMP() {
		return OUT_TEMP;
	}
	public void setOUT_TEMP(int oUT_TEMP) {
		
		// Converting to hex and parsing it back gives the same number for any non-negative value,
		// so the key is the raw reading, e.g. 65 becomes 25 degrees.
		String string = Integer.toHexString(oUT_TEMP);
		OUT_TEMP=tempOUT.get(Integer.parseInt(string, 16));
		
	}
	
	
	
	public double getIN_TEMP() {
		return IN_TEMP;
	}
	public void setIN_TEMP(int iN_TEMP) {
		String string = Integer.toHexString(iN_TEMP);
		// Inside temperature uses the half-degree table: raw 130 gives 25.0.
		IN_TEMP=tempIN.get(Integer.parseInt(string, 16));
		System.out.println("in temp-- " + iN_TEMP);
	}
	
	
	public HashMap<Integer, Integer> tempOUT = new HashMap<Integer, Integer>();
	public HashMap<Integer, Double> tempIN = new HashMap<Integer, Double>();

	public void init_TEMPOUT_values() {
		int j = -40;
		// Keys run from 0 to 254, one degree per step starting at -40, so key 254 gives 214.
		for (int i = 0; i < 0xFF; i++) {
			tempOUT.put(i, j);
			j++;
		}
	}
	
	public void init_TEMPIN_values() {
		double j = -40.0;
		// Same key range in half-degree steps from -40.0, so key 254 gives 87.0.
		for (int i = 0; i < 0xFF; i++) {
			tempIN.put(i, j);
			j = j + 0.5;
		}
	}
	
	
	
	
}
