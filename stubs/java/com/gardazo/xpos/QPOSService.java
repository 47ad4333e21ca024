/*
 * Stand-in for the card reader's SDK class QPOSService (the vendor's audio-jack reader and its
 * library can't be had here). It has only the members QposManager calls and a reader that knows
 * the magnetic stripe (MCR) path only. Answers come through the listener on a background thread
 * about 200 ms after the call, as from a real reader.
 *
 * Putting a card in: the system property qpos.card, read at each doTrade():
 *   -Dqpos.card=PAN=YYMM[,PIN]      e.g. -Dqpos.card=4761739001010119=2912,1234
 * (PAN digits, '=', expiry year and month, and optionally ',' and the card's PIN digits).
 * Unset or empty means no card: doTrade() then answers onRequestNoQposDetected(), as do
 * getQposId(), getQposInfo() and doTrade() while the reader is not opened (openAudio).
 *
 * There are no keys here: "encTrack2" is only the hex of the ASCII track 2 text PAN=YYMM101
 * (service code 101), not encrypted; "encTrack3" is empty. "pinBlock" is the hex of a plain
 * ISO 9564 format 0 block of the PIN and PAN (empty when the card has no PIN).
 */
package com.gardazo.xpos;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class QPOSService {

	public static enum CommunicationMode {
		AUDIO
	}

	public static enum Error {
		TIMEOUT, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, CMD_TIMEOUT
	}

	public static enum DoTradeResult {
		ICC, MCR
	}

	public static enum TransactionType {
		GOODS
	}

	public static enum TransactionResult {
		APPROVED, TERMINATED, DECLINED, CANCEL, CAPK_FAIL, NOT_ICC, SELECT_APP_FAIL, DEVICE_ERROR,
		CARD_NOT_SUPPORTED, MISSING_MANDATORY_DATA, CARD_BLOCKED_OR_NO_EMV_APPS, INVALID_ICC_DATA
	}

	public static enum Display {
		PLEASE_WAIT
	}

	public static enum UpdateInformationResult {
		UPDATE_SUCCESS, UPDATE_FAIL
	}

	public interface QPOSServiceListener {
		void onError(QPOSService.Error errorState);
		void onReturnReversalData(String tlv);
		void onReturnGetPinResult(Hashtable<String, String> result);
		void onQposIdResult(Hashtable<String, String> posIdTable);
		void onGetCardNoResult(String cardNo);
		void onQposInfoResult(Hashtable<String, String> posInfoData);
		void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData);
		void onRequestWaitingUser();
		void onQposIsCardExist(boolean cardIsExist);
		void onRequestQposConnected();
		void onRequestQposDisconnected();
		void onRequestSetPin();
		void onUpdateMasterKeyResult(boolean result, Hashtable<String, String> data);
		void onEmvICCExceptionData(String tlv);
		void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> resultTable);
		void onGetInputAmountResult(boolean isSuccess, String amount);
		void onReturnNFCApduResult(boolean result, String apdu, int apduLen);
		void onReturnPowerOffNFCResult(boolean result);
		void onReturnPowerOnNFCResult(boolean result, String ksn, String atr, int atrLen);
		void onCbcMacResult(String result);
		void onPinKey_TDES_Result(String result);
		void onReadBusinessCardResult(boolean isSuccess, String result);
		void onWriteBusinessCardResult(boolean isSuccess);
		void onConfirmAmountResult(boolean isConfirmed);
		void onRequestSelectEmvApp(ArrayList<String> appList);
		void onRequestSetAmount();
		void onRequestIsServerConnected();
		void onLcdShowCustomDisplay(boolean isSuccess);
		void onRequestSignatureResult(byte[] paras);
		void onReturnCustomConfigResult(boolean isSuccess, String result);
		void onRequestOnlineProcess(String str);
		void onRequestTime();
		void onRequestTransactionLog(String str);
		void onRequestBatchData(String str);
		void onRequestTransactionResult(QPOSService.TransactionResult transactionResult);
		void onRequestCalculateMac(String calMac);
		void onRequestDisplay(QPOSService.Display displayMsg);
		void onRequestFinalConfirm();
		void onRequestNoQposDetected();
		void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result);
		void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult result);
		void onReturnSetMasterKeyResult(boolean isSuccess);
		void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult);
		void onBluetoothBonding();
		void onBluetoothBonded();
		void onBluetoothBondFailed();
		void onBluetoothBondTimeout();
		void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen);
		void onReturnPowerOffIccResult(boolean isSuccess);
		void onReturnApduResult(boolean isSuccess, String apdu, int apduLen);
		void onReturnSetSleepTimeResult(boolean isSuccess);
		void onReturnDownloadRsaPublicKey(HashMap<String, String> map);
		void onGetPosComm(int mod, String amount, String posid);
		void onReturniccCashBack(Hashtable<String, String> result);
	}

	// the stand-in reader's own numbers
	private static final String POS_ID = "0000000000000001";
	private static final String VENDOR_CODE = "0001";
	private static final String PSAM_NO = "000000000001";

	private static QPOSService instance = null;

	private final CommunicationMode mode;
	private final Timer timer = new Timer("qpos-standin", true);
	private final Random random = new Random();
	private QPOSServiceListener listener;
	private Context context;
	private boolean opened = false;
	// raised by resetQPOS/closeAudio: answers still pending from before are dropped
	private int session = 0;

	private int emvApp;
	private String amount;
	private String cashbackAmount;
	private String currencyCode;
	private TransactionType transactionType;
	private boolean serverConnected;
	private String onlineProcessResult;
	private boolean confirmed;
	private String terminalTime;

	private QPOSService(CommunicationMode mode) {
		this.mode = mode;
	}

	public static synchronized QPOSService getInstance(CommunicationMode mode) {
		if (instance == null) {
			instance = new QPOSService(mode);
		}
		return instance;
	}

	public static String getSdkVersion() {
		return "1.0.0";
	}

	public void setConext(Context context) {
		this.context = context;
	}

	public void initListener(QPOSServiceListener listener) {
		this.listener = listener;
	}

	public synchronized void onDestroy() {
		listener = null;
		opened = false;
		session++;
	}

	public synchronized void openAudio() {
		opened = true;
	}

	public synchronized void closeAudio() {
		opened = false;
		session++;
	}

	public synchronized void resetQPOS() {
		session++;
	}

	public void getQposId(int timeout) {
		final Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("posId", POS_ID);
		table.put("vendorCode", VENDOR_CODE);
		table.put("psamNo", PSAM_NO);
		answer(new Answer() {
			public void give(QPOSServiceListener l) {
				l.onQposIdResult(table);
			}
		});
	}

	public void getQposInfo() {
		final Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("bootloaderVersion", "1.0");
		table.put("firmwareVersion", "1.0.0");
		table.put("hardwareVersion", "1.0");
		table.put("batteryLevel", "100");
		table.put("isCharging", "false");
		table.put("isUsbConnected", "false");
		table.put("isSupportedTrack1", "false");
		table.put("isSupportedTrack2", "true");
		table.put("isSupportedTrack3", "false");
		answer(new Answer() {
			public void give(QPOSServiceListener l) {
				l.onQposInfoResult(table);
			}
		});
	}

	public void doTrade() {
		String card = System.getProperty("qpos.card");
		if (card == null || "".equals(card.trim())) {
			answer(null);
			return;
		}
		String[] parts = card.trim().split(",");
		String[] track = parts[0].trim().split("=");
		String pan = track[0];
		String expiry = track[1];
		String pin = parts.length > 1 ? parts[1].trim() : "";

		String masked = pan.substring(0, 6);
		int hidden = pan.length() - 10;
		if (pan.length() % 2 != 0) {
			hidden++;
		}
		for (int i = 0; i < hidden; i++) {
			masked += "F";
		}
		masked += pan.substring(pan.length() - 4);

		final Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("maskedPAN", masked);
		table.put("expiryDate", expiry);
		table.put("serviceCode", "101");
		table.put("encTrack2", toHex((pan + "=" + expiry + "101").getBytes()));
		table.put("encTrack3", "");
		table.put("trackRandomNumber", randomHex());
		table.put("psamNo", PSAM_NO);
		table.put("pinBlock", "".equals(pin) ? "" : pinBlock(pin, pan));
		table.put("pinRandomNumber", randomHex());
		answer(new Answer() {
			public void give(QPOSServiceListener l) {
				l.onDoTradeResult(DoTradeResult.MCR, table);
			}
		});
	}

	public void selectEmvApp(int index) {
		emvApp = index;
	}

	public void setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType type) {
		this.amount = amount;
		this.cashbackAmount = cashbackAmount;
		this.currencyCode = currencyCode;
		this.transactionType = type;
	}

	public void isServerConnected(boolean connected) {
		serverConnected = connected;
	}

	public void sendOnlineProcessResult(String result) {
		onlineProcessResult = result;
	}

	public void finalConfirm(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void sendTime(String time) {
		terminalTime = time;
	}

	private interface Answer {
		void give(QPOSServiceListener l);
	}

	/**
	 * Gives the answer a moment later on the timer's thread; with the reader not opened (or a
	 * null answer, no card) the reader is not detected.
	 */
	private synchronized void answer(Answer a) {
		final Answer given = opened ? a : null;
		final int asked = session;
		timer.schedule(new TimerTask() {
			public void run() {
				QPOSServiceListener l;
				synchronized (QPOSService.this) {
					if (asked != session || listener == null) {
						return;
					}
					l = listener;
				}
				if (given == null) {
					l.onRequestNoQposDetected();
				} else {
					given.give(l);
				}
			}
		}, 200);
	}

	/** ISO 9564 format 0: PIN field XOR the 12 rightmost PAN digits before the check digit. */
	private static String pinBlock(String pin, String pan) {
		String pinField = "0" + Integer.toHexString(pin.length()) + pin;
		while (pinField.length() < 16) {
			pinField += "F";
		}
		String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
		StringBuilder block = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			int x = Character.digit(pinField.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16);
			block.append(Character.toUpperCase(Character.forDigit(x, 16)));
		}
		return block.toString();
	}

	private String randomHex() {
		byte[] bytes = new byte[8];
		random.nextBytes(bytes);
		return toHex(bytes);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
