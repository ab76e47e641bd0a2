/*
 * Keeps the latest audio state (source, volume, song, frequency, checksum bytes and an alert flag)
 * in a single shared instance that callers create with initInstance and read through getInstance.
 * Setters just store values; only setSource translates, turning a numeric source code into a
 * display label.
 */
package com.nortalix.data;

public class AudiodataHolder {
	
	
	private AudiodataHolder(){
	}
	
	/**
	 * Null until initInstance or setAudiodataHolder runs, so getInstance and getAudiodataHolder
	 * return null before then.
	 */
	static AudiodataHolder audiodataHolder;
	int Source_Control_Response_byte1;
	int Source_Control_Response_byte2;
	int intSource;
	String Source;
	int Frequency1;
	int Frequency2;
	/**
	 * Starts empty rather than null, so reading the song name before any update yields "".
	 */
	String SongName = "";
	int volumeLevel;
	byte checksumhigh;
	byte checksumlow;
	public boolean IsAlertNeeded = false;

	public String getSongName() {
		return SongName;
	}

	public void setSongName(String songName) {
		SongName = songName;
	}

	public int getVolumeLevel() {
		return volumeLevel;
	}

	public void setVolumeLevel(int volumeLevel) {
		this.volumeLevel = volumeLevel;
		System.out.println("volumeLevel  --  " + volumeLevel);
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
	
	public static AudiodataHolder getInstance() {
		return audiodataHolder;
	}

	public String getSource() {
		return Source;
	}
	
	public int getInt_Source() {
		return intSource;
	}
	
	/**
	 * The raw code is always kept in intSource. Codes 1 to 14 pick a label, e.g. 3 gives "Radio -
	 * AUTO FM" and 10 gives "BT Music", while any other code, 0 included, leaves Source as "".
	 */
	public void setSource(int source) {
		intSource=source;
		System.out.println("source " + source);
		String strsource = "";
		switch (source) {
		case 1:

			strsource ="Radio - FM1";
			break;
		case 2:

			strsource ="Radio - FM2";
			break;
		case 3:

			strsource ="Radio - AUTO FM";
			break;
		case 4:

			strsource ="Radio - AM1";
			break;
		case 5:

			strsource ="Radio - AUTO AM";
			break;
		case 6:

			strsource ="CD - Audio";
			break;

		case 7:

			strsource ="DVD";
			break;
			
		case 8:

			strsource ="USB - Audio";
			break;
			
		case 9:

			strsource ="IPOD";
			break;
			
		case 10:
			strsource ="BT Music";
			break;
		case 11:
			strsource ="AUX";
			break;
		case 12:
			strsource ="CD - Video";
			break;
		case 13:
			strsource ="USB - Video";
			break;
		case 14:
			strsource ="DVD - Video";
			break;
			

			
		}

		
		Source=strsource; 
	}

	public int getSource_Control_Response_byte1() {
		return Source_Control_Response_byte1;
	}

	public void setSource_Control_Response_byte1(int source_Control_Response_byte1) {
		Source_Control_Response_byte1 = source_Control_Response_byte1;
	}

	public int getSource_Control_Response_byte2() {
		return Source_Control_Response_byte2;
	}

	public void setSource_Control_Response_byte2(int source_Control_Response_byte2) {
		Source_Control_Response_byte2 = source_Control_Response_byte2;
	}

	public void setFrequency1(int frequency1) {
		System.out.println("source " + frequency1);
		Frequency1=frequency1;
	}
	/**
	 * Returns only Frequency1, widened to float; Frequency2 plays no part.
	 */
	public float getFrequency() {
		return Frequency1;
	}

	public void setFrequency2(int frequency) {
	 Frequency2=	frequency;
	}

	public static AudiodataHolder getAudiodataHolder() {
		return audiodataHolder;
	}

	public static void setAudiodataHolder(AudiodataHolder audiodataHolder) {
		AudiodataHolder.audiodataHolder = audiodataHolder;
	}

	public static void initInstance() {
		// Repeated calls keep the first instance, so state set earlier survives;
		// setAudiodataHolder can still replace it, even with null.
		if (audiodataHolder== null) {
			audiodataHolder= new AudiodataHolder();
		}
	}
	
}
