/*
 * Groups tire pressure monitoring codes into nested classes holding only compile-time constants,
 * which are read without any instance. Six of the classes share one tire index order, from front
 * left at 0 to spare at 4.
 */
package com.nortalix.util;

public class TirePressureConstances {

	/**
	 * Sensor learning status: 0 means every sensor is learnt; the other values name a tire whose
	 * sensor is not learnt.
	 */
	public class TPMS_NL {

		public static final int AllSensorLearnt = 0;
		public static final int FLTyreSensorNotLearnt = 1;
		public static final int FRTyreSensorNotLearnt = 2;
		public static final int RLTyreSensorNotLearnt = 4;
		public static final int SpareTyreSensorNotLearnt = 5;
		
		
	}
	
	/**
	 * Tire indices for a missing signal; rear right is 2 and rear left is 3.
	 */
	public class Signal_Miss {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}

	/**
	 * Same index order as Signal_Miss; each class below repeats it separately, so a change must be
	 * made in every one.
	 */
	public class Status_Low_P {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}
	public class Status_High_P {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}
	
	public class Status_AIR_L {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}
	
	public class Status_Temp {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}
	
	public class TPMS_Error {
		public static final int FrontLeftTyre = 0;
		public static final int FrontRightTyre = 1;
		public static final int RearRightTyre = 2;
		public static final int RearLeftTyre = 3;
		public static final int SpareTyre = 4;
		
	}

}
