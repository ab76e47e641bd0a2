/*
 * Owns one Bluetooth serial link at a time and the two worker threads behind it. connect cancels
 * any old threads, then a ConnectThread opens the socket off the caller's thread and hands it to
 * connected. connected starts a ConnectedThread, reports the device name and STATE_CONNECTED, and
 * sends the startup notification. The reader passes its bytes to handFrames, which cuts them into
 * frames for the parser; when the stream ends, connectionLost tears the link down. Thread and
 * state fields change under this object's lock, and each callback first checks that its thread is
 * still the current one.
 */
package com.nortalix.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nortalix.sa.InfotainmentClientService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The SPP link to the head unit. A ConnectThread opens the RFCOMM socket, then a ConnectedThread
 * reads whole frames from it and writes frames to it. State changes, the device name and toasts go
 * to the service's handler; a thread that was cancelled reports nothing.
 */
public class BluetoothXUVService {

	/**
	 * Sent as arg1 of MESSAGE_STATE_CHANGE; STATE_LISTEN only means that start() has run.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	/**
	 * The standard Serial Port Profile service UUID.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Replaced on every initInstance call; code that still holds an older instance keeps reporting
	 * to that instance's handler.
	 */
	static BluetoothXUVService bluetoothXUVService;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	private BluetoothXUVService(BluetoothAdapter adapter, Handler handler) {
		mAdapter = adapter;
		mHandler = handler;
	}

	/**
	 * Each call makes a new link that reports to the given handler.
	 */
	public static void initInstance(BluetoothAdapter adapter, Handler handler) {
		bluetoothXUVService = new BluetoothXUVService(adapter, handler);
	}

	public static BluetoothXUVService getInstance() {
		return bluetoothXUVService;
	}

	private synchronized void setState(int state) {
		mState = state;
		// The handler hears every call, even when the state does not change.
		mHandler.obtainMessage(InfotainmentClientService.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Drops any link and waits for connect(); nothing listens for incoming connections.
	 */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		try {
			// The socket object is created on the caller's thread; only the blocking connect runs
			// on the new thread.
			mConnectThread = new ConnectThread(device);
		} catch (IOException e) {
			e.printStackTrace();
			setState(STATE_NONE);
			sendToast("Unable to connect device");
			return;
		}
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * A connected link that is stopped is reported as lost, so the screens go offline.
	 */
	public synchronized void stop() {
		if (mState == STATE_CONNECTED) {
			connectionLost();
		} else {
			cancelThreads();
			setState(STATE_NONE);
		}
	}

	/**
	 * Sends the frame only while connected.
	 */
	public void write(byte[] out) {
		ConnectedThread r;
		// The thread is taken under the lock, but the write itself runs outside it, so a slow
		// write does not hold up state changes; ConnectedThread.write keeps frames from
		// interleaving.
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	/**
	 * Closes the link and sends the "Device disconnected" toast the service's handler acts on.
	 */
	public synchronized void connectionLost() {
		cancelThreads();
		setState(STATE_NONE);
		sendToast("Device disconnected");
	}

	/**
	 * Closing a socket makes that thread's blocking connect or read fail; the thread then finds it
	 * is no longer current and reports nothing. It is called only from synchronized methods.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private synchronized void connected(ConnectThread thread, BluetoothDevice device) throws IOException {
		// A ConnectThread that a newer connect or a stop has replaced or cleared is dropped here,
		// even when its socket connected late.
		if (mConnectThread != thread) {
			return;
		}
		// Opening the streams can throw IOException, which reaches ConnectThread.run's catch;
		// there it is reported as a failed connect, because mConnectThread still points at that
		// thread.
		mConnectedThread = new ConnectedThread(thread.mmSocket);
		mConnectThread = null;
		mConnectedThread.start();

		Message msg = mHandler.obtainMessage(InfotainmentClientService.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(InfotainmentClientService.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
		// This call comes after setState(STATE_CONNECTED) because write sends nothing in any other
		// state.
		AcknackUtility.sendAppStartupnotificationAsync();
	}

	private synchronized void connectionFailed(ConnectThread thread) {
		if (mConnectThread != thread) {
			return;
		}
		mConnectThread = null;
		setState(STATE_NONE);
		sendToast("Unable to connect device");
	}

	private void sendToast(String text) {
		Message msg = mHandler.obtainMessage(InfotainmentClientService.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(InfotainmentClientService.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Hands each whole frame in data to the parser, one frame a call, and returns the bytes of an
	 * unfinished frame. A frame starts with 0xED and is byte 7's payload length plus 11 bytes long;
	 * bytes before a 0xED are dropped.
	 */
	private byte[] handFrames(byte[] data) {
		// Example: for data 01 ED ... with 3 at index 8, byte 0 is skipped and the frame starts at
		// index 1. Its length byte at index 1 + 7 is 3, so the frame ends at index 1 + 3 + 11 = 15
		// and is 14 bytes long. If fewer bytes have arrived, everything from index 1 on is
		// returned and tried again with the next read.
		int start = 0;
		while (true) {
			while (start < data.length && data[start] != (byte) 0xED) {
				start++;
			}
			// Fewer than 8 bytes cannot hold the length byte yet, so they wait; with no 0xED at
			// all, start reaches the end and an empty array is returned.
			if (data.length - start < 8) {
				break;
			}
			int end = start + (data[start + 7] & 0xff) + 11;
			if (end > data.length) {
				break;
			}
			byte[] frame = Arrays.copyOfRange(data, start, end);
			// The same copy goes to the handler as MESSAGE_READ and, on this reader thread, to the
			// parser, which is given the handler and this link to answer on.
			mHandler.obtainMessage(InfotainmentClientService.MESSAGE_READ, frame.length, -1, frame).sendToTarget();
			AppConstants.ultraHexParserForXUV.parseReceivedData(frame, mHandler, this);
			start = end;
		}
		return Arrays.copyOfRange(data, start, data.length);
	}

	private class ConnectThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		ConnectThread(BluetoothDevice device) throws IOException {
			mmDevice = device;
			mmSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		}

		@Override
		public void run() {
			// a running discovery slows the connection down
			mAdapter.cancelDiscovery();
			try {
				mmSocket.connect();
				connected(this, mmDevice);
			} catch (IOException e) {
				e.printStackTrace();
				// The socket is closed before the failure is reported, so a failed attempt leaves
				// nothing open.
				cancel();
				connectionFailed(this);
			}
		}

		void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			mmSocket = socket;
			mmInStream = socket.getInputStream();
			mmOutStream = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			// pending carries an unfinished frame from one read to the next: each read is appended
			// to it, and handFrames returns the new remainder, so a frame may span several reads.
			byte[] pending = new byte[0];
			try {
				int count;
				while ((count = mmInStream.read(buffer)) != -1) {
					byte[] data = Arrays.copyOf(pending, pending.length + count);
					System.arraycopy(buffer, 0, data, pending.length, count);
					pending = handFrames(data);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// the stream has ended or failed
			synchronized (BluetoothXUVService.this) {
				// Only the current reader reports a lost link; a thread closed by cancelThreads,
				// after a stop or a new connect, ends here without a second teardown.
				if (mConnectedThread == this) {
					connectionLost();
				}
			}
		}

		void write(byte[] buffer) {
			try {
				// frames written from several threads must not interleave
				synchronized (mmOutStream) {
					mmOutStream.write(buffer);
					mmOutStream.flush();
				}
				// The handler gets the same array that was written, after the flush.
				mHandler.obtainMessage(InfotainmentClientService.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
