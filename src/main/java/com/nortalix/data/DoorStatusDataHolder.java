/*
 * Keeps one shared record of the latest door status, its two checksum bytes and an alert flag,
 * reached through the static getInstance once initInstance has created it. The fields are plain
 * setters and getters with no synchronization.
 */
package com.nortalix.data;

/**
 * Singleton holding the last door status byte (bits 5..0: back right, back left, front right,
 * front left door, hood, back). getInstance returns null until initInstance has run.
 */
public class DoorStatusDataHolder {

	/**
	 * Read bit by bit; for example 0x04 has only bit 2 set, which Utils.isBitSet((byte) status, 2)
	 * reports as true.
	 */
	int status;
	byte checksumhigh;
	byte checksumlow;

	private DoorStatusDataHolder() {
	}

	static DoorStatusDataHolder doorStatusDataHolder;

	public boolean IsAlertNeeded = false;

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

	public static DoorStatusDataHolder getInstance() {
		return doorStatusDataHolder;
	}

	public static void initInstance() {
		// An existing instance is kept, so the last status survives repeated calls.
		if (doorStatusDataHolder == null) {

			doorStatusDataHolder = new DoorStatusDataHolder();
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
