/*
 * HTTP client that signs each request for an API gateway and parses the JSON reply into ResResult.
 * Credentials come from constructor arguments, setters, or a properties file named by proPath, and
 * post and get do nothing until both key id and key are non-empty. Each call opens a fresh
 * HttpURLConnection for the URL without its query string. addSign then sets the method, headers,
 * timeouts and Authorization signature, and getResResult writes the optional body, reads the whole
 * response and disconnects.
 */
package com.gc.gconline.api.restclient.rest.push.service.impl;

import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.sign.util.EncryptionUtil;
import com.gc.gconline.api.restclient.rest.sign.util.SignPro;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class RestClientGCOnline{
	private String apiGatewayKeyId;
	private String apiGatewayKey;
	private String proPath;
		
	public ResResult post(String url, String jsonStr) {
		// Blank credentials give a null result rather than an exception, so callers must check for
		// null.
		if (empty()) {
			System.out.println("apiGatewayKeyId & apiGatewayKey为空");
			return null;
		}
		// 1.得到连接
		HttpURLConnection httpURLConnection = getHttpURLConnection(url);
		// 2.加签
		httpURLConnection = addSign(httpURLConnection, "post");
		// 3.发出请求POST
		return getResResult(httpURLConnection, jsonStr);
	}

	public ResResult get(String url) {
		if (empty()) {
			System.out.println("apiGatewayKeyId & apiGatewayKey为空");
			return null;
		}
		// 1.得到连接
		HttpURLConnection httpURLConnection = getHttpURLConnection(url);
		// 2.加签
		httpURLConnection = addSign(httpURLConnection, "get");
		// 3.发出请求GET
		return getResResult(httpURLConnection, null);
	}

	private boolean empty() {
		return apiGatewayKeyId == null || apiGatewayKeyId.equals("")
				|| apiGatewayKey == null || apiGatewayKey.equals("");
	}

	private HttpURLConnection getHttpURLConnection(String url) {
		HttpURLConnection httpURLConnection = null;
		// Everything from the first '?' onward is cut off, so query parameters passed in url are
		// never sent.
		int splitCharLocation = url.indexOf("?");
		if (splitCharLocation != -1) {
			url = url.substring(0, splitCharLocation);
		}
		try {
			URL requestUrl = new URL(url);
			httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
		} catch (MalformedURLException e) {
			System.out.println("new URL(url); error");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("(HttpURLConnection) url.openConnection() error");
			e.printStackTrace();
		}
		// This is null when the URL is malformed or the connection cannot be opened; the error is
		// only printed.
		return httpURLConnection;
	}

	public HttpURLConnection addSign(HttpURLConnection httpURLConnection,
			String method) {
		// 开始加签==========================
		try {
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			if (method.equalsIgnoreCase("get")) {
				httpURLConnection.setRequestMethod("GET");
			} else if (method.equalsIgnoreCase("post")) {
				httpURLConnection.setRequestMethod("POST");
			} else {
				// Any method other than get/post returns null and skips all signing headers.
				return null;
			}
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/json");
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");

			// The connect timeout is 20000 ms (20 s); the read timeout is 5 * 60000 = 300000 ms,
			// five minutes for slow replies.
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setReadTimeout(5 * 60000);

			// Locale.US and the GMT zone keep day and month names in English and the time in GMT
			// whatever the host settings, because the same string is both sent as x-aux-date and
			// signed.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"EEE d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String x_aux_date = sdf.format(Calendar.getInstance().getTime());
			httpURLConnection.setRequestProperty("x-aux-date", x_aux_date);
			// Authorization:Signature
			// keyId="<keyId>",algorithm="hmac-sha1",signature="<signature>"
			System.out.println("apiGatewayKeyId:" + apiGatewayKeyId);
			System.out.println("x_aux_date:" + x_aux_date);
			// The signature covers only the x-aux-date value, keyed by apiGatewayKey, so both
			// headers must be built from the same string and sent together.
			httpURLConnection.setRequestProperty("Authorization",
					"Signature keyId=\"" + apiGatewayKeyId
					+ "\",algorithm=\"hmac-sha1\",signature=\""
					+ EncryptionUtil.encryptHmacSHA1(x_aux_date, apiGatewayKey)
					+ "\"");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpURLConnection;
		// 结束加签==========================
	}

	/**
	 * @param jsonStr
	 *            提交的json数据，为null时不写数据
	 */
	private ResResult getResResult(HttpURLConnection httpURLConnection,
			String jsonStr) {
		BufferedReader bufferedReader = null;
		DataOutputStream dataOutputStream = null;
		ResResult res = null;
		try {
			if (jsonStr != null) {
				System.out.print("开始写数据");
				dataOutputStream = new DataOutputStream(
						httpURLConnection.getOutputStream());
				dataOutputStream.write(jsonStr.getBytes("UTF-8"));
			}
			// The body is written before getInputStream, which sends the request and reads the
			// reply; for get, no output stream is opened at all.
			bufferedReader = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream(), "UTF-8"));
			System.out.print("开始读取响应");
			StringBuffer resultBuf = new StringBuffer("");
			String temp = null;
			// readLine strips line breaks, so lines are joined directly; this is harmless for
			// JSON, whose newlines sit between tokens.
			while ((temp = bufferedReader.readLine()) != null) {
				resultBuf.append(temp);
			}
			res = new Gson().fromJson(resultBuf.toString(), ResResult.class);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The streams are closed before disconnect, so the connection is released even when
			// writing or reading failed.
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				if (dataOutputStream != null)
					dataOutputStream.close();
				// 关闭连接
				httpURLConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This is null after any IOException, including an HTTP error status that makes
		// getInputStream throw; the stack trace is only printed.
		return res;
	}

	/**
	 * Credentials load from the properties file only when proPath is non-empty; otherwise they
	 * stay null until they are set.
	 */
	public RestClientGCOnline(String proPath){
		this.proPath = proPath;
		if (proPath != null && !(proPath.equals(""))) {
			setKeyAndID();
		}		
	}
	private void setKeyAndID() {
		// 加载配置文件
		System.out.println("enter setKeyAndID");
		System.out.println(proPath);
		Properties pro = SignPro.getPro(proPath);
		// Only blank values are filled, so credentials already set by setters or the two-argument
		// constructor win over the file when setProPath is called later.
		if (this.apiGatewayKeyId == null || this.apiGatewayKeyId.equals("")) {
			this.apiGatewayKeyId = pro.getProperty("apiGatewayKeyId");
		}
		if (this.apiGatewayKey == null || this.apiGatewayKey.equals("")) {
			this.apiGatewayKey = pro.getProperty("apiGatewayKey");
		}
		System.out.println("proPath:"+proPath);
		System.out.println("apiGatewayKeyId:"+apiGatewayKeyId);
	}
	/**
	 * This leaves the credentials null, so post and get return null until keys or a proPath are
	 * set.
	 */
	public RestClientGCOnline(){}
	public RestClientGCOnline(String apiGatewayKeyId, String apiGatewayKey) {
		super();
		this.apiGatewayKey = apiGatewayKey;
		this.apiGatewayKeyId = apiGatewayKeyId;
	}

	public void setApiGatewayKeyId(String apiGatewayKeyId) {
		this.apiGatewayKeyId = apiGatewayKeyId;
	}

	public void setApiGatewayKey(String apiGatewayKey) {
		this.apiGatewayKey = apiGatewayKey;
	}

	public String getProPath() {
		return proPath;
	}

	/**
	 * Reloads credentials from the new file, but only into fields that are still blank.
	 */
	public void setProPath(String proPath) {
		this.proPath = proPath;
		if (proPath != null && !(proPath.equals(""))) {
			setKeyAndID();
		}
	}

}
