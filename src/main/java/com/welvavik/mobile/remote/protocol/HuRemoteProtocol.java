/*
 * Builds fixed-size UDP packets from remote-control, touchpad and keyboard input and sends them to
 * a configured server. Callers go through the singleton's send methods, which do nothing in demo
 * mode and otherwise pass the values to an internal Handler. The Handler formats a data string,
 * lays out a 1024-byte buffer, and hands it to a new background thread that sends one datagram.
 * The server address is cached and read lazily from HuRemoteSettings, and resetServerIp makes the
 * next send re-read it.
 */
package com.welvavik.mobile.remote.protocol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class HuRemoteProtocol {
	/**
	 * The packet id and each type string are copied into 8-byte slots, so each must stay within 8
	 * bytes in the default charset or it overwrites the next field.
	 */
	private final String REMOTE_PACKET_ID = "hmxra";
	private final String REMOTE_TYPE_RCU = "rcu";
	private final String REMOTE_TYPE_TOUCHPAD = "touch";
	private final String REMOTE_TYPE_KEYBOARD = "key";

	/**
	 * Every packet goes out as the full 1024 bytes, and any bytes after the data stay zero.
	 */
	public static final int REMOTE_PACKET_SIZE = 1024;
	/**
	 * Equals REMOTE_PACKET_SIZE minus the 32 bytes that the keyboard size check adds to the data
	 * length.
	 */
	public static final int REMOTE_SENTENCE_SIZE = 992;
	
	// Default server address until the settings are read
	private String mServerIp = "192.168.11.2";
	private final int mServerPort = 22558;
	
	private static HuRemoteProtocol mRemoteProtocolSingleInstance = null;
	/**
	 * Set only by resetServerIp; while true, all three send methods drop their input.
	 */
	private boolean mIsDemoMode = false;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * that thread must have one.
	 */
	private final Handler mRemoteProtocolHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HuError result = HuError.ERR_OK;

			if ((msg.what & HuMessage.MSG_MASK_REMOTE_PROTOCOL) == HuMessage.MSG_MASK_REMOTE_PROTOCOL) {
				result = processRemoteProtocol(msg);
			}
			
			// Only the RCU case returns ERR_OK, so keyboard, touchpad and unknown messages are
			// also passed to the base Handler after processing.
			if (result != HuError.ERR_OK) {
				super.handleMessage(msg);
			}
		};
		
		// Packet layout: packet id at offset 0, type at offset 8, data at offset 16
		private HuError processRemoteProtocol(Message msg) {
			switch (msg.what) {
				case HuMessage.MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE: // keyboard
					try {
						byte[] bSendBuffer = new byte[REMOTE_PACKET_SIZE];
						int index = 0;
						String data;
						int senduplimit = 0;
						String type = REMOTE_TYPE_KEYBOARD;
						Object str = msg.obj;
						
						// A null obj becomes an empty field; for example, arg1=1, arg2=65 and a
						// null obj give "1,65,".
						data = String.format("%d,%d,%s", msg.arg1, msg.arg2, (str != null ? str : ""));
						Log.i(null, "type=key, arg1="+msg.arg1+", arg2="+msg.arg2);
						
						Log.i(null, ", data.length()="+data.length());
						Log.i(null, ", REMOTE_PACKET_ID.length()="+REMOTE_PACKET_ID.length());
						Log.i(null, ", REMOTE_PACKET_ID.getBytes().length="+REMOTE_PACKET_ID.getBytes().length);
						Log.i(null, ", type.getBytes().length="+type.getBytes().length);
						Log.i(null, ", data.getBytes().length="+data.getBytes().length);
						
						// Byte length, not char length, is counted, because multi-byte characters
						// make getBytes longer; for example, 992 data bytes give 1024 and the
						// packet is dropped.
						senduplimit = 16 + 16 + data.getBytes().length;
						
						if (senduplimit >= REMOTE_PACKET_SIZE) {
							Log.e(null, "totalBytes " + senduplimit+" are over REMOTE_PACKET_SIZE " + REMOTE_PACKET_SIZE);
							break;
						}
						
						// The packet id goes at offset 0, the type at offset 8 and the data at
						// offset 16.
						System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, bSendBuffer, 0,												
		                        REMOTE_PACKET_ID.getBytes().length);
						index = 8;
						

						System.arraycopy(type.getBytes(), 0, bSendBuffer, index,
		                        type.getBytes().length);
						index = index + 8;
						
						System.arraycopy(data.getBytes(), 0, bSendBuffer, index, data.getBytes().length);
						 
						sendDataByUdp(bSendBuffer);
						
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (SocketException e) {
						e.printStackTrace();
					}
					break;
					
				case HuMessage.MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE: // touchpad
					try {
						byte[] bSendBuffer = new byte[REMOTE_PACKET_SIZE];
						int index = 0;
						String data;
						String type = REMOTE_TYPE_TOUCHPAD;
						
						// Unlike the keyboard case, a null obj is formatted by %s as the text
						// "null".
						data = String.format("%d,%d,%s", msg.arg1, msg.arg2, msg.obj);
						
						Log.i(null, "touch: data       : " + data);
						
						System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, bSendBuffer, 0,												
		                        REMOTE_PACKET_ID.getBytes().length);
						index = 8;
						

						System.arraycopy(type.getBytes(), 0, bSendBuffer, index,
		                        type.getBytes().length);
						index = index + 8;
						
						System.arraycopy(data.getBytes(), 0, bSendBuffer, index,
										 data.getBytes().length);
						 
						sendDataByUdp(bSendBuffer);
						
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (SocketException e) {
						e.printStackTrace();
					}
					break;
				case HuMessage.MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE: // rcu
					try {
						byte[] bSendBuffer = new byte[REMOTE_PACKET_SIZE];
						int rcuCode = msg.arg1;
						String data;
						int index = 0;
						String type = REMOTE_TYPE_RCU;

						// The code is written as at least four lowercase hex digits; for example,
						// 26 becomes "001a".
						data = String.format("%04x", rcuCode);

						Log.i(null, "rcu: rcuCode: " + rcuCode);
						Log.i(null, "rcu: data   : " + data);
						
						System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, bSendBuffer, 0,
										 REMOTE_PACKET_ID.getBytes().length);
						index = 8;
						
						
						System.arraycopy(type.getBytes(), 0, bSendBuffer, index,
										 type.getBytes().length);
						index = index + 8;
						
						System.arraycopy(data.getBytes(), 0, bSendBuffer, index,
								         data.getBytes().length);
								 
						sendDataByUdp(bSendBuffer);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (SocketException e) {
						e.printStackTrace();
					}
					return HuError.ERR_OK;
					
				default:
					break;
			}
			
			// Reached by the keyboard and touchpad cases after their break, and by any
			// unrecognised code.
			return HuError.ERR_FAIL;
		}
	
		// A new thread is started for each packet, so a slow lookup or send never blocks the
		// Handler's thread. Errors are printed on that thread, and the caller always gets ERR_OK.
		private HuError sendDataByUdp(final byte[] sendBuf) throws UnknownHostException, SocketException {	
			new Thread(new Runnable() {
				public void run() {
					try {
						// The address is resolved again for each packet, so a server IP changed
						// through resetServerIp applies to the next send.
						InetAddress serverAddr = InetAddress.getByName(getServerIp());	
							
						// A fresh unbound socket is used for one datagram and closed in finally,
						// even when the send throws.
						DatagramSocket socket = new DatagramSocket();
						try {
							socket.send(new DatagramPacket(sendBuf, sendBuf.length, serverAddr, mServerPort));
						} finally {
							socket.close();
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}            		
				}
			}).start();
			
			return HuError.ERR_OK;
		}
	};

	/**
	 * Lazily creates the single shared instance; synchronized so that concurrent first calls
	 * cannot build two instances.
	 */
	public static synchronized HuRemoteProtocol getInstance() {
		if (mRemoteProtocolSingleInstance == null)
			mRemoteProtocolSingleInstance = new HuRemoteProtocol();

		return mRemoteProtocolSingleInstance;
	}
	
	public synchronized void resetServerIp() {   		
		// Clearing the cache makes getServerIp read the IP from settings instead of returning the
		// previous or default address.
		mServerIp = null;
		mServerIp = getServerIp();
		
		String demo_mode = HuRemoteSettings.getInstance().getValue(HuRemoteSettings.SETTINGS_ITEM_NAME_DEMO_MODE);
		// If the setting is absent, the previous demo-mode flag is kept.
		if (demo_mode != null) {	    		
    		mIsDemoMode = demo_mode.equalsIgnoreCase("true");
    	}
	}
	
	/**
	 * Each send method drops its input in demo mode and otherwise passes it to the Handler through
	 * HuMessage.sendMessage.
	 */
	public void sendRcuValue(HuRcuKeyCode rcuKeycode) {
		if (!mIsDemoMode)
			HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE, rcuKeycode.getValue(), 0, null);
	}
	
	public void sendTouchPadValue(int x, int y, String direction) {
		if (!mIsDemoMode)
		    HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE, x, y, direction);
	}
	
	public void sendKeyboardValue(int inputtype, int value, String strvalue) {
		if (!mIsDemoMode)
		    HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE, inputtype, value, strvalue);
	}
	
	public static final int REMOTE_KEYBOARD_CMD_TYPE_CHARACTER = 0x1;
	public static final int REMOTE_KEYBOARD_CMD_TYPE_KEYCODE = 0x2;
	public static final int REMOTE_KEYBOARD_CMD_TYPE_SENTENCE = 0x3;
	
	private HuRemoteProtocol() {
	}

	/**
	 * Returns the cached address. Only when the cache is null does it read the IP setting, which
	 * may itself be null or empty.
	 */
	private synchronized String getServerIp() {
		if (mServerIp == null) {
			mServerIp = HuRemoteSettings.getInstance().getValue(HuRemoteSettings.SETTINGS_ITEM_NAME_IP);
			Log.d(null, "mServerIp = " + mServerIp);
		}
		
		return mServerIp;
	}
}
