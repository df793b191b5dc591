/*
 * Small string helpers: one builds a random string from a fixed character list, and two join
 * string resources with a space or a line break.
 */
package com.welvavik.hlib;

import android.content.Context;

import java.util.Random;

public class HuString {

    public static String getRandomString(int size){
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();
        // Splitting on commas yields 36 one-character tokens, including the single space between 7
        // and 8. Each loop pass appends one token picked uniformly, so a size of 0 or less returns
        // an empty string.
        String chars[] = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7, ,8,9".split(",");

        for (int i = 0 ; i < size ; i++) {
            buffer.append(chars[random.nextInt(chars.length)]);
        }
        return buffer.toString();
    }

	public static HuError init() {
		return HuError.ERR_OK;
	}

    public static String getOneLineString(Context pContext, int lineID1, int lineID2) {
        // Both join helpers return null for a null context rather than throwing.
        if(pContext == null) {
            return null;
        }
        return pContext.getResources().getString(lineID1) + " " + pContext.getResources().getString(lineID2);
    }

    /**
     * @brief 2줄 이상의 문자열을 리턴 받는다.
     * @param[in] line1, line2 각각의 문자열 1, 문자열 2
     * @return 2줄 이상의 문자열
     */
    public static String getTwoLineString(Context pContext, int line1, int line2) {
        if(pContext == null) {
            return null;
        }
        return pContext.getResources().getString(line1) + "\n"  + pContext.getResources().getString(line2);
    }
}
