/*
 * Turns incoming byte frames into updates of the app's singleton data holders, answers each with
 * an ack or nack, and broadcasts the changes to Observable observers. A frame holds its message
 * type at byte 4, feature at byte 5, function at byte 6, payload length at byte 7 and the payload
 * from byte 8, followed by two checksum bytes. parseReceivedData drops frames too short for that
 * layout and dispatches by type. Notify/response frames go to DoActionFor_AHU_Notify_and_Response,
 * which picks a payload decoder by feature and function; the decoder fills its holder, checks the
 * checksum and sends the reply, and the caller then notifies observers. The generatePacketFor
 * methods build outgoing 12-byte frames in the same layout with a one-byte payload.
 */
package com.nortalix.bl;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nortalix.data.AudiodataHolder;
import com.nortalix.data.ClimateDataHolder;
import com.nortalix.data.DBAdapter;
import com.nortalix.data.DoorStatusDataHolder;
import com.nortalix.data.SpeedRPMDataHolder;
import com.nortalix.data.TPMSDataHolder;
import com.nortalix.data.VehicleInfodataHolder;
import com.nortalix.data.WarningsDataHolder;
import com.nortalix.sa.InfotainmentClientService;
import com.nortalix.util.AcknackUtility;
import com.nortalix.util.AppConstants;
import com.nortalix.util.BluetoothXUVService;
import com.nortalix.util.Utils;

import java.util.Observable;

/**
 * Every notifyObservers call here is preceded by setChanged, because java.util.Observable delivers
 * nothing unless its changed flag is set and clears the flag after each delivery; two
 * notifications in a row therefore need two setChanged calls.
 */
public class UltraHexParserForXUV extends Observable {
	/**
	 * These hold the latest delayed re-request threads for volume and vehicle info. A new matching
	 * frame interrupts the one still sleeping, so at most one re-request of each kind is waiting
	 * at a time.
	 */
	Thread thread_for_volume = null;
	Thread thread_for_vehicle = null;
	/**
	 * Set to true by both re-request threads after they write; in this class it is read only for
	 * log output.
	 */
	boolean datafromnak = false;

	/**
	 * Used to reach the NotificationManager and to open DBAdapter for the DTE threshold.
	 */
	Context ct;

	public UltraHexParserForXUV(Context context) {
		this.ct = context;
	}

	/**
	 * A frame is complete when its length byte (index 7) is non-negative and at least one byte
	 * follows the two checksum bytes at len+8 and len+9. Length bytes of 0x80 or more are negative
	 * as Java bytes and are rejected. Example: length 1 puts the checksum at 9 and 10, so 11 bytes
	 * are needed. Any accepted frame has at least 10 bytes, so index 8 can always be read.
	 */
	private static boolean isFrameComplete(byte[] data) {
		return data != null && data.length > 8 && data[7] >= 0 && data[7] + 7 + 2 < data.length;
	}

	/**
	 * True when indices from through from+count-1 exist; for example hasBytes(data, 8, 17) needs
	 * at least 25 bytes. Callers check this before a decoder reads fixed offsets past byte 8.
	 */
	private static boolean hasBytes(byte[] data, int from, int count) {
		return data != null && from >= 0 && count >= 0 && from + count <= data.length;
	}

	/**
	 * Returns the type byte as an int for the five known values 0x01, 0x02, 0x10, 0x11 and 0x21,
	 * and 0 for anything else. The builders below write 0x01 here for an ack and 0x02 for a nack.
	 */
	int getPacketRequestResponseType(byte[] received_data, int byteno) {
		int functionname = 0;
		switch (received_data[byteno]) {
		case 0x01:
			functionname = 1;
			break;
		case 0x02:
			functionname = 2;
			break;
		case 0x10:
			functionname = 16;
			break;
		case 0x11:
			functionname = 17;
			break;
		case 0x21:
			functionname = 33;
			break;
		default:
			break;
		}
		return functionname;
	}

	/**
	 * Maps feature bytes 1 to 4 to the same int. Every other byte maps to 0, including bytes that
	 * read as negative.
	 */
	int getFeatureName(byte[] received_data, int byteno) {
		int functionname = 0;
		switch (received_data[byteno]) {
		case 0x01:
			functionname = 1;
			break;
		case 0x02:
			functionname = 2;
			break;
		case 0x03:
			functionname = 3;
			break;
		case 0x04:
			functionname = 4;
			break;
		default:
			break;
		}
		return functionname;
	}

	/**
	 * Maps function bytes 1 to 6 to the same int and anything else to 0. It also decodes the
	 * function byte for the vehicle info and climate features.
	 */
	int getFunctionNameForAlert(byte[] received_data, int byteno) {
		int functionname = 0;
		switch (received_data[byteno]) {
		case 0x01:
			functionname = 1;
			break;
		case 0x02:
			functionname = 2;
			break;
		case 0x03:
			functionname = 3;
			break;
		case 0x04:
			functionname = 4;
			break;
		case 0x05:
			functionname = 5;
			break;
		case 0x06:
			functionname = 6;
			break;
		default:
			break;
		}
		return functionname;
	}

	/**
	 * Same mapping, limited to 1 to 3; any other byte yields 0.
	 */
	int getFunctionNameForAudioControls(byte[] received_data, int byteno) {
		int functionname = 0;
		switch (received_data[byteno]) {
		case 0x01:
			functionname = 1;
			break;
		case 0x02:
			functionname = 2;
			break;
		case 0x03:
			functionname = 3;
			break;

		default:
			break;
		}
		return functionname;
	}

	/**
	 * Decodes the single status byte at byteno into DoorStatusDataHolder, creating the singleton
	 * first. It then replies to the frame and notifies observers with the holder itself. Observers
	 * are notified whether or not the checksum matched.
	 */
	void getDoorStatus(byte[] received_data, int byteno, Handler mHandler) {

		DoorStatusDataHolder.initInstance();

		int calculated_value = received_data[byteno];

		DoorStatusDataHolder.getInstance().setStatus(calculated_value);
		byte[] datachk = AcknackUtility.getChecksum(received_data);
		DoorStatusDataHolder.getInstance().setChecksumhigh(datachk[0]);
		DoorStatusDataHolder.getInstance().setChecksumlow(datachk[1]);
		// The frame's checksum sits right after the payload. With length byte n at index 7, the
		// high byte is at n+8 and the low byte at n+9; for example, n = 1 puts them at 9 and 10.
		// The comparison reads back the pair just stored on the singleton.
		if (received_data[received_data[7] + 7 + 1] == DoorStatusDataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == DoorStatusDataHolder.getInstance().getChecksumlow()) {
			// On a match the ack goes out through AcknackUtility. On a mismatch a nack packet is
			// built here and written straight to the Bluetooth service; both echo the frame's
			// feature and function bytes.
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);

			BluetoothXUVService.getInstance().write(bytes);
		}

		// setIsAlertNeeded is set before notifyObservers, so observers already see the flag when
		// they are called.
		setChanged();
		DoorStatusDataHolder.getInstance().setIsAlertNeeded(true);
		notifyObservers(DoorStatusDataHolder.getInstance());
		Log.v("in door open", "notifying");

	}

	/**
	 * Replies to the frame, then returns the raw status byte. The caller treats 0 as no service
	 * due and any other value, negative ones included, as an alert.
	 */
	int getStatus_Service(byte[] received_data, int byteno) {
		int calculated_value = received_data[byteno];
		byte[] datachk = AcknackUtility.getChecksum(received_data);
		if (received_data[received_data[7] + 7 + 1] == datachk[0]
				&& received_data[received_data[7] + 7 + 2] == datachk[1]) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);

			BluetoothXUVService.getInstance().write(bytes);
		}

		return calculated_value;
	}

	/**
	 * Reads 17 bytes from byteno (offsets 0 to 16), so the caller checks hasBytes(received, 8, 17)
	 * first. Offsets 0 to 6 are status bytes. Offsets 7 to 11 are tyre temperatures and 12 to 16
	 * are tyre pressures, in the order FL, FR, RR, RL, ST.
	 */
	TPMSDataHolder getTPMSDataHolder(TPMSDataHolder tpmsDataHolder, byte[] received_data, int byteno) {

		tpmsDataHolder.setTPMS_Error(received_data[byteno]);
		tpmsDataHolder.setTPMS_NL(received_data[byteno + 2]);
		// Signal_Miss comes from offset 1 and NL from offset 2, so the setter order here differs
		// from the byte order.
		tpmsDataHolder.setTPMS_Signal_Miss(received_data[byteno + 1]);
		tpmsDataHolder.setStatus_TEMP(received_data[byteno + 5]);
		tpmsDataHolder.setStatus_Low_P(received_data[byteno + 3]);
		tpmsDataHolder.setStatus_High_P(received_data[byteno + 4]);
		tpmsDataHolder.setStatus_AIR_L(received_data[byteno + 6]);
		// Temperatures are masked to 0 to 255, so 0xC8 is stored as 200 rather than -56. The
		// pressure and status bytes are passed on as signed values.
		tpmsDataHolder.setFL_Tyre_T(received_data[byteno + 7] & 0xff);
		tpmsDataHolder.setFR_Tyre_T(received_data[byteno + 8] & 0xff);
		tpmsDataHolder.setRR_Tyre_T(received_data[byteno + 9] & 0xff);
		tpmsDataHolder.setRL_Tyre_T(received_data[byteno + 10] & 0xff);
		tpmsDataHolder.setST_Tyre_T(received_data[byteno + 11] & 0xff);
		tpmsDataHolder.setFL_Tyre_P(received_data[byteno + 12]);
		tpmsDataHolder.setFR_Tyre_P(received_data[byteno + 13]);
		tpmsDataHolder.setRR_Tyre_P(received_data[byteno + 14]);
		tpmsDataHolder.setRL_Tyre_P(received_data[byteno + 15]);
		tpmsDataHolder.setST_Tyre_P(received_data[byteno + 16]);
		byte[] datachk = AcknackUtility.getChecksum(received_data);
		tpmsDataHolder.setChecksumhigh(datachk[0]);
		tpmsDataHolder.setChecksumlow(datachk[1]);
		// The caller passes the TPMSDataHolder singleton, so reading the checksum back through
		// getInstance sees the pair set just above.
		if (received_data[received_data[7] + 7 + 1] == TPMSDataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == TPMSDataHolder.getInstance().getChecksumlow()) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);

			BluetoothXUVService.getInstance().write(bytes);
		}
		return tpmsDataHolder;
	}

	/**
	 * Reads 8 bytes from byteno, matching the caller's hasBytes(received, 8, 8) check. The first
	 * six are status bytes; the inside and outside temperatures are at offsets 6 and 7.
	 */
	ClimateDataHolder getClimateDataHolder(ClimateDataHolder climateDataHolder, byte[] received_data, int byteno) {

		climateDataHolder.setStatus_Blwr(received_data[byteno]);
		climateDataHolder.setStatus_Mode(received_data[byteno + 1]);
		climateDataHolder.setStatus_ECON(received_data[byteno + 2]);
		climateDataHolder.setStatus_Auto(received_data[byteno + 3]);
		climateDataHolder.setStatus_AC(received_data[byteno + 4]);
		climateDataHolder.setStatus_REC(received_data[byteno + 5]);
		// Only the two temperatures are masked to 0 to 255; the status bytes keep their signed
		// value.
		climateDataHolder.setIN_TEMP(received_data[byteno + 6] & 0xff);
		climateDataHolder.setOUT_TEMP(received_data[byteno + 7] & 0xff);

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		climateDataHolder.setChecksumhigh(datachk[0]);
		climateDataHolder.setChecksumlow(datachk[1]);

		if (received_data[received_data[7] + 7 + 1] == ClimateDataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == ClimateDataHolder.getInstance().getChecksumlow()) {
			System.out.println("Sent ack for climate");
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {
			System.out.println("Sent Nack for climate");
			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return climateDataHolder;
	}

	/**
	 * Reads 7 bytes from byteno, matching the caller's hasBytes(received, 8, 7). These are wipe,
	 * park and lamp status, then DTE and mileage, each as separate high and low bytes stored
	 * unmasked.
	 */
	VehicleInfodataHolder getVehicleInfodataHolder(VehicleInfodataHolder vehicleInfodataHolder, byte[] received_data,
			int byteno) {

		vehicleInfodataHolder.setStatus_WIPE(received_data[byteno]);
		vehicleInfodataHolder.setStatus_Park(received_data[byteno + 1]);
		vehicleInfodataHolder.setStatus_LAMP(received_data[byteno + 2]);
		vehicleInfodataHolder.setDTE_High(received_data[byteno + 3]);
		vehicleInfodataHolder.setDTE_Low(received_data[byteno + 4]);
		Log.i("", "dte high=>" + received_data[byteno + 3]);
		Log.i("", "dte low=>" + received_data[byteno + 4]);
		vehicleInfodataHolder.setMileage_High(received_data[byteno + 5]);
		vehicleInfodataHolder.setMileage_Low(received_data[byteno + 6]);

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		vehicleInfodataHolder.setChecksumhigh(datachk[0]);
		vehicleInfodataHolder.setChecksumlow(datachk[1]);
		if (received_data[received_data[7] + 7 + 1] == VehicleInfodataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == VehicleInfodataHolder.getInstance().getChecksumlow()) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return vehicleInfodataHolder;
	}

	/**
	 * Combines two bytes big-endian into an unsigned 16-bit speed from 0 to 65535. Both bytes are
	 * masked, so a high byte of 0x80 or more does not make the result negative.
	 */
	SpeedRPMDataHolder getSpeedRPMDataHolder(SpeedRPMDataHolder speedRPMDataHolder, byte[] received_data, int byteno) {
		int shift_value = 8;
		int calculated_value = received_data[byteno] & 0xff;
		calculated_value = calculated_value << shift_value;
		System.out.println("");
		// Example: bytes 0x01 and 0x2C give (1 << 8) | 44 = 300.
		calculated_value = calculated_value | (received_data[byteno + 1] & 0xff);
		speedRPMDataHolder.setSpeed(calculated_value);

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		speedRPMDataHolder.setChecksumhigh(datachk[0]);
		speedRPMDataHolder.setChecksumlow(datachk[1]);

		if (received_data[received_data[7] + 7 + 1] == SpeedRPMDataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == SpeedRPMDataHolder.getInstance().getChecksumlow()) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return speedRPMDataHolder;
	}

	/**
	 * A zero at byte 8, or fewer than five bytes from byteno, gets a nack through AcknackUtility
	 * and leaves the holder unchanged. Otherwise the source and two response bytes are stored, the
	 * frequency is decoded, and the frame is acked or nacked on its checksum. Byte 8 is checked
	 * directly, whatever byteno is.
	 */
	AudiodataHolder getAudio_Control_Notification(AudiodataHolder audiodataHolder, byte[] received_data, int byteno) {

		System.out.println("audio data bit=>" + received_data[8]);
		if (received_data[8] == 0 || !hasBytes(received_data, byteno, 5)) {

			AcknackUtility.sendNackAsync(received_data[5], received_data[6], received_data);
			return audiodataHolder;
		} else {

			audiodataHolder.setSource(received_data[byteno]);
			audiodataHolder.setSource_Control_Response_byte1(received_data[byteno + 1]);
			audiodataHolder.setSource_Control_Response_byte2(received_data[byteno + 2]);
			int shift_value = 8;
			// The frequency is big-endian over offsets 3 and 4; for example, 0x03 and 0x7A give
			// 768 + 122 = 890.
			int calculated_value = received_data[byteno + 3] & 0xff;

			calculated_value = calculated_value << shift_value;
			calculated_value = calculated_value | (received_data[byteno + 4] & 0xff);
			audiodataHolder.setFrequency1(calculated_value);

			byte[] datachk = AcknackUtility.getChecksum(received_data);
			audiodataHolder.setChecksumhigh(datachk[0]);
			audiodataHolder.setChecksumlow(datachk[1]);
			if (received_data[received_data[7] + 7 + 1] == AudiodataHolder.getInstance().getChecksumhigh()
					&& received_data[received_data[7] + 7 + 2] == AudiodataHolder.getInstance().getChecksumlow()) {
				AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

			} else {

				byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
				BluetoothXUVService.getInstance().write(bytes);
			}
		}
		return audiodataHolder;
	}

	/**
	 * Replies first, then returns the byte after byteno as the volume. The value is signed, so
	 * 0xFF comes back as -1. The caller checks hasBytes(received, 8, 2), so that byte exists.
	 */
	int getCurrentVolumeLevel(byte[] received_data, int byteno) {

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		if (received_data[received_data[7] + 7 + 1] == datachk[0]
				&& received_data[received_data[7] + 7 + 2] == datachk[1]) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return received_data[byteno + 1];
	}

	/**
	 * The checksum pair is read from AudiodataHolder rather than computed here. The caller must
	 * therefore store the frame's checksum on the holder before calling, as the SongInfo branch
	 * does.
	 */
	String getCurrentSong(byte[] received_data, int byteno) {
		if (received_data[received_data[7] + 7 + 1] == AudiodataHolder.getInstance().getChecksumhigh()
				&& received_data[received_data[7] + 7 + 2] == AudiodataHolder.getInstance().getChecksumlow()) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		String Str = new String();
		// Text is read from byte 9 up to byte 31, a NUL or the end of the payload, whichever comes
		// first, so at most 23 characters; byteno is not used. Bytes of 0x80 or more cast to chars
		// from 0xFF80 up, and the regex below strips them.
		for (int i = 9; i < 32 && i < (received_data[7] & 0xff) + 8; i++) {
			if ((char) received_data[i] == 0)
				break;
			Str = Str.concat(Character.toString((char) received_data[i]));
			System.out.println("Str---   " + Str);
		}
		return Str.replaceAll("[^\\x00-\\x7F]", "");
	}

	/**
	 * Replies, then returns the raw signed byte at byteno; the caller counts 1 to 15 as worn.
	 */
	int getBrake_Pad_Worn_Out_data(byte[] received_data, int byteno) {

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		if (received_data[received_data[7] + 7 + 1] == datachk[0]
				&& received_data[received_data[7] + 7 + 2] == datachk[1]) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return received_data[byteno];
	}

	/**
	 * Makes sure the VehicleInfodataHolder singleton exists, because the ParkLamp branch writes
	 * the returned value into it right after this call.
	 */
	int getPark_Lamp_Notification(byte[] received_data, int byteno) {

		if (VehicleInfodataHolder.getInstance() == null)
			VehicleInfodataHolder.initInstance();

		byte[] datachk = AcknackUtility.getChecksum(received_data);
		if (received_data[received_data[7] + 7 + 1] == datachk[0]
				&& received_data[received_data[7] + 7 + 2] == datachk[1]) {
			AcknackUtility.sendAckAsync(received_data[5], received_data[6], received_data);

		} else {

			byte[] bytes = generatePacketForNAck(received_data[5], received_data[6], received_data);
			BluetoothXUVService.getInstance().write(bytes);
		}
		return received_data[byteno];
	}

	/**
	 * Routes a notify/response frame by feature byte 5 and function byte 6. The checks are
	 * separate ifs rather than else-if chains. Each branch decodes from byte 8 and lets the
	 * decoder reply, then notifies with either a holder or an AppConstants value.
	 */
	void DoActionFor_AHU_Notify_and_Response(byte[] received, Handler mHandler) {
		// feature 1: alerts
		if (AppConstants.FeatureName.Alerts == getFeatureName(received, 5)) {

			// getDoorStatus notifies with the holder first; the notification below then adds a
			// show or hide signal for the icon.
			if (AppConstants.Alerts.DoorOpenAlert == getFunctionNameForAlert(received, 6)) {
				getDoorStatus(received, 8, mHandler);
				if (DoorStatusDataHolder.getInstance() != null && DoorStatusDataHolder.getInstance().getStatus() == 0) {
					setChanged();
					// status 0: door closed, hide icon
					notifyObservers(AppConstants.WarningsNotify.DoorOpen);
				} else {
					setChanged();
					// door open, show icon
					notifyObservers(AppConstants.WarningsNotify.AlertDoorOpen);
				}
			}
			if (AppConstants.Alerts.BrakePadWornOut == getFunctionNameForAlert(received, 6)) {
				int brakePad = getBrake_Pad_Worn_Out_data(received, 8);
				// Example: 3 marks the pads worn and sends both alert values. A value of 0, 16 or
				// any byte of 0x80 or more (negative in Java) clears the flag and cancels the
				// system notification with id _Break_pad_worn.
				if (brakePad >= 1 && brakePad <= 15) {
					if (VehicleInfodataHolder.getInstance() == null)
						VehicleInfodataHolder.initInstance();
					VehicleInfodataHolder.getInstance().setBreakpad_worn(1);
					setChanged();
					notifyObservers(AppConstants.Alerts.BrakePadWornOut);
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.AlertBrakePadWorn);
					System.out.println("--BrakePadWornOut   data recived--");
				} else {
					if (VehicleInfodataHolder.getInstance() == null) {
						VehicleInfodataHolder.initInstance();
					}
					VehicleInfodataHolder.getInstance().setBreakpad_worn(0);
					((NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE))
							.cancel(AppConstants._Break_pad_worn);
					setChanged();
					notifyObservers(AppConstants._Break_pad_worn);
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.BrakePadWorn);

				}
			}
			// A status of 0 cancels the _Service_Due notification and sends the non-alert values;
			// any other status sends the alert values.
			if (AppConstants.Alerts.ServiceAlert == getFunctionNameForAlert(received, 6)) {
				if (getStatus_Service(received, 8) == 0) {
					((NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE))
							.cancel(AppConstants._Service_Due);

					setChanged();
					notifyObservers(AppConstants._Service_Due);
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.ServiceDue);
				} else {
					setChanged();
					notifyObservers(AppConstants.Alerts.ServiceAlert);
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.AlertServiceDue);
				}
			}

			// When the frame is too short for the 17 TPMS bytes, this branch is skipped and no ack
			// or nack is sent for the frame.
			if (AppConstants.Alerts.TPMSAlert == getFunctionNameForAlert(received, 6) && hasBytes(received, 8, 17)) {
				TPMSDataHolder.initInstance();
				TPMSDataHolder tpmsDataHolder = getTPMSDataHolder(TPMSDataHolder.getInstance(), received,
						8);
				TPMSDataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(tpmsDataHolder);
				System.out.println("--TPMSAlert   data recived--");
			}
			if (AppConstants.Alerts.ParkLamp == getFunctionNameForAlert(received, 6)) {
				int parkLamp = getPark_Lamp_Notification(received, 8);
				// Copies the park lamp byte into Status_Park, then notifies with the ParkLamp
				// constant rather than the holder.
				VehicleInfodataHolder.getInstance().setStatus_Park(parkLamp);
				setChanged();
				notifyObservers(AppConstants.Alerts.ParkLamp);
			}

		}
		// feature 2: vehicle info
		if (AppConstants.FeatureName.VehicleInfo == getFeatureName(received, 5)) {

			// Needs 7 payload bytes. Besides being decoded, each such frame schedules a fresh
			// vehicle info request one second later.
			if (AppConstants.VehicleInfo.auto_lamp_wipe_Distance_to_Empty == getFunctionNameForAlert(received, 6) && hasBytes(received, 8, 7)) {
				final NotificationManager manager = (NotificationManager) ct
						.getSystemService(Context.NOTIFICATION_SERVICE);
				VehicleInfodataHolder.initInstance();
				// Interrupting a thread that is still sleeping sends it to its catch block, so its
				// write is skipped. A burst of frames within one second therefore leads to a
				// single request, sent a second after the last frame.
				if (thread_for_vehicle != null && thread_for_vehicle.isAlive()) {
					thread_for_vehicle.interrupt();
					System.out.println("volume thread stopped...");
				}
				System.out.println("volume thread datafromnak..." + datafromnak);
				// re-request vehicle info after a short delay
				thread_for_vehicle = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							// These are the same bytes that generatePacketForVehicleInfo builds.
							byte[] bytes = new byte[12];
							bytes[0] = (byte) 0xed;
							bytes[1] = (byte) 0x01;
							bytes[2] = (byte) 0x01;
							bytes[3] = (byte) 0x01;

							bytes[4] = (byte) 0x20;
							bytes[5] = (byte) 0x02;
							bytes[6] = (byte) 0x01;
							bytes[7] = (byte) 0x01;
							bytes[8] = (byte) 0x01;
							byte[] datachk = AcknackUtility.getChecksum(bytes);
							bytes[9] = datachk[0];
							bytes[10] = datachk[1];
							bytes[11] = (byte) 0xee;
							if (BluetoothXUVService.getInstance() != null) {
								BluetoothXUVService.getInstance().write(bytes);
							}
							System.out.println("vehicle info thread started...");
							datafromnak = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				});
				thread_for_vehicle.start();
				// The delayed thread is started before decoding, so a request is scheduled even
				// when the checksum fails and a nack goes out.
				VehicleInfodataHolder vehicleInfodataHolder = getVehicleInfodataHolder(
						VehicleInfodataHolder.getInstance(), received, 8);
				VehicleInfodataHolder.getInstance().setIsAlertNeeded(true);

				setChanged();
				notifyObservers(vehicleInfodataHolder);
				// Park status 1 sends the park lamp alert. Any other value sends the non-alert
				// value and cancels the _parkLamp notification.
				if (vehicleInfodataHolder.getStatus_Park() == 1) {
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.AlertParkLamp);
				} else {
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.ParkLamp);
					manager.cancel(AppConstants._parkLamp);
				}

				// A DBAdapter is opened for each frame to read the stored DTE threshold. A DTE at
				// or below it sends the alert. With a threshold of 50, a DTE of 40 sends the
				// alert, while 60 cancels the _DTE notification.
				DBAdapter db = new DBAdapter(ct);
				if (vehicleInfodataHolder.getDTE() <= db.getDTEStatus()) {
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.AlertDTE);
				} else {
					setChanged();
					notifyObservers(AppConstants.WarningsNotify.DTE);
					manager.cancel(AppConstants._DTE);
				}

				System.out.println("--VehicleInfo   data recived--");
			}
			// vehicle speed and rpm
			if (AppConstants.VehicleInfo.Vehicle_Speed_and_RPM == getFunctionNameForAlert(received, 6) && hasBytes(received, 8, 2)) {
				// Notifies with the holder after the two speed bytes are decoded.
				SpeedRPMDataHolder.initInstance();
				SpeedRPMDataHolder speedRPMDataHolder = getSpeedRPMDataHolder(SpeedRPMDataHolder.getInstance(),
						received, 8);
				SpeedRPMDataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(speedRPMDataHolder);
			}
			// This is set for every vehicle info frame, whatever the length check above decided.
			// It becomes true for the speed function byte and false for any other, auto_lamp
			// frames included.
			if (AppConstants.VehicleInfo.Vehicle_Speed_and_RPM == getFunctionNameForAlert(received, 6)) {
				AppConstants.readingContinuousData = true;
				System.out.println("--Vehicle_Speed_and_RPM   data recived--");
			} else {
				AppConstants.readingContinuousData = false;
				System.out.println("--Vehicle_Speed_and_RPM   data not recived--");
			}
		}
		// feature 3: climate control
		if (AppConstants.FeatureName.ClimateInfo == getFeatureName(received, 5)) {

			// Needs 8 payload bytes; shorter frames are neither decoded nor answered here.
			if (AppConstants.ClimateInfo.AllClimateInfo == getFunctionNameForAlert(received, 6) && hasBytes(received, 8, 8)) {
				ClimateDataHolder.initInstance();
				ClimateDataHolder climateDataHolder = getClimateDataHolder(ClimateDataHolder.getInstance(), received,
						8);
				ClimateDataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(climateDataHolder);
			}

			System.out.println("--ClimateInfo   data recived--");
		}
		// feature 4: audio control
		if (AppConstants.FeatureName.AudioControls == getFeatureName(received, 5)) {
			// isFrameComplete guarantees at least 10 bytes, so reading index 8 stays in range.
			Log.v("", "audio control data bit=>" + received[8]);
			// The raw function byte is compared directly with the AppConstants values.
			// getAudio_Control_Notification makes its own length check and answers short frames
			// with a nack.
			if (AppConstants.AudioControls.AudioControl == received[6]) {
				AudiodataHolder.initInstance();
				AudiodataHolder audiodataHolder = getAudio_Control_Notification(AudiodataHolder.getInstance(), received,
						8);
				AudiodataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(audiodataHolder);

			}
			if (AppConstants.AudioControls.VolumeControl == received[6] && hasBytes(received, 8, 2)) {

				System.out.println("data bit for volume control--" + received[8]);
				AudiodataHolder.initInstance();
				AudiodataHolder audiodataHolder = AudiodataHolder.getInstance();
				// Same interrupt scheme as the vehicle info thread, but with a four-second delay.
				// A run of volume frames less than four seconds apart leaves one request, sent
				// four seconds after the last frame.
				if (thread_for_volume != null && thread_for_volume.isAlive()) {
					thread_for_volume.interrupt();
					System.out.println("volume thread stopped...");
				}
				System.out.println("volume thread datafromnak..." + datafromnak);
				// re-request the volume state after a delay
				thread_for_volume = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(4000);
							// These are the same bytes that generatePacketForVolumeControlReq
							// builds.
							byte[] bytes = new byte[12];
							bytes[0] = (byte) 0xed;
							bytes[1] = (byte) 0x01;
							bytes[2] = (byte) 0x01;
							bytes[3] = (byte) 0x01;

							bytes[4] = (byte) 0x20;
							bytes[5] = (byte) 0x04;
							bytes[6] = (byte) 0x02;
							bytes[7] = (byte) 0x01;
							bytes[8] = (byte) 0x01;
							byte[] datachk = AcknackUtility.getChecksum(bytes);
							bytes[9] = datachk[0];
							bytes[10] = datachk[1];
							bytes[11] = (byte) 0xee;
							if (BluetoothXUVService.getInstance() != null) {
								BluetoothXUVService.getInstance().write(bytes);
							}
							System.out.println("volume thread started...");
							datafromnak = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				});
				thread_for_volume.start();

				// The volume is decoded and the frame answered after the thread has started.
				// Observers receive the VolumeControl constant, not the holder.
				audiodataHolder.setVolumeLevel(getCurrentVolumeLevel(received, 8));
				AudiodataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(AppConstants.AudioControls.VolumeControl);

			}
			if (AppConstants.AudioControls.SongInfo == received[6]) {
				Log.v("", "data bit for song info=>" + received[8]);
				AudiodataHolder.initInstance();
				AudiodataHolder audiodataHolder = AudiodataHolder.getInstance();
				// The checksum is stored on the holder before getCurrentSong runs, because that
				// method compares the frame's checksum bytes against the holder's stored pair.
				// With the steps swapped, it would compare against the previous frame's values.
				byte[] datachk = AcknackUtility.getChecksum(received);
				audiodataHolder.setChecksumhigh(datachk[0]);
				audiodataHolder.setChecksumlow(datachk[1]);

				AudiodataHolder.getInstance().setSongName(getCurrentSong(received, 8));
				AudiodataHolder.getInstance().setIsAlertNeeded(true);
				setChanged();
				notifyObservers(audiodataHolder);

			}

		}

	}

	/**
	 * Entry point for each received frame. Frames that fail isFrameComplete are dropped without a
	 * reply; the rest are dispatched on the type byte at index 4.
	 */
	public void parseReceivedData(byte[] received, Handler mHandler, BluetoothXUVService bluetoothXUVService) {

		if (!isFrameComplete(received)) {
			return;
		}

		switch (getPacketRequestResponseType(received, 4)) {
		case AppConstants.MessageType.AHU_Notify_and_Response_ID:
			DoActionFor_AHU_Notify_and_Response(received, mHandler);
			break;
		// A nack is turned into a toast message. If it answers the startup frame (function byte 6
		// equals Startup_identifier), isAckforStartup is still set to true.
		case AppConstants.MessageType.Not_Acknowledge_ID:
			get_NACK_Response_Message(received, mHandler);
			System.out.println("recived Not_Acknowledge_ID ");
			if (received[6] == AppConstants.General.Startup_identifier) {
				AppConstants.isAckforStartup = true;
			}
			break;
		// Only an ack of the startup frame starts the session; other acks are only logged.
		case AppConstants.MessageType.Acknowledge_ID:
			if (received[6] == AppConstants.General.Startup_identifier) {
				// The toast text goes to the handler under ACK_MSG, then observers receive the
				// string Online.
				Message msg = mHandler.obtainMessage(InfotainmentClientService.ACK_MSG);
				Bundle bundle = new Bundle();// ack recived
				bundle.putString("toast", "Successful Acknowledge");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				AppConstants.isAckforStartup = true;
				setChanged();
				notifyObservers("Online");
				try {
					// Five requests go out at once. If any of them throws, the catch below skips
					// the remaining requests, the timed alert thread and the warnings
					// notification.
					AcknackUtility.sendReqForVehicleInfo();
					AcknackUtility.sendReqForClimate();
					AcknackUtility.sendReqForSongInfo();
					AcknackUtility.sendReqForVolumeControlReq();
					AcknackUtility.sendReqAudioControl();
					
					// send the alert requests one after another, spaced apart
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							// A background thread sends four alert nacks at about 4, 8, 12 and 16
							// seconds, in the order TPMS, door, service, brake pad. An interrupt
							// only cuts short the current wait; the next send still happens.
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AcknackUtility.sendNackAsync(AppConstants.FeatureName.Alerts, AppConstants.Alerts.TPMSAlert, null);
							
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AcknackUtility.sendNackAsync(AppConstants.FeatureName.Alerts, AppConstants.Alerts.DoorOpenAlert, null);
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AcknackUtility.sendNackAsync(AppConstants.FeatureName.Alerts, AppConstants.Alerts.ServiceAlert, null);
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AcknackUtility.sendNackAsync(AppConstants.FeatureName.Alerts, AppConstants.Alerts.BrakePadWornOut, null);
							
						}
					}).start();
					if (WarningsDataHolder.getInstance() == null)
						WarningsDataHolder.initInstance();
					// Marks the instance stored in AppConstants.ultraHexParserForXUV as changed
					// before notifying through it; without that call Observable would deliver
					// nothing.
					AppConstants.ultraHexParserForXUV.setchangedata();
					AppConstants.ultraHexParserForXUV.notifyObservers(WarningsDataHolder.getInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			System.out.println("recived Acknowledge_ID ");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a toast from bits 0 to 4 of byte 8. One phrase is appended, each with a leading
	 * space, for every bit that Utils.isBitSet reports as set, in bit order. With only bits 0 and
	 * 2 reported, the text is " CheckSum Failed Function Not Supported". With none reported, the
	 * text is empty but is still sent under NACK_ERROR_MSG.
	 */
	public void get_NACK_Response_Message(byte[] received, Handler mHandler) {

		String str = "";
		if (Utils.isBitSet(received[8], 0)) {
			str = str.concat(" CheckSum Failed");
		}
		if (Utils.isBitSet(received[8], 1)) {
			str = str.concat(" Feature Not Supported");
		}
		if (Utils.isBitSet(received[8], 2)) {
			str = str.concat(" Function Not Supported");
		}
		if (Utils.isBitSet(received[8], 3)) {
			str = str.concat(" App ID mismatch");
		}
		if (Utils.isBitSet(received[8], 4)) {
			str = str.concat(" Network Issue");
		}
		Message msg = mHandler.obtainMessage(InfotainmentClientService.NACK_ERROR_MSG);
		Bundle bundle = new Bundle();
		bundle.putString("toast", str);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds a 12-byte frame with type 0x11, feature 0x05 and function 0x01. Its single payload
	 * byte is 1 when isOK is true and 0 otherwise.
	 */
	public byte[] generatePacketForStartUpNotification(boolean isOK) {
		byte[] bytes = new byte[12];

		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x00;

		bytes[4] = (byte) 0x11;
		bytes[5] = (byte) 0x05;
		bytes[6] = (byte) 0x01;
		bytes[7] = (byte) 0x01;
		if (isOK == true) {
			bytes[8] = (byte) 0x01;
		} else {
			bytes[8] = (byte) 0x00;
		}
		// The checksum is computed while bytes 9 to 11 are still zero and is written only
		// afterwards; every builder here follows that order.
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Ack frame: type 0x01 at byte 4, the given feature and function echoed back, and a fixed
	 * payload of 1.
	 */
	public byte[] generatePacketForAck(byte FeatureName, byte FunctionName, byte[] received_data) {
		byte[] bytes = new byte[12];

		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x00;

		bytes[4] = (byte) 0x01;
		bytes[5] = FeatureName;
		bytes[6] = FunctionName;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Same as the ack frame except for type 0x02. The decoders write this frame directly when the
	 * checksum does not match.
	 */
	public byte[] generatePacketForNAck(byte FeatureName, byte FunctionName, byte[] received_data) {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x00;

		bytes[4] = (byte) 0x02;
		bytes[5] = FeatureName;
		bytes[6] = FunctionName;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Request-style frame (byte 3 set to 1, type 0x20) that carries the caller's result byte as
	 * its payload.
	 */
	public byte[] generatePacketForVolumeControl(byte FeatureName, byte FunctionName, byte result_byte) {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;

		bytes[3] = (byte) 0x01;
		bytes[4] = (byte) 0x20;

		bytes[5] = FeatureName;
		bytes[6] = FunctionName;
		bytes[7] = (byte) 0x01;
		bytes[8] = result_byte;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Public wrapper around Observable's protected setChanged, so code holding a reference can set
	 * the changed flag before calling notifyObservers.
	 */
	public void setchangedata() {
		setChanged();
	}

	/**
	 * Request frame for feature 0x03, function 0x01.
	 */
	public byte[] generatePacketForClimate() {
		byte[] bytes = new byte[12];

		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x01;

		bytes[4] = (byte) 0x20;
		bytes[5] = (byte) 0x03;
		bytes[6] = (byte) 0x01;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Request frame for feature 0x02, function 0x01; the vehicle info re-request thread writes the
	 * same bytes.
	 */
	public byte[] generatePacketForVehicleInfo() {
		byte[] bytes = new byte[12];

		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x01;

		bytes[4] = (byte) 0x20;
		bytes[5] = (byte) 0x02;
		bytes[6] = (byte) 0x01;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Request frame for feature 0x04, function 0x01.
	 */
	public byte[] generatePacketForAudioControl() {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x01;

		bytes[4] = (byte) 0x20;
		bytes[5] = (byte) 0x04;
		bytes[6] = (byte) 0x01;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Request frame for feature 0x04, function 0x02; the volume re-request thread writes the same
	 * bytes.
	 */
	public byte[] generatePacketForVolumeControlReq() {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x01;

		bytes[4] = (byte) 0x20;
		bytes[5] = (byte) 0x04;
		bytes[6] = (byte) 0x02;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

	/**
	 * Request frame for feature 0x04, function 0x03.
	 */
	public byte[] generatePacketForSongInfo() {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0xed;
		bytes[1] = (byte) 0x01;
		bytes[2] = (byte) 0x01;
		bytes[3] = (byte) 0x01;

		bytes[4] = (byte) 0x20;
		bytes[5] = (byte) 0x04;
		bytes[6] = (byte) 0x03;
		bytes[7] = (byte) 0x01;
		bytes[8] = (byte) 0x01;
		byte[] datachk = AcknackUtility.getChecksum(bytes);
		bytes[9] = datachk[0];
		bytes[10] = datachk[1];
		bytes[11] = (byte) 0xee;
		return bytes;
	}

}
