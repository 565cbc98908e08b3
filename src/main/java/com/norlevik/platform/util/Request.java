/*
 * Builds POST requests for the web service and sends one kind directly. The three factory methods
 * only package data: each pairs a request ID with the service URL and an "act" form field naming
 * the server action, followed by that action's arguments. Sending those Request objects happens
 * elsewhere. requestPost sends its own request instead: it wraps cli_id in JSON, posts it on a new
 * thread and hands the response HTML to the thread that owns the static Handler, which renders it
 * in a WebView.
 */
package com.norlevik.platform.util;

import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Request {

	/** 上传图片流 */
	public static final int REQUEST_IMG_STREAM = 1;
	/** 获取支付状态 */
	public static final int REQUEST_PAY = 2;
	/** 获取支付参数 */
	public static final int REQUEST_PAY_PARAMS = 3;

	static final String ACT_UPLOAD_IMG = "upload_img";
	static final String ACT_PAY = "pay";
	static final String ACT_PAY_PARAMS = "pay_info";

	/**
	 * The constructor always overwrites this; the REQUEST_* IDs tell a caller which factory built
	 * the request.
	 */
	public int reqID = -1;
	public String url = "";
	public List<NameValuePair> nameValuePairs;
	public JSONObject jObject;
	/**
	 * Created when the class first loads, so it binds to that thread's Looper; a thread without a
	 * Looper would throw here.
	 */
	static Handler handle = new Handler();

	public Request(int reqID, String url, List<NameValuePair> nameValuePair) {
		this.reqID = reqID;
		this.url = url;
		this.nameValuePairs = nameValuePair;
	}

	/** 上传图片流给服务器 */
	public static Request requestImg(int userId, String stream) {

		// Nothing is appended to the URL; every argument travels in the form pairs.
		StringBuffer sb = new StringBuffer(Constant.webservice_url);
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", ACT_UPLOAD_IMG));
		nameValuePair.add(new BasicNameValuePair("user_id", Integer
				.toString(userId)));
		nameValuePair.add(new BasicNameValuePair("photo_stream", stream));
		// For example, userId 7 gives act=upload_img, user_id=7 and photo_stream=stream, with ID
		// 1.
		Request request = new Request(REQUEST_IMG_STREAM, sb.toString(),
				nameValuePair);
		return request;
	}

	/** 查询服务器支付是否成功 */
	public static Request requestStatus(String orderId) {

		StringBuffer sb = new StringBuffer(Constant.webservice_url);
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", ACT_PAY));
		nameValuePair.add(new BasicNameValuePair("order_id", orderId));
		// Same URL and order_id as requestPayParams; only the act value and the ID differ.
		Request request = new Request(REQUEST_PAY, sb.toString(), nameValuePair);
		return request;
	}

	/** 请求服务器获取支付参数 */
	public static Request requestPayParams(String orderId) {

		StringBuffer sb = new StringBuffer(Constant.webservice_url);
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", ACT_PAY_PARAMS));
		nameValuePair.add(new BasicNameValuePair("order_id", orderId));
		Request request = new Request(REQUEST_PAY_PARAMS, sb.toString(),
				nameValuePair);
		return request;

	}

	public static void requestPost(final WebView webView, final String url,
			final String cli_id) {

		// The body is one "jsons" field holding the JSON text, e.g. {"cli_id":"abc"}.
		JSONObject json = new JSONObject();
		try {
			json.put("cli_id", cli_id);
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("jsons", json.toString()));
			// Android rejects network calls on the main thread, so the POST runs on a new thread.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(url);
					try {
						httppost.setEntity(new UrlEncodedFormEntity(
								nameValuePairs, HTTP.UTF_8));
						HttpResponse response = httpclient.execute(httppost);
						final String data = EntityUtils.toString(
								response.getEntity(), HTTP.UTF_8);
						// WebView must be used on its UI thread, so rendering goes through handle.
						handle.post(new Runnable() {

							@Override
							public void run() {
								// Using url as the base URL lets relative links in the returned
								// HTML resolve against it.
								webView.loadDataWithBaseURL(url, data, "text/html",
										HTTP.UTF_8, null);
							}
						});
					} catch (Exception e) {
						// Failures are only printed; the WebView keeps its current content.
						e.printStackTrace();
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
