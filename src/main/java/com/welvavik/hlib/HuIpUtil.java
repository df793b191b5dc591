package com.welvavik.hlib;

public class HuIpUtil {
	public static String getPureIPAddress( String orgName ){

		if( orgName == null ){
			return "";
		}

		String ipName="";
		String resultName=orgName;

		int  port_offset = (4+3);
		int srcIdx=-1;

		srcIdx = orgName.indexOf(":", port_offset);

		if( srcIdx != -1 ){
			// keep at most four characters after the port colon
			srcIdx += 1 + (2 + 2);
			resultName= orgName.substring(0, Math.min(srcIdx, orgName.length()));
		}

		if( resultName.indexOf("http://") >= 0 ){
			resultName= resultName.substring("http://".length());
		}

		if( resultName.indexOf("https://") >= 0 ){
			resultName= resultName.substring("https://".length());
		}

		if( resultName.indexOf(":") >=0 ){
			resultName = resultName.substring(0, resultName.indexOf(":") );
		}

		ipName = resultName;

		return ipName;
	}
	public static HuError init() {
		return HuError.ERR_OK;
	}
}
