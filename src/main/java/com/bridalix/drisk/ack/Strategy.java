/*
 * Holds the response setting for one detection item: a type code (attack codes 1 to 9, DEVICEINFO
 * 100 or VIRUS 101) and the strategy value for it. The value goes into the virus field for VIRUS
 * and into the attack field for any other type. The constructor turns the type into an uppercase
 * name, and getAttackName gives the same mapping statically.
 */
package com.bridalix.drisk.ack;

public class Strategy {

	/**
	 * The attack codes are private, so outside code sees them only as names from getAttackName or
	 * from getItemName.
	 */
	private final static int JIEMIANJIECHI = 1;
	private final static int GDB = 2;
	private final static int IDA = 3;
	private final static int XPOSED = 4;
	private final static int HIJACK = 5;
	private final static int INJECT = 6;
	private final static int SUBSTRATE = 7;
	private final static int OTHER_INJECT = 8;
	private final static int FRIDA = 9;
	
	public final static int VIRUS = 101;
	public final static int DEVICEINFO = 100;
	
	/**
	 * These are the strategy values a caller may pass to the constructor; the constructor stores
	 * the value without checking it against them.
	 */
	public static int DIALOG_CONFIRM_AND_EXIT  = 2;
	public static int DIALOG_EXIT  = 3; //提示并退出
	public static int TOAST = 4; //弹Toast提示
	public static int NONE = 1; //无
	public static int DIRECT_EXIT = 5; //直接退出

	private String mAlertContent = "";
	private String mToastContent = "";
	private int mItemType;
	private String mItemName;
	private int mVirusStrategy;
	private int mAttackStrategy;
	
	/**
	 * Only the field for the given type is set, and the other keeps 0. For example, new
	 * Strategy(TOAST, VIRUS) gives mVirusStrategy 4 and mAttackStrategy 0.
	 */
	public Strategy(int value, int type) {
		if (type == VIRUS) {
			mVirusStrategy = value;
		} else {
			mAttackStrategy = value;
		}
		mItemType = type;
		mItemName = getItemName(type);
	}
	
	/**
	 * A code with no case returns an empty string.
	 */
	public static String getAttackName(int type) {
		String result = "";
		switch (type) {
		case JIEMIANJIECHI:
			result = "JIEMIANJIECHI";
			break;
		case GDB:
			result = "GDB";
			break;
		case IDA:
			result = "IDA";
			break;
		case XPOSED:
			result = "XPOSED";
			break;
		case HIJACK:
			result = "HIJACK";
			break;
		case INJECT:
			result = "INJECT";
			break;
		case SUBSTRATE:
			result = "SUBSTRATE";
			break;
		case OTHER_INJECT:
			result = "OTHER_INJECT";
			break;
		case FRIDA:
			result = "FRIDA";
			break;
		case DEVICEINFO:
			result = "DEVICEINFO";
			break;
		case VIRUS:
			result = "VIRUS";
			break;
		}
		return result;
	}
	
	/**
	 * This uses the same mapping as getAttackName but has no DEVICEINFO case, so a DEVICEINFO item
	 * gets an empty name.
	 */
	private String getItemName(int type) {
		String result = "";
		switch (type) {
		case JIEMIANJIECHI:
			result = "JIEMIANJIECHI";
			break;
		case GDB:
			result = "GDB";
			break;
		case IDA:
			result = "IDA";
			break;
		case XPOSED:
			result = "XPOSED";
			break;
		case HIJACK:
			result = "HIJACK";
			break;
		case INJECT:
			result = "INJECT";
			break;
		case SUBSTRATE:
			result = "SUBSTRATE";
			break;
		case OTHER_INJECT:
			result = "OTHER_INJECT";
			break;
		case FRIDA:
			result = "FRIDA";
			break;
		case VIRUS:
			result = "VIRUS";
			break;
		}
		return result;
	}
	
	public String getItemName() {
		return mItemName;
	}
	
	public int getVirusStrategy() {
		return mVirusStrategy;
	}
	
	@Override
	public String toString() {
		return "Strategy [AlertContent=" + mAlertContent + ", ToastContent=" + mToastContent + ", mItemType=" + mItemType
				+ ", mItemName=" + mItemName + ", mVirusStrategy=" + mVirusStrategy + ", mAttackStrategy="
				+ mAttackStrategy + "]";
	}
}
