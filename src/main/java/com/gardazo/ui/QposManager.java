/*
 * Drives a card reader over the audio channel through QPOSService and turns its asynchronous
 * callbacks into blocking calls. Each public query resets the shared volatile state to INIT, sends
 * a command to the service, then polls in waitForResult until the nested listener moves state to
 * an outcome or the time limit runs out. The listener stores the reader's answer in resultData,
 * which the caller reads once state is SUCCESS. init must run once to attach the context, handler
 * and listener, and start opens audio before any command; getInstance hands out the one shared
 * instance.
 */
package com.gardazo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gardazo.xpos.QPOSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class QposManager {
	
	
	private QPOSService qposService = null;
	private QposListener listener;
	private static QposManager instance = null;
	
	/**
	 * Set by waitForResult while it polls; stop clears it so a blocked caller returns on its next
	 * 100 ms tick.
	 */
	private volatile boolean waiting = false;
	private boolean audioOpen = false;
	
	/**
	 * Replaced by the listener on each answer; it holds the reader's last table and is read only
	 * after state reaches SUCCESS.
	 */
	private Hashtable<String, String> resultData;
	
	/**
	 * Kept so onRequestSetAmount, called back during doTrade, can pass the amount to the reader.
	 */
	private String tradeAmount = "";
	
	private Handler mHandler;
	
	private Context context;
	private static enum State {
		// 初始化
		// 成功
		INIT, SUCCESS, EMV_SUCCESS, EMV_FAIL, USER_CANCEL, TIME_OUT, CMD_TIME_OUT, DEVICE_RESET, DEVICE_BUSY, 
		UNKNOW, DEVICE_INVALID, NO_DEVICE_DETECTED, DEVICE_PLUGGED_IN, DEVICE_UNPLUGGED
	};
	
	/**
	 * Written by the listener and polled by waitForResult; volatile so each poll sees the latest
	 * write.
	 */
	private volatile State state;
	
	/**
	 * Filled by buildTradeData from the swipe result and returned joined by getPinData; both are
	 * empty when the reader gave no PIN block.
	 */
	private String pinBlock = "";
	private String pinRandomNumber = "";

	/**
	 * Private so the instance comes from getInstance; the service is bound to audio mode here, but
	 * no listener or context exists until init.
	 */
	private QposManager() {
		audioOpen = false;
		initialized = false;
		qposService = QPOSService.getInstance(QPOSService.CommunicationMode.AUDIO);
	}
	
	public void resetDevice(){
		qposService.resetQPOS();
	}
	
	/**
	 * Sends only the code in what; mHandler is null until init runs, so init must come first.
	 */
	private void postMessage(int msg) {
		Message m = new Message();
		m.what=msg;
		mHandler.sendMessage(m);
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static QposManager getInstance() {
		if (instance == null) {
			instance = new QposManager();
		}
		return instance;
	}
	
	/**
	 * Guards init so only the first call takes effect; later calls with another context or handler
	 * change nothing.
	 */
	private boolean initialized = false;
	
	/**
	 * Registers the listener with the service; until this runs no callback changes state, so a
	 * wait can only end by its time limit.
	 */
	public void init(Context context, Handler h) {
		if (!initialized) {
			this.mHandler = h;
			this.context = context;
			qposService.setConext(context);
			listener = new QposListener();
			qposService.initListener(listener);
			initialized = true;
		}
	}
	
	public void onDestroy() {
		qposService.onDestroy();
	}

	/**
	 * Opens audio once and resets state; a second call while audio is open does nothing.
	 */
	public void start() {
		if (!audioOpen) {
			audioOpen = true;
			qposService.openAudio();
			state = State.INIT;
		}
	}

	/**
	 * Clears waiting before closing audio so a caller blocked in waitForResult returns on its next
	 * tick instead of running out its time limit.
	 */
	public void stop() {
		if (audioOpen) {
			waiting = false;
			qposService.closeAudio();
			audioOpen = false;
		}
	}

	/**
	 * Blocks the caller for up to about 30 seconds over two device queries of 15 seconds each, and
	 * turns any exception into an empty string.
	 */
	public String getDeviceInfo() {
		String deviceInfoString = "";
		try {
			deviceInfoString = buildDeviceInfo();
		} catch (Exception exception) {
			deviceInfoString = "";
		}
		return deviceInfoString;
	}

	private String buildDeviceInfo() {
		String buf = null;
		String vendorCode = "0000";
		String psamNo = "FFFFFFFFFFFF";
		String firmwareVersion = "00000000";
		String sdkVersion = "00000000";

		// Reset before sending so a SUCCESS left from an earlier command is not taken as this
		// answer.
		state = State.INIT;
		qposService.getQposId(10);
		
		waitForResult(state, 15);

		if (state == State.SUCCESS) {
			// the value is kept whole; only the padding is cut by its length
			buf = resultData.get("vendorCode");
			// Pads on the right with the default's zeros: "12" gives "12" + "00" = "1200", and a
			// missing or empty value leaves "0000".
			int len = 0;
			if (buf == null || "".equals(buf)) {
				buf = "";
			} else {
				len = buf.length();
				if (len > 4) {
					len = 4;
				}
			}
			vendorCode = buf
					+ vendorCode.substring(len, vendorCode.length());
			PosLog.debug("vendorCode(" + vendorCode.length() + "): " + vendorCode);

			// Same right padding with F to twelve characters: "1234" becomes "1234" + eight F
			// characters.
			buf = resultData.get("psamNo");
			len = 0;
			if (buf == null || "".equals(buf)) {
				buf = "";
			} else {
				len = buf.length();
				if (len > 12) {
					len = 12;
				}
			}
			psamNo = buf + psamNo.substring(len, psamNo.length());
			PosLog.debug("psamNo(" + psamNo.length() + "): " + psamNo);

			// get sdkVersion and firmwareVersion
			PosLog.debug("getQposInfo");
			// This second query runs only after the ID query succeeded; any other outcome of
			// either query returns an empty string.
			state = State.INIT;
			qposService.getQposInfo();

			waitForResult(state, 15);

			if (state == State.SUCCESS) {
				// sdkVersion
				buf = QPOSService.getSdkVersion();
				// Left-pads with zeros to eight characters: "1.2" gives "00000" + "1.2" =
				// "000001.2"; a value of eight or more characters is used as it is.
				len = Math.min(buf.length(), sdkVersion.length());
				sdkVersion = sdkVersion.substring(0, sdkVersion.length() - len)
						+ buf;
				PosLog.debug("sdkVersion(" + sdkVersion.length() + "): "
						+ sdkVersion);
				// firmwareVersion
				buf = resultData.get("firmwareVersion");
				if (buf == null) {
					buf = "";
				}
				// Same left padding as sdkVersion; a missing value leaves "00000000".
				len = Math.min(buf.length(), firmwareVersion.length());
				firmwareVersion = firmwareVersion.substring(0,
						firmwareVersion.length() - len)
						+ buf;
				PosLog.debug("firmwareVersion(" + firmwareVersion.length() + "): "
						+ firmwareVersion);
				// get device info
				String deviceInfo = vendorCode + firmwareVersion + sdkVersion + psamNo;
				// The result is the four fields joined in vendor, firmware, SDK, PSAM order with
				// no separators.
				PosLog.debug("get device info: " + deviceInfo);
				return deviceInfo;
			}
		}
		return "";
	}
	
	/**
	 * Blocks for up to timeOutInSeconds while the reader runs the trade; any exception, such as a
	 * missing maskedPAN, encTrack2 or trackRandomNumber in the result, yields an empty string.
	 */
	public String startTrade(String amount, int timeOutInSeconds) {
		String tradeInfo = "";
		try {
			tradeInfo = buildTradeData(amount, timeOutInSeconds);
		} catch (Exception e) {
			tradeInfo = "";
		}
		PosLog.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>");
		return tradeInfo;
	}
	
	private String buildTradeData(String amount, int timeOutInSeconds) {
		tradeAmount = amount;
		String tradeInfoString = "";
		String buf = "";
		String psamNo = "FFFFFFFFFFFF";
		// Cleared first so getPinData never returns PIN data from an earlier trade when this one
		// fails.
		this.pinBlock = "";
		this.pinRandomNumber = "";
		
		state = State.INIT;
		qposService.doTrade();
		
		// A timeout of -1 waits until a callback ends the trade.
		waitForResult(state, timeOutInSeconds);

		if (state == State.SUCCESS) {
			String maskedPAN = resultData.get("maskedPAN");
			// Each '?' byte becomes 'f', so "1234??5678" becomes "1234ff5678".
			byte[] buffer = maskedPAN.getBytes();
			for(int pointer=0;pointer<buffer.length;pointer++){
				if(buffer[pointer] == '?'){
					buffer[pointer] = 'f';
				}
			}
			maskedPAN = new String(buffer);
			PosLog.debug("maskedPAN: " + maskedPAN);
			String encTrack2 = resultData.get("encTrack2");
			String encTrack3 = resultData.get("encTrack3");
			String trackRandomNumber = resultData.get("trackRandomNumber");
			this.pinBlock = resultData.get("pinBlock");
			this.pinRandomNumber = resultData.get("pinRandomNumber");

			// psamNo
			buf = resultData.get("psamNo");
			int psamNoLength = 0;
			if (buf == null || "".equals(buf)) {
				buf = "";
			} else {
				psamNoLength = buf.length();
				if (psamNoLength > 12) {
					psamNoLength = 12;
				}
			}
			psamNo = buf + psamNo.substring(psamNoLength, psamNo.length());

			PosLog.debug("psamNo(" + psamNo.length() + "): " + psamNo);
			// encTrackData
			int encTrackDataLength = encTrack2.length();
			// Track 3 counts toward the shared length only when present; track 2 is always
			// expected.
			if (encTrack3 != null && !"".equals(encTrack3)) {
				encTrackDataLength += encTrack3.length();
			}
			// A missing PIN block clears the random number too, so getPinData then returns an
			// empty string.
			if (pinBlock == null || "".equals(pinBlock)) {
				pinBlock = "";
				pinRandomNumber = "";
			}
			// Four length-prefixed fields in order: masked PAN, tracks 2 and 3 together, PSAM
			// number, track random number; each prefix comes from LengthEncoder applied to half
			// the field's character count, so a 20-character PAN gets encodeLength(10).
			tradeInfoString = LengthEncoder.toHexString(LengthEncoder.encodeLength(maskedPAN.length() / 2))
					+ maskedPAN
					+ LengthEncoder.toHexString(LengthEncoder.encodeLength(encTrackDataLength / 2))
					+ encTrack2 + (encTrack3 == null ? "" : encTrack3)
					+ LengthEncoder.toHexString(LengthEncoder.encodeLength(psamNo.length() / 2)) + psamNo
					+ LengthEncoder.toHexString(LengthEncoder.encodeLength(trackRandomNumber.length() / 2))
					+ trackRandomNumber;
			PosLog.debug("getTrackData result: " + tradeInfoString);
			return tradeInfoString;
		}
		return "";
	}
	
	/**
	 * Returns the PIN block and its random number captured by the last buildTradeData, joined
	 * without a separator.
	 */
	public String getPinData(String pin) {
		return pinBlock + pinRandomNumber;
	}

	/**
	 * Polls every 100 ms; a positive timeout is turned into milliseconds and counted down per
	 * tick, so 15 seconds becomes 15000 ms and stops after 150 ticks.
	 */
	private String waitForResult(State toState, int timeOutInSeconds) {
		String rtn = "";
		waiting = true;

		if (timeOutInSeconds > 0) {
			timeOutInSeconds *= 1000;
		}

		// -1 waits without a time limit
		while (waiting) {
			pause(100);
			if (timeOutInSeconds != -1) {
				timeOutInSeconds -= 100;
				if (timeOutInSeconds == 0) {
					rtn = "";
					break;
				}
			}

			// Catches stop() clearing waiting during the sleep.
			if (!waiting) {
				rtn = "";
				break;
			}

			// Each listed state ends the loop with a label; any other state, such as INIT or
			// DEVICE_PLUGGED_IN, keeps it polling.
			if (state == State.SUCCESS) {
				rtn = "SUCCESS";
				break;
			} else if (state == State.TIME_OUT || state == State.CMD_TIME_OUT) {
				rtn = "";
				break;
			} else if (state == State.USER_CANCEL) {
				rtn = "USER_CANCEL";
				break;
			} else if (state == State.DEVICE_RESET) {
				rtn = "DEVICE_RESET";
				break;
			} else if (state == State.DEVICE_BUSY) {
				rtn = "DEVICE_BUSY";
				break;
			} else if (state == State.UNKNOW) {
				rtn = "UNKNOW";
				break;
			} else if (state == State.DEVICE_INVALID) {
				rtn = "DEVICE_ERROR";
				break;
			} else if (state == State.NO_DEVICE_DETECTED) {
				rtn = "NO_DEVICE_DETECTED";
				break;
			} else if (state == State.EMV_SUCCESS) {
				rtn = "EMV_SUCCESS";
				break;
			} else if (state == State.EMV_FAIL) {
				rtn = "EMV_FAIL";
				break;
			}
		}

		return rtn;
	}

	/**
	 * An interrupt is printed and swallowed, so the loop goes on and counts the tick as a full 100
	 * ms.
	 */
	private void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps reader callbacks to state and resultData for the waiting caller, and answers the
	 * reader's requests during a trade with fixed choices; callbacks it does not need are left
	 * empty.
	 */
	class QposListener implements QPOSService.QPOSServiceListener {
		/**
		 * Every error ends the wait: unlisted errors become UNKNOW, and TIME_OUT and CMD_TIME_OUT
		 * make waitForResult return empty.
		 */
		@Override
		public void onError(QPOSService.Error errorState) {
			PosLog.debug("onError: " + errorState);
			if (errorState == QPOSService.Error.TIMEOUT) {
				state = State.TIME_OUT;
			} else if (errorState == QPOSService.Error.DEVICE_RESET) {
				state = State.DEVICE_RESET;
			} else if (errorState == QPOSService.Error.UNKNOWN) {
				state = State.UNKNOW;
			} else if (errorState == QPOSService.Error.DEVICE_BUSY) {
				state = State.DEVICE_BUSY;
			} else if (errorState == QPOSService.Error.CMD_TIMEOUT) {
				state = State.CMD_TIME_OUT;
			} else {
				state = State.UNKNOW;
			}
		}

		/**
		 * Stores the reversal TLV as the only entry, replacing any earlier table, and ends the
		 * wait as EMV_FAIL.
		 */
		@Override
		public void onReturnReversalData(String tlv) {
			resultData = new Hashtable<String, String>();
			resultData.put("ReversalDataTLV", tlv);
			state = State.EMV_FAIL;
		}

		@Override
		public void onReturnGetPinResult(Hashtable<String, String> result) {
		}

		/**
		 * Hands the whole table to buildDeviceInfo, which reads vendorCode and psamNo from it.
		 */
		@Override
		public void onQposIdResult(
				Hashtable<String, String> posIdTable) {
			PosLog.debug("onQposIdResult");
			String posId = "";
			if (posIdTable.get("posId") != null) {
				posId = posIdTable.get("posId");
			}
			resultData = posIdTable;
			state = State.SUCCESS;
		}

		@Override
		public void onGetCardNoResult(String cardNo) {
		}

		/**
		 * Of this table only firmwareVersion is read back, by buildDeviceInfo.
		 */
		@Override
		public void onQposInfoResult(
				Hashtable<String, String> posInfoData) {
			PosLog.debug("onQposInfoResult");
			String bootloaderVersion = "";
			String firmwareVersion = "";
			String isSupportedTrack1 = "";
			String isSupportedTrack2 = "";
			String isSupportedTrack3 = "";
			String isUsbConnected = "";
			String isCharging = "";
			String batteryLevel = "";
			String hardwareVersion = "";

			if (posInfoData.get("isSupportedTrack1") != null) {
				isSupportedTrack1 = posInfoData.get("isSupportedTrack1");
			}
			if (posInfoData.get("isSupportedTrack2") != null) {
				isSupportedTrack2 = posInfoData.get("isSupportedTrack2");
			}
			if (posInfoData.get("isSupportedTrack3") != null) {
				isSupportedTrack3 = posInfoData.get("isSupportedTrack3");
			}
			if (posInfoData.get("bootloaderVersion") != null) {
				bootloaderVersion = posInfoData.get("bootloaderVersion");
			}
			if (posInfoData.get("firmwareVersion") != null) {
				firmwareVersion = posInfoData.get("firmwareVersion");
			}
			if (posInfoData.get("isUsbConnected") != null) {
				isUsbConnected = posInfoData.get("isUsbConnected");
			}
			if (posInfoData.get("isCharging") != null) {
				isCharging = posInfoData.get("isCharging");
			}
			if (posInfoData.get("batteryLevel") != null) {
				batteryLevel = posInfoData.get("batteryLevel");
			}
			if (posInfoData.get("hardwareVersion") != null) {
				hardwareVersion = posInfoData.get("hardwareVersion");
			}
			resultData = posInfoData;
			state = State.SUCCESS;
		}

		/**
		 * A chip card sets TIME_OUT, so the waiting trade ends empty, and posts code 1001 to the
		 * handler; a swipe passes its decoded table on as SUCCESS; any other result also ends as
		 * TIME_OUT.
		 */
		@Override
		public void onDoTradeResult(QPOSService.DoTradeResult result,
				Hashtable<String, String> decodeData) {
			if (result == QPOSService.DoTradeResult.ICC) {
				PosLog.debug("EMV ICC Start");
				state = State.TIME_OUT;
				postMessage(1001);
			} else if (result == QPOSService.DoTradeResult.MCR) {
				String formatID = decodeData.get("formatID");
				String maskedPAN = decodeData.get("maskedPAN");
				String expiryDate = decodeData.get("expiryDate");
				String cardHolderName = decodeData.get("cardholderName");
				String ksn = decodeData.get("ksn");
				String serviceCode = decodeData.get("serviceCode");
				String track1Length = decodeData.get("track1Length");
				String track2Length = decodeData.get("track2Length");
				String track3Length = decodeData.get("track3Length");
				String encTracks = decodeData.get("encTracks");
				String encTrack1 = decodeData.get("encTrack1");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack3 = decodeData.get("encTrack3");
				String partialTrack = decodeData.get("partialTrack");
				String pinKsn = decodeData.get("pinKsn");
				String trackksn = decodeData.get("trackksn");
				String pinBlock = decodeData.get("pinBlock");
				String trackRandomNumber = decodeData.get("trackRandomNumber");
				String pinRandomNumber = decodeData.get("pinRandomNumber");
				resultData = decodeData;
				state = State.SUCCESS;
			} else {
				state = State.TIME_OUT;
			}
		}

		@Override
		public void onRequestWaitingUser() {
			PosLog.debug("onRequestWaitingUser");

		}

		@Override
		public void onQposIsCardExist(boolean cardIsExist) {
		}

		/**
		 * waitForResult has no branch for the plugged or unplugged states, so a pending call keeps
		 * polling after these events.
		 */
		@Override
		public void onRequestQposConnected() {
			PosLog.debug("onRequestQposConnected");
			state = State.DEVICE_PLUGGED_IN;
		}

		@Override
		public void onRequestQposDisconnected() {
			PosLog.debug("onRequestQposDisconnected");
			state = State.DEVICE_UNPLUGGED;
		}

		@Override
		public void onRequestSetPin() {
		}

		@Override
		public void onUpdateMasterKeyResult(boolean result,
				Hashtable<String, String> data) {
		}

		@Override
		public void onEmvICCExceptionData(String tlv) {
		}

		@Override
		public void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> resultTable) {
			
		}

		@Override
		public void onGetInputAmountResult(boolean isSuccess, String amount) {
			
		}

		@Override
		public void onReturnNFCApduResult(boolean result, String apdu, int apduLen) {
			
		}

		@Override
		public void onReturnPowerOffNFCResult(boolean result) {
			
		}

		@Override
		public void onReturnPowerOnNFCResult(boolean result, String ksn,
				String atr, int atrLen) {
			
		}

		@Override
		public void onCbcMacResult(String result) {
			
		}

		@Override
		public void onPinKey_TDES_Result(String result) {
			
		}

		@Override
		public void onReadBusinessCardResult(boolean isSuccess, String result) {
			
		}

		@Override
		public void onWriteBusinessCardResult(boolean isSuccess) {
			
		}

		@Override
		public void onConfirmAmountResult(boolean isConfirmed) {
			
		}

		/**
		 * Always picks the first application in the list.
		 */
		@Override
		public void onRequestSelectEmvApp(ArrayList<String> appList) {
			PosLog.debug("请选择App -- S");
			qposService.selectEmvApp(0);
		}

		/**
		 * Sends the tradeAmount stored by buildTradeData as a goods transaction, with the other
		 * arguments fixed.
		 */
		@Override
		public void onRequestSetAmount() {
			PosLog.debug("onRequestSetAmount");
			qposService.setAmount(tradeAmount, "cash", "156", QPOSService.TransactionType.GOODS);
			PosLog.debug("输入金额 -- S");
		}

		/**
		 * Always answers true.
		 */
		@Override
		public void onRequestIsServerConnected() {
			PosLog.debug("在线过程请求");
			qposService.isServerConnected(true);
		}

		@Override
		public void onLcdShowCustomDisplay(boolean isSuccess) {
			
		}

		@Override
		public void onRequestSignatureResult(byte[] paras) {
			
		}

		@Override
		public void onReturnCustomConfigResult(boolean isSuccess, String result) {
			
		}

		@Override
		public void onRequestOnlineProcess(String str) {
			PosLog.debug("向服务器请求数据");
			// answers with a fixed response code instead of contacting a server
			String resultString = "8A023030";
			qposService.sendOnlineProcessResult(resultString);
		}

		/**
		 * Answers with the phone's current local time in the 14-digit pattern below.
		 */
		@Override
		public void onRequestTime() {
			PosLog.debug("要求终端时间。已回覆");
			String terminalTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
			qposService.sendTime(terminalTime);
		}

		@Override
		public void onRequestTransactionLog(String str) {
		}

		/**
		 * Ends a chip trade as EMV_SUCCESS with the TLV as the only entry; buildTradeData still
		 * returns empty, since it accepts only SUCCESS.
		 */
		@Override
		public void onRequestBatchData(String str) {
			PosLog.debug("ICC交易结束");
			PosLog.debug("tlv:"+str);
			resultData = new Hashtable<String, String>();
			resultData.put("BatchDataTLV", str);
			state = State.EMV_SUCCESS;
		}

		/**
		 * CANCEL and DEVICE_ERROR map to their own states and any other result that is not
		 * APPROVED to EMV_FAIL; APPROVED leaves state unchanged, so the wait then ends only on a
		 * later callback or the time limit.
		 */
		@Override
		public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
			if(transactionResult == QPOSService.TransactionResult.CANCEL){
				state = State.USER_CANCEL;
			}else if(transactionResult == QPOSService.TransactionResult.DEVICE_ERROR){
				state = State.DEVICE_INVALID;
			}else{
				
				
				if(transactionResult != QPOSService.TransactionResult.APPROVED){
					state = State.EMV_FAIL;
				}
				if(transactionResult == QPOSService.TransactionResult.APPROVED || transactionResult == QPOSService.TransactionResult.TERMINATED || transactionResult == QPOSService.TransactionResult.DECLINED){
					
				}else if(transactionResult == QPOSService.TransactionResult.CANCEL){
					state = State.USER_CANCEL;
				}else if(transactionResult == QPOSService.TransactionResult.CAPK_FAIL){
					
				}else if(transactionResult == QPOSService.TransactionResult.NOT_ICC){
					
				}else if(transactionResult == QPOSService.TransactionResult.SELECT_APP_FAIL){
					
				}else if(transactionResult == QPOSService.TransactionResult.DEVICE_ERROR){
					state = State.DEVICE_INVALID;
				}else if(transactionResult == QPOSService.TransactionResult.CARD_NOT_SUPPORTED){
					
				}else if(transactionResult == QPOSService.TransactionResult.MISSING_MANDATORY_DATA){
					
				}else if(transactionResult == QPOSService.TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS){
					
				}else if(transactionResult == QPOSService.TransactionResult.INVALID_ICC_DATA){
					
				}
			}
		}

		@Override
		public void onRequestCalculateMac(String calMac) {
			
		}

		@Override
		public void onRequestDisplay(final QPOSService.Display displayMsg) {
		}

		/**
		 * Always confirms with true.
		 */
		@Override
		public void onRequestFinalConfirm() {
			PosLog.debug("确认金额-- S");
			qposService.finalConfirm(true);
		}

		/**
		 * Ends any wait with NO_DEVICE_DETECTED.
		 */
		@Override
		public void onRequestNoQposDetected() {
			state = State.NO_DEVICE_DETECTED;
		}

		@Override
		public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result) {
			
		}

		@Override
		public void onUpdatePosFirmwareResult(final QPOSService.UpdateInformationResult result) {
		}

		@Override
		public void onReturnSetMasterKeyResult(boolean isSuccess) {
			
		}

		@Override
		public void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult) {
			
		}

		@Override
		public void onBluetoothBonding() {
			
		}

		@Override
		public void onBluetoothBonded() {
		}

		@Override
		public void onBluetoothBondFailed() {
			
		}

		@Override
		public void onBluetoothBondTimeout() {
		}

		@Override
		public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen) {
			
		}

		@Override
		public void onReturnPowerOffIccResult(boolean isSuccess) {
			
		}

		@Override
		public void onReturnApduResult(boolean isSuccess, String apdu, int apduLen) {
			
		}

		@Override
		public void onReturnSetSleepTimeResult(boolean isSuccess) {
			
		}

		@Override
		public void onReturnDownloadRsaPublicKey(HashMap<String, String> map) {
			
		}

		@Override
		public void onGetPosComm(int mod, String amount, String posid) {
			
		}

		@Override
		public void onReturniccCashBack(Hashtable<String, String> result) {
			
		}

	}
}
