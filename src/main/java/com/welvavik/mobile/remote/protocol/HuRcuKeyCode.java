/*
 * Defines remote-control key codes as enum constants, each carrying a fixed integer code of at
 * most 0xFFFF, and gives each constant a text label. getValue hands out the numeric code, and the
 * static getString maps a constant to its label through one switch. The two methods share no state
 * beyond the constant set itself. Codes sit in hex blocks: front-panel keys from 0x0800, special
 * keys at 0xF1xx, uni keys at 0xF2xx, custom keys at 0xF5xx, and UNKNOWN at 0xFFFF. Two pairs
 * share a code (MENU and HUB at 0x0032, OPT and PLUS at 0x003B), so the integer alone does not
 * identify one constant.
 */
package com.welvavik.mobile.remote.protocol;

/**
 * Ordinals follow declaration order, not the codes. NULL has code 0x0000 but is declared last, so
 * it has the highest ordinal while STANDBY has ordinal 0 and code 0x0001. Code that needs the
 * numeric key value must call getValue rather than ordinal().
 */
public enum HuRcuKeyCode {
	/**
	 * Codes are not contiguous: digits 0 to 9 take 0x0010 to 0x0019, the next two keys take 0x001A
	 * and 0x001B, and RED jumps to 0x0020. The compiler does not reject repeated codes, as the
	 * MENU/HUB and OPT/PLUS pairs show, so the list must be checked by hand before a new value is
	 * picked.
	 */
	eRcuKeyCode_STANDBY (0x0001)

	,eRcuKeyCode_0 (0x0010)
	,eRcuKeyCode_1 (0x0011)
	,eRcuKeyCode_2 (0x0012)
	,eRcuKeyCode_3 (0x0013)
	,eRcuKeyCode_4 (0x0014)
	,eRcuKeyCode_5 (0x0015)
	,eRcuKeyCode_6 (0x0016)
	,eRcuKeyCode_7 (0x0017)
	,eRcuKeyCode_8 (0x0018)
	,eRcuKeyCode_9 (0x0019)

	,eRcuKeyCode_11 (0x001A)
	,eRcuKeyCode_12 (0x001B)

	,eRcuKeyCode_RED (0x0020)
	,eRcuKeyCode_GREEN (0x0021)
	,eRcuKeyCode_YELLOW (0x0022)
	,eRcuKeyCode_BLUE (0x0023)

	,eRcuKeyCode_INFO (0x0030)
	,eRcuKeyCode_GUIDE (0x0031)
	,eRcuKeyCode_MENU (0x0032)
	,eRcuKeyCode_HUB (0x0032)
	,eRcuKeyCode_QMENU (0x0033)

	,eRcuKeyCode_FAVORITE (0x0034)
	,eRcuKeyCode_CHLIST (0x0035)
	,eRcuKeyCode_SETUP (0x0036)
	,eRcuKeyCode_VFORMAT (0x0037)
	,eRcuKeyCode_AUDIO (0x0038)
	,eRcuKeyCode_SUBTITLE (0x0039)
	,eRcuKeyCode_SLEEP (0x003A)
	,eRcuKeyCode_OPT (0x003B)
	,eRcuKeyCode_PLUS (0x003B)
	,eRcuKeyCode_SCHEDULE (0x003C)
	,eRcuKeyCode_MEDIA (0x003D)
	,eRcuKeyCode_IP_BROWSER (0x003E)
	,eRcuKeyCode_SELECT (0x003F)
	,eRcuKeyCode_RESERVATION (0x0040)

	,eRcuKeyCode_DLNA (0x0041)
	,eRcuKeyCode_HDD (0x0042)
	,eRcuKeyCode_VOD (0x0043)
	,eRcuKeyCode_DISP_ON (0x0044)
	,eRcuKeyCode_HOTKEY (0x0045)

	,eRcuKeyCode_SMART_SEARCH (0x0047)
	,eRcuKeyCode_AUDIO_LANGUAGE (0x0048)
	,eRcuKeyCode_FAVORITES (0x0049)
	,eRcuKeyCode_PROGRAM (0x004A)
	,eRcuKeyCode_PLAYLIST (0x004B)

	,eRcuKeyCode_PAGEUP (0x0050)
	,eRcuKeyCode_PAGEDOWN (0x0051)
	,eRcuKeyCode_ARROWLEFT (0x0052)
	,eRcuKeyCode_ARROWRIGHT (0x0053)
	,eRcuKeyCode_ARROWUP (0x0054)
	,eRcuKeyCode_ARROWDOWN (0x0055)
	,eRcuKeyCode_BACK (0x0056)
	,eRcuKeyCode_EXIT (0x0057)
	,eRcuKeyCode_OK (0x0058)
	,eRcuKeyCode_ERASE (0x0059)

	,eRcuKeyCode_CH_PLUS (0x0060)
	,eRcuKeyCode_CH_MINUS (0x0061)
	,eRcuKeyCode_LAST (0x0062)
	,eRcuKeyCode_TVRADIO (0x0063)
	,eRcuKeyCode_COMBO (0x0064)
	,eRcuKeyCode_FREESAT (0x0065)
	,eRcuKeyCode_CH_INPUT (0x0066)
	,eRcuKeyCode_NETWORK_TER (0x0067)
	,eRcuKeyCode_NETWORK_BS (0x0068)
	,eRcuKeyCode_NETWORK_CATV (0x0069)
	,eRcuKeyCode_DATA (0x006A)
	,eRcuKeyCode_DIGITS (0x006B)

	,eRcuKeyCode_VOLUMEUP (0x0070)
	,eRcuKeyCode_VOLUMEDOWN (0x0071)
	,eRcuKeyCode_MUTE (0x0072)
	,eRcuKeyCode_EXT_AV (0x0073)
	,eRcuKeyCode_EXT_AV_PLUS (0x0074)
	,eRcuKeyCode_EXT_AV_MINUS (0x0075)
	,eRcuKeyCode_AVMODE (0x0076)
	,eRcuKeyCode_FREEZE (0x0077)
	,eRcuKeyCode_WIDE (0x0078)
	,eRcuKeyCode_3D (0x0079)
	,eRcuKeyCode_SOURCE (0x007A)
	,eRcuKeyCode_MHP (0x007B)
	,eRcuKeyCode_MYEPG (0x007C)
	,eRcuKeyCode_TIVUEPG (0x007D)
	,eRcuKeyCode_OTTV (0x007E)

	,eRcuKeyCode_TEXT (0x0080)
	,eRcuKeyCode_TEXT_OPTION (0x0081)
	,eRcuKeyCode_TTX_HOLD (0x0082)
	,eRcuKeyCode_TTX_REVEAL (0x0083)
	,eRcuKeyCode_TTX_DOUBLE (0x0084)
	,eRcuKeyCode_TTX_CANCEL (0x0085)
	,eRcuKeyCode_TTX_INDEX (0x0086)
	,eRcuKeyCode_TTX_SUBPAGE (0x0087)
	,eRcuKeyCode_TTX_UPDATE (0x0088)

	,eRcuKeyCode_PLAY (0x0090)
	,eRcuKeyCode_PAUSE (0x0091)
	,eRcuKeyCode_STOP (0x0092)
	,eRcuKeyCode_RECORD (0x0093)
	,eRcuKeyCode_FORWARD (0x0094)
	,eRcuKeyCode_BACKWARD (0x0095)
	,eRcuKeyCode_PREV (0x0096)
	,eRcuKeyCode_NEXT (0x0097)
	,eRcuKeyCode_REPLAY (0x0098)
	,eRcuKeyCode_SKIP (0x0099)
	,eRcuKeyCode_ADD_BOOKMARK (0x009A)
	,eRcuKeyCode_BOOKMARK_LIST (0x009B)
	,eRcuKeyCode_SLOW (0x009C)
	,eRcuKeyCode_TSR (0x009D)

	,eRcuKeyCode_QVIEW (0x00A0)
	,eRcuKeyCode_ENERGY_GREEN (0x00A1) 
	,eRcuKeyCode_PSM (0x00A2)
	,eRcuKeyCode_SSM (0x00A3)
	,eRcuKeyCode_AD (0x00A4)
	,eRcuKeyCode_ALERT (0x00A5)
	,eRcuKeyCode_RECALL (0x00A6)

	,eRcuKeyCode_SYSTEM (0x00A7)
	,eRcuKeyCode_SETTING (0x00A8)
	,eRcuKeyCode_OP_MODE (0x00A9)
	,eRcuKeyCode_WELCOM (0x00AA)
	,eRcuKeyCode_MAIL (0x00AB)

	,eRcuKeyCode_PIP_MOVE (0x00B2)

	,eRcuKeyCode_HOTELMENU (0x00C0)
	,eRcuKeyCode_SERVICEMODE (0x00C1)

	,eRcuKeyCode_DISC (0x00D0)
	,eRcuKeyCode_TRAY_OPEN (0x00D1)
	,eRcuKeyCode_DISC_MENU (0x00D2)
	,eRcuKeyCode_DUB (0x00D3)

	// Mode key
	,eRcuKeyCode_MODE_PVR (0x00E0)
	,eRcuKeyCode_MODE_TV (0x00E1)
	,eRcuKeyCode_MODE_DVD (0x00E2)
	,eRcuKeyCode_MODE_AUDIO (0x00E3)
	,eRcuKeyCode_MODE_WARNING (0x00E4)

	,eRcuKeyCode_RECENT (0x00F0)
	,eRcuKeyCode_HOME (0x00F1)
	,eRcuKeyCode_BROWSER_PREV (0x00F2)
	,eRcuKeyCode_BROWSER_NEXT (0x00F3)
	,eRcuKeyCode_BROWSER_BOOKMARK (0x00F4)
	,eRcuKeyCode_BROWSER_URL (0x00F5)

	// hidden key & keypad key
	,eRcuKeyCode_FRONT_STANDBY (0x0800)
	,eRcuKeyCode_FRONT_EXT_AV (0x0801)
	,eRcuKeyCode_FRONT_MENU (0x0802)
	,eRcuKeyCode_FRONT_CH_PLUS (0x0803)
	,eRcuKeyCode_FRONT_CH_MINUS (0x0804)
	,eRcuKeyCode_FRONT_VOLUME_UP (0x0805)
	,eRcuKeyCode_FRONT_VOLUME_DOWN (0x0806)
	,eRcuKeyCode_FRONT_OK (0x0807)
	,eRcuKeyCode_FRONT_ARROW_UP (0x0808)
	,eRcuKeyCode_FRONT_ARROW_DOWN (0x0809)
	,eRcuKeyCode_FRONT_ARROW_LEFT (0x080A)
	,eRcuKeyCode_FRONT_ARROW_RIGHT (0x080B)
	,eRcuKeyCode_FRONT_TVRADIO (0x080C)
	,eRcuKeyCode_FRONT_GUIDE (0x080D)
	,eRcuKeyCode_FRONT_BACK (0x080E)
	,eRcuKeyCode_FRONT_INFO (0x080F)
	,eRcuKeyCode_FRONT_STOP (0x0810)
	,eRcuKeyCode_FRONT_PLAY_PAUSE (0x0811)
	,eRcuKeyCode_FRONT_OPEN_CLOSE (0x0812)
	,eRcuKeyCode_FRONT_HDD_DISC (0x0813)
	,eRcuKeyCode_FRONT_TER_BS_CATV (0x0814)
	,eRcuKeyCode_FRONT_PLAY_LIST (0x0815)
	,eRcuKeyCode_FRONT_RECORD (0x0816)

	,eRcuKeyCode_FRONT_LOCK_OFF (0x0880)
	,eRcuKeyCode_FRONT_HIDDEN (0x0881)
	
	// Special custom key
	,eRcuKeyCode_SPECIAL_CLEAR (0xF10E)// 0xF10E CLEAR
	,eRcuKeyCode_SPECIAL_MODE (0xF123)// 0xF123 Mode
	,eRcuKeyCode_SPECIAL_KEYBOARD (0xF124) //F124 KEYBOARD
	,eRcuKeyCode_SPECIAL_PC (0xF125) //F125 PC(HDMI)
	,eRcuKeyCode_SPECIAL_SCREEN (0xF126) //F126 Screen Turn On/Off

	// TV/STB mouse uni key
	,eRcuKeyCode_UNI_SHIFT (0xF201)
	,eRcuKeyCode_UNI_CONTROL (0xF202)
	,eRcuKeyCode_UNI_ALT (0xF204)
	,eRcuKeyCode_UNI_ALTGR (0xF208)
	,eRcuKeyCode_UNI_META (0xF210)
	,eRcuKeyCode_UNI_SUPER (0xF220)
	,eRcuKeyCode_UNI_HYPER (0xF240)
	
	// Custom key
	,eRcuKeyCOde_CUSTOM_PRESET_CH (0xF516)
	,eRcuKeyCOde_CUSTOM_ETC (0xF553)
	,eRcuKeyCOde_CUSTOM_RECOMMAND (0xF554)

	,eRcuKeyCode_UNKNOWN (0xFFFF)

	,eRcuKeyCode_NULL (0x0000)

	;

	/**
	 * Holds the code passed to the constructor. Java runs the 0 initializer first, and the
	 * constructor then overwrites it, so no constant keeps 0 unless it passes 0 itself, as
	 * eRcuKeyCode_NULL does.
	 */
	private int mKeyCode = 0;

	/**
	 * Enum constructors are implicitly private and run once per constant when the enum class is
	 * first initialized, so each constant's code is fixed from then on.
	 */
	private HuRcuKeyCode(int keyCode) {
		this.mKeyCode = keyCode;
	}

	/**
	 * Returns the stored code unchanged, e.g. eRcuKeyCode_OK gives 0x0058, which is 88. MENU and
	 * HUB both return 0x0032, so a lookup from this number back to a constant would have to pick
	 * one of them.
	 */
	public int getValue(){
		return this.mKeyCode;
	}

	/**
	 * Builds the label from one switch on the constant and returns straight from each case. If the
	 * argument is null, the enum switch throws NullPointerException before any case is tried.
	 * Labels are not derived from name() and can differ from it in spacing, wording or length, so
	 * each new constant needs its own case here to get a specific label.
	 */
	public static String getString(HuRcuKeyCode keyCode){
		// The switch is on the constant, not on its integer code. This is what lets MENU and HUB,
		// and OPT and PLUS, have separate cases even though each pair carries one code. A switch
		// over getValue() could not hold duplicate case labels for 0x0032 or 0x003B.
		switch(keyCode){
			case eRcuKeyCode_STANDBY : return "STANDBY";
	
			// Digit constants return the bare digit as text, and the two constants after them
			// return "11" and "12".
			case eRcuKeyCode_0 : return "0";
			case eRcuKeyCode_1 : return "1";
			case eRcuKeyCode_2 : return "2";
			case eRcuKeyCode_3 : return "3";
			case eRcuKeyCode_4 : return "4";
			case eRcuKeyCode_5 : return "5";
			case eRcuKeyCode_6 : return "6";
			case eRcuKeyCode_7 : return "7";
			case eRcuKeyCode_8 : return "8";
			case eRcuKeyCode_9 : return "9";
			case eRcuKeyCode_11 : return "11";
			case eRcuKeyCode_12 : return "12";
	
			case eRcuKeyCode_RED : return "RED";
			case eRcuKeyCode_GREEN : return "GREEN";
			case eRcuKeyCode_YELLOW : return "YELLOW";
			case eRcuKeyCode_BLUE : return "BLUE";
	
			case eRcuKeyCode_INFO : return "INFO";
			case eRcuKeyCode_GUIDE : return "GUIDE";
			case eRcuKeyCode_MENU : return "MENU";
			// HUB returns "HOME", the same text that eRcuKeyCode_HOME at 0x00F1 returns. Labels
			// are therefore not unique, and the text "HOME" cannot be mapped back to a single
			// constant.
			case eRcuKeyCode_HUB : return "HOME";
			case eRcuKeyCode_QMENU : return "QMENU";
	
			case eRcuKeyCode_FAVORITE : return "FAVORITE";
			case eRcuKeyCode_CHLIST : return "CHLIST";
			case eRcuKeyCode_SETUP : return "SETUP";
			case eRcuKeyCode_VFORMAT : return "VFORMAT";
			case eRcuKeyCode_AUDIO : return "AUDIO";
			case eRcuKeyCode_SUBTITLE : return "SUBTITLE";
			case eRcuKeyCode_SLEEP : return "SLEEP";
			// OPT and PLUS share code 0x003B yet get distinct labels here, because the cases match
			// constants rather than numbers.
			case eRcuKeyCode_OPT : return "OPT";
			case eRcuKeyCode_PLUS : return "PLUS";
			case eRcuKeyCode_SCHEDULE : return "SCHEDULE";
			case eRcuKeyCode_MEDIA : return "MEDIA";
			case eRcuKeyCode_IP_BROWSER : return "IP_BROWSER";
			case eRcuKeyCode_SELECT : return "SELECT";
			case eRcuKeyCode_RESERVATION : return "RESERVATION\t";
	
			case eRcuKeyCode_DLNA : return "DLNA";
			case eRcuKeyCode_HDD : return "HDD";
			case eRcuKeyCode_VOD : return "VOD";
			case eRcuKeyCode_DISP_ON : return "DISP_ON";
			case eRcuKeyCode_HOTKEY : return "HOTKEY";
			
			// Some labels use a space where the constant name has an underscore or none, e.g.
			// SMART_SEARCH gives "SMART SEARCH" while CH_PLUS keeps "CH_PLUS". Callers should not
			// assume one separator style.
			case eRcuKeyCode_SMART_SEARCH : return  "SMART SEARCH";
			case eRcuKeyCode_AUDIO_LANGUAGE : return  "AUDIO LANGUAGE";
			case eRcuKeyCode_FAVORITES : return "FAVORITES";
			case eRcuKeyCode_PROGRAM : return "PROGRAM";
			case eRcuKeyCode_PLAYLIST : return "PLAYLIST";

			// Several navigation labels drop part of the name: PAGEUP gives "PAGE UP" and
			// ARROWLEFT gives just "LEFT".
			case eRcuKeyCode_PAGEUP: return "PAGE UP";
			case eRcuKeyCode_PAGEDOWN: return "PAGE DOWN";
			case eRcuKeyCode_ARROWLEFT: return "LEFT";
			case eRcuKeyCode_ARROWRIGHT: return "RIGHT";
			case eRcuKeyCode_ARROWUP: return "UP";
			case eRcuKeyCode_ARROWDOWN: return "DOWN";
			case eRcuKeyCode_BACK: return "BACK";
			case eRcuKeyCode_EXIT: return "EXIT";
			case eRcuKeyCode_OK: return "OK";
			case eRcuKeyCode_ERASE: return "ERASE";
	
			case eRcuKeyCode_CH_PLUS : return  "CH_PLUS";
			case eRcuKeyCode_CH_MINUS : return  "CH_MINUS";
			case eRcuKeyCode_LAST : return  "LAST";
			case eRcuKeyCode_TVRADIO : return  "TVRADIO";
			case eRcuKeyCode_COMBO : return  "COMBO";
			case eRcuKeyCode_FREESAT : return "FREESAT";
			case eRcuKeyCode_CH_INPUT : return "CH_INPUT";
			case eRcuKeyCode_NETWORK_TER : return "NETWORK_TER";
			case eRcuKeyCode_NETWORK_BS : return "NETWORK_BS";
			case eRcuKeyCode_NETWORK_CATV : return "NETWORK_CATV";
			case eRcuKeyCode_DATA : return "DATA";
			case eRcuKeyCode_DIGITS : return "DIGITS";

			// VOLUMEUP gives "VOLUME UP" and AVMODE gives "AV MODE", whereas EXT_AV_PLUS keeps its
			// underscores.
			case eRcuKeyCode_VOLUMEUP : return "VOLUME UP";
			case eRcuKeyCode_VOLUMEDOWN : return "VOLUME DOWN";
			case eRcuKeyCode_MUTE : return "MUTE";
			case eRcuKeyCode_EXT_AV : return "EXT_AV";
			case eRcuKeyCode_EXT_AV_PLUS : return "EXT_AV_PLUS";
			case eRcuKeyCode_EXT_AV_MINUS : return "EXT_AV_MINUS";
			case eRcuKeyCode_AVMODE : return "AV MODE";
			case eRcuKeyCode_FREEZE : return "FREEZE";
			case eRcuKeyCode_WIDE : return "WIDE";
			case eRcuKeyCode_3D : return "3D";
			case eRcuKeyCode_SOURCE : return "SOURCE";			
			case eRcuKeyCode_MHP : return  "MHP";
			case eRcuKeyCode_MYEPG : return "MYEPG";
			case eRcuKeyCode_TIVUEPG : return "TIVUEPG";
			case eRcuKeyCode_OTTV : return "OTTV";

			// TEXT is labelled "TELETEXT" rather than with its own name, while the TTX_ cases
			// below keep their names.
			case eRcuKeyCode_TEXT : return "TELETEXT";
			case eRcuKeyCode_TEXT_OPTION : return "TEXT_OPTION";
			case eRcuKeyCode_TTX_HOLD : return "TTX_HOLD";
			case eRcuKeyCode_TTX_REVEAL : return "TTX_REVEAL";
			case eRcuKeyCode_TTX_DOUBLE : return "TTX_DOUBLE";
			case eRcuKeyCode_TTX_CANCEL : return "TTX_CANCEL";
			case eRcuKeyCode_TTX_INDEX : return "TTX_INDEX";
			case eRcuKeyCode_TTX_SUBPAGE : return "TTX_SUBPAGE";
			case eRcuKeyCode_TTX_UPDATE : return "TTX_UPDATE";

			case eRcuKeyCode_PLAY : return "PLAY ";
			case eRcuKeyCode_PAUSE : return "PAUSE";
			case eRcuKeyCode_STOP : return "STOP";
			case eRcuKeyCode_RECORD : return "RECORD";
			// FORWARD and BACKWARD gain a word in their labels: "FAST FORWARD" and "FAST
			// BACKWARD".
			case eRcuKeyCode_FORWARD : return "FAST FORWARD";
			case eRcuKeyCode_BACKWARD : return "FAST BACKWARD";
			case eRcuKeyCode_PREV : return "PREV";
			case eRcuKeyCode_NEXT : return "NEXT";
			case eRcuKeyCode_REPLAY : return "REPLAY";
			case eRcuKeyCode_SKIP : return "SKIP";
			case eRcuKeyCode_ADD_BOOKMARK : return "ADD_BOOKMARK";
			case eRcuKeyCode_BOOKMARK_LIST : return "BOOKMARK_LIST";
			case eRcuKeyCode_SLOW : return "SLOW";
			case eRcuKeyCode_TSR : return "TSR";
			case eRcuKeyCode_QVIEW : return "QVIEW ";
			case eRcuKeyCode_ENERGY_GREEN : return "ENERGY_GREEN";
			case eRcuKeyCode_PSM : return "PSM";
			case eRcuKeyCode_SSM : return "SSM";
			case eRcuKeyCode_AD : return "AD";

			case eRcuKeyCode_ALERT : return "ALERT";
			case eRcuKeyCode_RECALL : return "RECALL";

			case eRcuKeyCode_SYSTEM : return "SYSTEM";
			case eRcuKeyCode_SETTING : return "SETTING";
			case eRcuKeyCode_OP_MODE : return "OP_MODE";
			case eRcuKeyCode_WELCOM : return "WELCOM";
			case eRcuKeyCode_MAIL : return "MAIL";

			case eRcuKeyCode_PIP_MOVE : return "PIP_MOVE";

			case eRcuKeyCode_HOTELMENU : return "HOTELMENU";
			case eRcuKeyCode_SERVICEMODE : return "SERVICEMODE";

			case eRcuKeyCode_DISC : return "DISC";
			case eRcuKeyCode_TRAY_OPEN : return "TRAY_OPEN";
			case eRcuKeyCode_DISC_MENU : return "DISC_MENU";
			case eRcuKeyCode_DUB : return "DUB";

			// Mode keys return their names without the eRcuKeyCode_ prefix, e.g. the 0x00E1
			// constant gives "MODE_TV".
			case eRcuKeyCode_MODE_PVR : return "MODE_PVR";
			case eRcuKeyCode_MODE_TV : return "MODE_TV";
			case eRcuKeyCode_MODE_DVD : return "MODE_DVD";
			case eRcuKeyCode_MODE_AUDIO : return "MODE_AUDIO";
			case eRcuKeyCode_MODE_WARNING : return "MODE_WARNING";

			case eRcuKeyCode_RECENT : return "RECENT";
			case eRcuKeyCode_HOME : return "HOME";
			// BROWSER_PREV is labelled "BROWSER PREVIOUS", and the browser labels use spaces
			// instead of underscores.
			case eRcuKeyCode_BROWSER_PREV : return "BROWSER PREVIOUS";
			case eRcuKeyCode_BROWSER_NEXT : return "BROWSER NEXT";
			case eRcuKeyCode_BROWSER_BOOKMARK : return "BROWSER BOOKMARK";
			case eRcuKeyCode_BROWSER_URL : return "BROWSER URL";

			// FRONT KEY(FP)
			case eRcuKeyCode_FRONT_STANDBY : return "FRONT_STANDBY";
			// Labels in the front-panel block are never longer than 15 characters; longer names
			// are cut short. For example, FRONT_VOLUME_DOWN gives "FRONT_VOLUME_DO" and
			// FRONT_TER_BS_CATV gives "FRONT_TER_BS_CA". Other blocks do not keep this limit, e.g.
			// "BROWSER BOOKMARK" has 16 characters.
			case eRcuKeyCode_FRONT_EXT_AV : return "FRONT_EXT_AV";
			case eRcuKeyCode_FRONT_MENU : return "FRONT_MENU";
			case eRcuKeyCode_FRONT_CH_PLUS : return "FRONT_CH_PLUS";
			case eRcuKeyCode_FRONT_CH_MINUS : return "FRONT_CH_MINUS";
			case eRcuKeyCode_FRONT_VOLUME_UP : return "FRONT_VOLUME_UP";
			case eRcuKeyCode_FRONT_VOLUME_DOWN : return "FRONT_VOLUME_DO";
			case eRcuKeyCode_FRONT_OK : return "FRONT_OK";
			case eRcuKeyCode_FRONT_ARROW_UP : return "FRONT_ARROW_UP";
			case eRcuKeyCode_FRONT_ARROW_DOWN : return "FRONT_ARROW_DOW";
			case eRcuKeyCode_FRONT_ARROW_LEFT : return "FRONT_ARROW_LEF";
			case eRcuKeyCode_FRONT_ARROW_RIGHT : return "FRONT_ARROW_RIG";
			case eRcuKeyCode_FRONT_TVRADIO : return "FRONT_TVRADIO";
			case eRcuKeyCode_FRONT_GUIDE : return "FRONT_GUIDE";
			case eRcuKeyCode_FRONT_BACK : return "FRONT_BACK";
			case eRcuKeyCode_FRONT_INFO : return "FRONT_INFO";
			case eRcuKeyCode_FRONT_STOP : return "FRONT_STOP";
			case eRcuKeyCode_FRONT_PLAY_PAUSE : return "FRONT_PLAY_PAUS";
			case eRcuKeyCode_FRONT_OPEN_CLOSE : return "FRONT_OPEN_CLOS";
			case eRcuKeyCode_FRONT_HDD_DISC : return "FRONT_HDD_DISC";
			case eRcuKeyCode_FRONT_TER_BS_CATV : return "FRONT_TER_BS_CA";
			case eRcuKeyCode_FRONT_PLAY_LIST : return "FRONT_PLAY_LIST";
			case eRcuKeyCode_FRONT_RECORD : return "FRONT_RECORD";

			// The two front constants at 0x0880 and 0x0881 sit apart from the other front keys,
			// which run 0x0800 to 0x0816, but are labelled the same way.
			case eRcuKeyCode_FRONT_LOCK_OFF : return "FRONT_LOCK_OFF";
			case eRcuKeyCode_FRONT_HIDDEN : return "FRONT_HIDDEN";
			
			// Specific 
			case eRcuKeyCode_SPECIAL_CLEAR: return "SPECIAL_CLEAR";
			// Special constants carry codes in the 0xF1xx range, and their labels keep the
			// SPECIAL_ prefix from the name.
			case eRcuKeyCode_SPECIAL_MODE: return "SPECIAL_MODE";
			case eRcuKeyCode_SPECIAL_KEYBOARD: return "SPECIAL_KEYBOARD";
			case eRcuKeyCode_SPECIAL_PC: return "SPECIAL_PC";
			case eRcuKeyCode_SPECIAL_SCREEN: return "SPECIAL_SCREEN";
			
			// TV/STB mouse uni key
			case eRcuKeyCode_UNI_SHIFT: return "UNI_SHIFT";
			// Each uni key's code is 0xF200 plus one distinct bit in the low byte: 0x01 for SHIFT,
			// 0x02 for CONTROL, 0x04 for ALT, 0x08 for ALTGR, 0x10 for META, 0x20 for SUPER and
			// 0x40 for HYPER. No two of them overlap.
			case eRcuKeyCode_UNI_CONTROL: return "UNI_CONTROL";
			case eRcuKeyCode_UNI_ALT: return "UNI_ALT";
			case eRcuKeyCode_UNI_ALTGR: return "UNI_ALTGR";
			case eRcuKeyCode_UNI_META: return "UNI_META";
			case eRcuKeyCode_UNI_SUPER: return "UNI_SUPER";
			case eRcuKeyCode_UNI_HYPER: return "UNI_HYPER";
			
			// Custom Key
			case eRcuKeyCOde_CUSTOM_PRESET_CH: return "CUSTOM_PRESET_CH";
			// Custom constants are referenced with the exact spelling used in their declarations,
			// and their labels drop the prefix, e.g. the 0xF553 constant gives "CUSTOM_ETC".
			case eRcuKeyCOde_CUSTOM_ETC: return "CUSTOM_ETC";
			case eRcuKeyCOde_CUSTOM_RECOMMAND: return "CUSTOM_RECOMMAND";
			
			// UNKNOWN
			case eRcuKeyCode_UNKNOWN : return "UNKNOWN";

		}
		// Reached only by a constant with no case above, which in this switch is eRcuKeyCode_NULL
		// with code 0x0000. Java does not require an enum switch statement to cover every
		// constant, so a new constant added without a case compiles and silently returns "KEY
		// CODE" here.
		return "KEY CODE";
	}
}
