/*
 * Classifies device strings reported by a connected box. It decides whether a vendor string
 * matches the expected name and whether a model number counts as a server or a renderer model. It
 * also picks the DEVTYPE code a model maps to and the RCUTYPE a capability string advertises.
 * getDeviceName turns a DEVTYPE code back into a display product name. Every String-taking check
 * returns false or 0 for null input and matches against the fixed names below.
 */
package com.welvavik.hlib;

public class HuHumaxSpec {
	/*HUMAX 제품 모델명*/
	private static final String MODEL_NAME_HMS1000S = "HMS1000S";
	private static final String MODEL_NAME_HMS1000T= "HMS1000T";
	private static final String MODEL_NAME_HDR2000T = "HDR-2000T";
	private static final String MODEL_NAME_HSO1000H = "HSO1000";

	/*HUMAX 제품 명*/
	public static final String PRODUCT_NAME_HMS_1000S = "HMS-1000S/DE";
	public static final String PRODUCT_NAME_HMS_1000T = "HMS-1000T";
	public static final String PRODUCT_NAME_HDR_2000T = "HDR-2000T";
	public static final String PRODUCT_NAME_OTT_HSO_1000 = "HUMAX H3 HSO-1000";

	public static final int DEVTYPE_UNKNOWN = 0;
	public static final int DEVTYPE_HMS_1000S = 1;
	public static final int DEVTYPE_HSO_1000 = 2;
	public static final int DEVTYPE_HDR_2000T = 3;
	public static final int DEVTYPE_HMS_1000T = 4;

	/* RCUTYPE*/
	private static final String RCUTYPE_TSR_MULTIVALUE = "TSR,MULTIVALUE";
	public static final int RCUTYPE_LIME = 1;
	public static final String XHMXCAP_RCUTYPE_LIME = "RCUTYPE_LIME";
	public static final int RCUTYPE_LEGACY = 2;
	public static final String XHMXCAP_RCUTYPE_LEGACY = "RCUTYPE_LEGACY";
	public static final int RCUTYPE_LEGACY_SPP = 3;
	public static final String XHMXCAP_RCUTYPE_LEGACY_SPP = "RCUTYPE_LEGACY_SPP";

	public static final String XHMXCAP_HX_N_LINK_ALL = "HX_N_LINK_ALL";

	/*HMXCAP NAME*/
	private static final String HMXCAP_NAME_HMS1000S = "RCUTYPE_LIME";
	private static final String HMXCAP_NAME_HDR2000T = "RCUTYPE_LEGACY";
	public static final String HMXCAP_NAME_HDR2000T_SPP = "RCUTYPE_LEGACY_SPP";
	private static final String HMXCAP_NAME_HSO1000H = "";

	/**
	 * @brief  Product가 Humax Product인지 확인한다.
	 * @param product Product명
	 * @return Humax Product 여부
	 */
	public static boolean isHumaxProduct(String product) {
		if (product == null) {
			return false;
		}

		// Only an exact case-insensitive match counts, so a longer vendor string that contains the
		// name returns false.
		if (product.equalsIgnoreCase("HUMAX")) {
			return true;
		}

		return false;
	}
	
	/**
	 * @brief  HMS 모델 여부 판단 한다.
	 * @param modelnumber (Hub product 명)
	 * @return HMS제품 여부
	 */
	public static boolean isHumaxServerModel(String modelnumber) {
		if (modelnumber == null) {
			return false;
		}
		
		/* HMS model */
		if (modelnumber.equalsIgnoreCase(MODEL_NAME_HMS1000S) == true) {
			return true;
		}	
		if( modelnumber.contains(MODEL_NAME_HDR2000T)==true ){
			return true;
		}
		if( modelnumber.contains(MODEL_NAME_HMS1000T)==true ){
			return true;
		}
		
		return false;
	}
	
	/**
	 * @brief  HDS 모델 여부 판단 한다.
	 * @param modelnumber (Hub product 명)
	 * @return HDS제품 여부
	 */
	public static boolean isHumaxRendererModel(String modelnumber) {
		if (modelnumber == null) {
			return false;
		}

		/* HSO model */
		if (modelnumber.contains(MODEL_NAME_HSO1000H) == true) {
			return true;
		}

		/* HMS model */
		if (modelnumber.contains(MODEL_NAME_HMS1000S) == true) {
			return true;
		}

		return false;
	}

	public static int getDeviceType(String modelnumber){

		int iDevType = DEVTYPE_UNKNOWN;
		if( modelnumber == null ){
			return iDevType;
		}

		// The input is uppercased before each test, so case does not matter, and the first
		// matching name wins. Strings containing HDR-2000T and strings containing HMS1000T both
		// yield DEVTYPE_HMS_1000T (4).
		if( modelnumber.toUpperCase().contains(MODEL_NAME_HMS1000S) == true ){
			iDevType = DEVTYPE_HMS_1000S;
		}else if( modelnumber.toUpperCase().contains(MODEL_NAME_HSO1000H) == true ){
			iDevType = DEVTYPE_HSO_1000;

		}else if( modelnumber.toUpperCase().contains(MODEL_NAME_HDR2000T) == true ){
			iDevType = DEVTYPE_HMS_1000T;

		} else if( modelnumber.toUpperCase().contains(MODEL_NAME_HMS1000T) == true ){
			iDevType = DEVTYPE_HMS_1000T;

		}
		return iDevType;
	}


	public static int getHmxCapDeviceType(String hmcap){

		int iDevType = DEVTYPE_UNKNOWN;
		if( hmcap == null ){
			return iDevType;
		}
		// The result is an RCUTYPE code, not a DEVTYPE, and is 0 when nothing matches. A
		// capability list containing "TSR,MULTIVALUE" counts as LIME before the named types are
		// checked.
		if( hmcap.contains(RCUTYPE_TSR_MULTIVALUE) == true ){
			return RCUTYPE_LIME;
		}

		if( hmcap.contains(XHMXCAP_RCUTYPE_LIME) == true ){
			return RCUTYPE_LIME;
		}else if( hmcap.contains(XHMXCAP_RCUTYPE_LEGACY_SPP) == true ){
			return RCUTYPE_LEGACY_SPP;
		} else if( hmcap.contains(XHMXCAP_RCUTYPE_LEGACY) == true ){
			return RCUTYPE_LEGACY;
		}

		return iDevType;
	}

	public static boolean isDisableHub(String hmcap) {
		if (hmcap == null) {
			return false;
		}
		if (hmcap.contains(XHMXCAP_HX_N_LINK_ALL) == true) {
			return true;
		}
		return false;
	}

	public static String getDeviceName( int devType ){
		// Stays null for DEVTYPE_UNKNOWN or any code without a case, so callers get null rather
		// than a placeholder name.
		String deviceName = null;
		switch( devType ){
			case DEVTYPE_HMS_1000S:{
				deviceName = HuHumaxSpec.PRODUCT_NAME_HMS_1000S;
			}
			break;
			case DEVTYPE_HSO_1000:{
				deviceName = HuHumaxSpec.PRODUCT_NAME_OTT_HSO_1000;
			}
			break;
			case DEVTYPE_HDR_2000T:{
				deviceName = HuHumaxSpec.PRODUCT_NAME_HDR_2000T;
			}
			break;
			case DEVTYPE_HMS_1000T:{
				deviceName = HuHumaxSpec.PRODUCT_NAME_HMS_1000T;
			}
			break;
		}
		return deviceName;
	}

}
