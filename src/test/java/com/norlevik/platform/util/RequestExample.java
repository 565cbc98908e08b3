package com.norlevik.platform.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's example, hosted by Robolectric: see the README for how to run it. */
@RunWith(RobolectricTestRunner.class)
public class RequestExample {

	@Test
	public void run() throws Exception {
		String orderId = System.getProperty("order_id");
		print(Request.requestImg(Integer.parseInt(System.getProperty("user_id")),
				System.getProperty("stream")));
		print(Request.requestStatus(orderId));
		print(Request.requestPayParams(orderId));
		System.out.println("loaded: " + RequestTest.post(System.getProperty("url"),
				System.getProperty("cli_id")).data);
	}

	private static void print(Request request) {
		System.out.println(request.reqID + " " + request.url + " "
				+ request.nameValuePairs);
	}
}
