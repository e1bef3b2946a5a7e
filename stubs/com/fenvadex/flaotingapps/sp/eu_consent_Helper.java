/*
 * Stand-in for the ad consent helper (ad services are not rebuilt here): only the flag that the
 * screens set.
 */
package com.fenvadex.flaotingapps.sp;

public class eu_consent_Helper {

    public static boolean is_show_open_ad;
}
