/*
 * Mutable holder for one list row, with its label, sub-text, icon resource ids, owner and vehicle
 * ids, line count, input type and path; rightIcon serves either as a 0/1 check state or as a
 * drawable id, depending on the screen.
 */
package com.nortalix.util;

public class VehicleListData {

	private String displyText = "";
	private String ownerid="";
	private String vehicleid="";
	private String displySubText = "";
	private int leftIcon = 0;
	private int rightIcon = 0;
	private int animateIcon = 0;
	private int maxlines;
	private int inputtype;
	private String path=null;
	
	
	/**
	 * Sets five fields; ownerid and vehicleid stay "", animateIcon, maxlines and inputtype stay 0.
	 */
	public VehicleListData(String displyText,
						 String displySubText,
						 int leftIcon,
						 int rightIcon,
						 String p){
	
		
		this.displyText = displyText;
		this.displySubText = displySubText;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.path=p;
	}

	public String getOwnerid() {
		return ownerid;
	}


	public void setOwnerid(String oid) {
		
		this.ownerid =oid;
	}
	public String getVehicleid() {
		return vehicleid;
	}


	public void setVehicleid(String vid) {
		
		this.vehicleid =vid;
	}

/**
 * Keeps the defaults: empty texts and ids, zero icons and counts, and a null path.
 */
public VehicleListData(){
		
	}
	
	public int getMaxlines() {
		return maxlines;
	}
	public void setMaxlines(int maxlines) {
		this.maxlines = maxlines;
	}
	public int getInputtype() {
		return inputtype;
	}
	
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}
	
	public int getanimateIcon() {
		return animateIcon;
	}

	public void setanimateIcon(int animateIcon) {
		this.animateIcon = animateIcon;
	}


	public String getDisplySubText() {
		return displySubText;
	}


	public void setDisplySubText(String displySubText) {
		this.displySubText = displySubText;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplyText() {
		return displyText;
	}

	public void setDisplyText(String displyText) {
		this.displyText = displyText;
	}

	public int getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(int leftIcon) {
		this.leftIcon = leftIcon;
	}

	/**
	 * Read by the adapters as the check state, where 1 means checked.
	 */
	public int getRightIcon() {
		return rightIcon;
	}

	public void setRightIcon(int rightIcon) {
		this.rightIcon = rightIcon;
	}

	/**
	 * Includes only the label and the two icon ids.
	 */
	@Override
	public String toString() {
		return "VehicleListData [displyText=" + displyText + ", leftIcon="
				+ leftIcon + ", rightIcon=" + rightIcon + "]";
	}
	
	
}
