/*
 * Sends protocol packets to the Bluetooth service on short-lived background threads and computes
 * the CRC-16 checksum for a packet. Each send method starts a new thread that may sleep, then
 * writes a packet built by the shared parser in AppConstants to the BluetoothXUVService instance,
 * so that parser must be assigned first. The startup notification repeats until
 * AppConstants.isAckforStartup becomes true, at most five times. The request methods sleep 0, 0.5,
 * 1, 1.5 or 2 seconds, so calls made together reach the service in a staggered order.
 */
package com.nortalix.util;

import android.widget.ImageView;

import com.nortalix.R;

public class AcknackUtility {
	/**
	 * Generator polynomial used by getChecksum; 0x1021 is the common CCITT polynomial.
	 */
	static int CRC16_POLY = 0x1021;
	/**
	 * Number of sends made by the current startup retry thread; reset each time a new retry thread
	 * is started.
	 */
	static int countforstartup=0;

	/**
	 * Waits 2 s, then sends a startup notification every 20 s while no startup acknowledgement has
	 * been recorded, stopping early if the service instance is null.
	 */
	public static void sendAppStartupnotificationAsync()
	{ countforstartup=0;
		Thread threadforstartupcheck=new Thread(new Runnable() {
			

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				while (AppConstants.isAckforStartup == false) {
					// The count is checked before each send, so sends happen at counts 0 to 4:
					// five at most, the last about 82 s (2 + 4 × 20) after the start.
					if (countforstartup == 5) {
						break;
					}
					countforstartup++;
					if(BluetoothXUVService.getInstance()==null)break;
					BluetoothXUVService.getInstance().write(
							AppConstants.ultraHexParserForXUV
									.generatePacketForStartUpNotification(true));
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		threadforstartupcheck.start();
	}
	
	/**
	 * The IDs are cast to byte, keeping only the low 8 bits, so a featureID of 260 would go out as
	 * 4; the NACK method below narrows them the same way.
	 */
	public static void sendAckAsync(final int featureID, final int functionname, final byte[] received_data)
	{
		Thread thread1 = new Thread(new Runnable() {
		
		@Override
		public void run() {
			System.out.println(" Sending Acknowledge_ID ");
			BluetoothXUVService.getInstance().write(
					AppConstants.ultraHexParserForXUV
							.generatePacketForAck((byte) featureID, (byte) functionname,
									received_data));
		}
	});
	 	thread1.start();
	}
	public static void sendNackAsync(final int featureID, final int functionname,
			final byte[] received_data)
	{
		Thread threadnack = new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println(" Sending NackAcknowledge_ID ");
				BluetoothXUVService.getInstance().write(
						AppConstants.ultraHexParserForXUV
								.generatePacketForNAck((byte) featureID,
										(byte) functionname, received_data));
			}
		});
		 threadnack.start();
	}
	public static byte[] getChecksum(byte[] data) {

		byte[] chk = new byte[2];

		// CRC-16 over the header and payload; data[7] holds the payload length
		// The length byte is read unsigned, 0 to 255.
		int count = (data.length > 7 ? data[7] & 0xff : 0) + 7 + 2;
		if (count < 1) {
			count = 1;
		}
		if (count > data.length + 1) {
			count = data.length + 1;
		}
		int i, j = 0;
		int crc = 0;
		// Pre-decrement runs the body count - 1 times: with data[7] = 3, count is 12 and bytes 0
		// to 10 (8 header bytes plus 3 payload bytes) are hashed; an array shorter than that is
		// hashed whole, and an empty array leaves count at 1 and returns 0x0000.
		while (--count != 0) {
			// A negative byte sign-extends, but the extra bits lie above bit 15; left shifts never
			// move them down and only bit 15 is tested, so the low 16 bits match an unsigned
			// computation.
			crc = crc ^ (data[j++] << 8);
			for (i = 0; i < 8; ++i) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ CRC16_POLY;
				} else {
					crc = (crc << 1);
				}
			}
		}

		// The checksum is returned high byte first, in chk[0].
		chk[1] =(byte) (crc & 0xFF);

		chk[0] =(byte) (crc>>8 & 0xFF);

		return chk;
	}
	/**
	 * Shows offline for STATE_NONE and online for STATE_CONNECTED. Any other state, or no service instance,
	 * leaves the image unchanged.
	 */
	public static void setBlueToothImage(ImageView bt)
	{
		if(BluetoothXUVService.getInstance() !=null)
		{
			if(BluetoothXUVService.getInstance().getState()==BluetoothXUVService.STATE_NONE)
			{
				bt.setImageResource(R.drawable.offlineselector);
			}
			if(BluetoothXUVService.getInstance().getState()==BluetoothXUVService.STATE_CONNECTED)
			{
				bt.setImageResource(R.drawable.onlineselector);
			}
		}
		
	}
	/**
	 * Waits 0.5 s before requesting climate info.
	 */
	public static void sendReqForClimate()
	{
		Thread threadforclimate=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BluetoothXUVService.getInstance().write(AppConstants.ultraHexParserForXUV
						.generatePacketForClimate());	
			}
		});
		threadforclimate.start();
	}
	/**
	 * Sends the vehicle info request with no delay.
	 */
	public static void sendReqForVehicleInfo()
	{
		Thread threadforvehicleinfo=new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println(" Sending Acknowledge_ID ");
				BluetoothXUVService.getInstance().write(AppConstants.ultraHexParserForXUV
						.generatePacketForVehicleInfo());
							
			}
		});
		threadforvehicleinfo.start();
	}
	
	/**
	 * Waits 2 s before requesting audio control data.
	 */
	public static void sendReqAudioControl()
	{
		Thread threadforaudio=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				System.out.println(" Sending Acknowledge_ID ");
				BluetoothXUVService.getInstance().write(AppConstants.ultraHexParserForXUV
						.generatePacketForAudioControl());
							
			}
		});
		threadforaudio.start();
	}
	/**
	 * Waits 1 s before requesting song info.
	 */
	public static void sendReqForSongInfo()
	{
	Thread threadforsonginfo=new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(" Sending Acknowledge_ID ");
			BluetoothXUVService.getInstance().write(AppConstants.ultraHexParserForXUV
					.generatePacketForSongInfo());
						
		}
	});
	threadforsonginfo.start();
	}
/**
 * Waits 1.5 s before sending the volume control request.
 */
public static void sendReqForVolumeControlReq()
{
	Thread threadfordummyreq=new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(" Sending Acknowledge_ID ");
			BluetoothXUVService.getInstance().write(AppConstants.ultraHexParserForXUV
					.generatePacketForVolumeControlReq());
						
		}
	});
	threadfordummyreq.start();
}
}
