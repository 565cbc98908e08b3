/*
 * Shared static values: a mutable isInitEnter flag and fixed endpoint URLs that other classes
 * read.
 */
package com.norlevik.platform.util;

public class Constant {

	/**
	 * Not final, so any class may change it; it starts false.
	 */
	public static boolean isInitEnter = false;
	
	public final static String server_url = "https://msp.alipay.com/x.htm";

	public final static String web_url = "http://www.platform.example/app/ind_342/index.php";
	public final static String webservice_url = "http://www.platform.example/app/webservices/v1.0/index_342.php?";
}
