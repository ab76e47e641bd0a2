/*
 * Lookup tables keyed by the decimal string of a raw value from 0 to 254: init_psi_values maps j
 * to j / 4 (e.g. "100" to 25.0), and init_temp_values maps j to j - 40 (e.g. "65" to 25). Key
 * "255" is not filled, so get returns null for it. initInstance replaces the instance on each
 * call, and the tables stay empty until the init methods run.
 */
package com.nortalix.data;

import java.util.HashMap;

public class TPMSValueConstants {
	public HashMap<String, Double> psi = new HashMap<String, Double>();
	public HashMap<String, Integer> temp=new HashMap<String, Integer>();

	static TPMSValueConstants tpmsValueConstants;

	public static void initInstance() {

		tpmsValueConstants = new TPMSValueConstants();

	}

	public static TPMSValueConstants getTPMSValueConstantInstance() {

		return tpmsValueConstants;
	}

	private TPMSValueConstants() {

	}

	public void init_psi_values() {
		double i = 0.0;
		for (int j = 0; j < 255; j++) {
			psi.put("" + j, i);
			i = i + 1.0 / 4;
		}
	}
	public void init_temp_values(){
		int i = -40;
		for (int j = 0; j < 255; j++) {
			temp.put("" + j,i);
			i = i + 1;
		}
	}

}
