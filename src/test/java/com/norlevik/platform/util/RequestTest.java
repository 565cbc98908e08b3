/*
 * Runs Request under Robolectric. The three factory methods must give the expected request IDs,
 * the webservice URL and the name-value pairs. requestPost must send cli_id as a form field and
 * load the answer into the WebView. The post helper checks that last part: its WebView subclass
 * records whether loading ran on the main looper, and it polls the shadow while idling that
 * looper.
 */
package com.norlevik.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Test
	public void buildsWebserviceRequests() {
		check(Request.requestImg(7, "abc"), Request.REQUEST_IMG_STREAM, "[act=upload_img, user_id=7, photo_stream=abc]");
		check(Request.requestStatus("A1"), Request.REQUEST_PAY, "[act=pay, order_id=A1]");
		check(Request.requestPayParams("A1"), Request.REQUEST_PAY_PARAMS, "[act=pay_info, order_id=A1]");
	}

	private static void check(Request request, int reqID, String pairs) {
		assertEquals(reqID, request.reqID);
		assertEquals(Constant.webservice_url, request.url);
		// The pairs are compared through their toString, so both the order and the formatting of
		// the list matter.
		assertEquals(pairs, request.nameValuePairs.toString());
	}

	@Test
	public void postsClientIdAndLoadsTheAnswer() throws Exception {
		// A one-element array lets the handler lambda, which runs on the server's thread, hand the
		// decoded body back to the test.
		String[] received = new String[1];
		// Port 0 lets the system choose a free port, which is read back when url is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received[0] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("<p>x\n".getBytes());
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			LoadDataWithBaseURL loaded = post(url, "42");
			assertEquals("jsons={\"cli_id\":\"42\"}", received[0]);
			// data equals the served body only if loading ran on the main looper; otherwise the
			// override puts a marker string in its place.
			assertEquals(url + " <p>x\n text/html", loaded.baseUrl + " " + loaded.data + " " + loaded.mimeType);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void loadsNothingWhenThePostFails() throws Exception {
		// post returns null when nothing was loaded within its polling window.
		assertNull(post("http://127.0.0.1:1/", "42"));
	}

	/** Posts cli_id from a new WebView; returns what it loads on the UI thread. */
	static LoadDataWithBaseURL post(String url, String cli_id) throws InterruptedException {
		WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
			@Override
			public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
				super.loadDataWithBaseURL(baseUrl, Looper.myLooper() == Looper.getMainLooper() ? data : "off the UI thread", mimeType, encoding, historyUrl);
			}
		};
		Request.requestPost(webView, url, cli_id);
		// This polls up to 100 times, 50 ms apart, or about 5 s in all. Each round idles the main
		// looper so that work requestPost posts to the UI thread gets to run.
		for (int i = 0; i < 100 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(webView).getLastLoadDataWithBaseURL();
	}
}
