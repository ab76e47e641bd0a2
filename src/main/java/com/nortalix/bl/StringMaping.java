/*
 * Maps display labels of audio sources and settings to fixed int codes through a static table
 * filled once at class load; getToken is the lookup and returns -1 for unknown labels.
 */
package com.nortalix.bl;

import java.util.HashMap;

public class StringMaping {
	
	    public static final int _VOLUME             =0;
	    public static final int _VIBRATION      =1;
	    public static final int _TONE          =2;
	    public static final int _UNIT        =3;
	    public static final int _Radio_FM1            =4;
	    public static final int _Radio_FM2             =5;
	    public static final int _Radio_FM_AST    =6;
	    public static final int _Radio_AM1         =7;
	    public static final int _Radio_AM_AST              =8;
	    public static final int _DTE_LIMIT          =17;
	    public static final int _CD_Audio      =9;
	    public static final int _DVD          =10;                                     
	    public static final int _iPOD         	 =11;
		public static final int _BT_Music          =12;
		public static final int _AUX                 =13;
		public static final int _CD_Video 		= 14;
		public static final int _USB_Video 		= 15;
		public static final int _DVD_Video 	    = 16;
		
		
		
 

		  /**
		   * Holds each label twice, as written and in upper case, so "iPOD" is found both as
		   * "iPOD" and as "IPOD".
		   */
		  private static HashMap<String, Integer> tokens = new HashMap<String, Integer>();

		  static {
		    addToken("VOLUME", _VOLUME);
		    addToken("VIBRATION", _VIBRATION);
		    addToken("TONE",_TONE);
		    addToken("UNIT UK/US",_UNIT);
		    addToken("Radio - FM1",_Radio_FM1);
		    addToken("Radio - FM2",_Radio_FM2);
		    addToken("Radio - FM AST",_Radio_FM_AST);
		    addToken("Radio - AM1",_Radio_AM1);
		    addToken("Radio - AM AST",_Radio_AM_AST);
		    addToken("DTE LIMIT",_DTE_LIMIT);
		    addToken("CD - Audio",_CD_Audio);
		    addToken("DVD",_DVD);
		    addToken("iPOD",_iPOD);
		    addToken("BT Music",_BT_Music);
		    addToken("AUX",_AUX);
		    addToken("CD - Video",_CD_Video);
		    addToken("USB - Video",_USB_Video);
		    addToken("DVD - Video",_DVD_Video);
		    		   
		  }

		  private static void addToken(String token, int value) {
			    tokens.put(token, value);
			    tokens.put(token.toUpperCase(), value);
			  }
		  
		  /**
		   * Lookup is exact apart from that upper-case copy: "Radio - FM1" and "RADIO - FM1" give
		   * 4, but "radio - fm1" gives -1. Labels made by AudiodataHolder.setSource such as "Radio
		   * - AUTO FM" or "USB - Audio" are not keys and also give -1. Its numbers also differ
		   * from these codes, e.g. its 1 for FM1 against 4 here.
		   */
		  public static int getToken(String s) {
			    Integer o = tokens.get(s);
			    
			    if (o != null) {
			      return o;
			    }

			    return(-1);
			  }
		
		  
		  
	
	
	
	
}
