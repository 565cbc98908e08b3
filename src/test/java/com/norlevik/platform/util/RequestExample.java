/*
 * Prints each Request built from the order_id, user_id and stream system properties, then prints
 * the page that RequestTest.post loads after posting cli_id to the url property.
 */
package com.norlevik.platform.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example, hosted by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class RequestExample {

	@Test
	public void run() throws Exception {
		String orderId = System.getProperty("order_id");
		for (Request request : new Request[] {
				Request.requestImg(Integer.parseInt(System.getProperty("user_id")), System.getProperty("stream")),
				Request.requestStatus(orderId), Request.requestPayParams(orderId) }) {
			System.out.println(request.reqID + " " + request.url + " " + request.nameValuePairs);
		}
		// If nothing loads, post returns null, and reading data then throws NullPointerException.
		System.out.println("loaded: " + RequestTest.post(System.getProperty("url"), System.getProperty("cli_id")).data);
	}
}
