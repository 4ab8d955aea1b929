/*
 * Builds an HttpURLConnection set up for a JSON POST and signs it with an Authorization header
 * computed from the current GMT time and a gateway key. Keys come from the constructor or the
 * setters. postRequest fills any key that is still null or empty from the properties file at
 * proPath, checks that both keys are non-null, then hands the URL to addSign. Keys read from the
 * file are stored in the fields, so later calls reuse them. The connection is returned without
 * being connected, so the caller writes the body and reads the response.
 */
package com.gc.gconline.api.restclient.rest.sign.service.impl;

import com.gc.gconline.api.restclient.rest.sign.service.RestClientService;
import com.gc.gconline.api.restclient.rest.sign.util.EncryptionUtil;
import com.gc.gconline.api.restclient.rest.sign.util.SignPro;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class RestClientServiceImpl implements RestClientService {

	/**
	 * Properties resource path. When it is null or empty, the keys must already be set through the
	 * constructor or the setters.
	 */
	private String proPath;
	
	private String apiGatewayKeyId;
	
	private String apiGatewayKey;
	
	public RestClientServiceImpl() {
	}
	public RestClientServiceImpl(String apiGatewayKeyId, String apiGatewayKey) {
		this.apiGatewayKeyId = apiGatewayKeyId;
		this.apiGatewayKey = apiGatewayKey;
	}
	
	public void setProPath(String proPath) {
		this.proPath = proPath;
	}
	
	public String getProPath() {
		return proPath;
	}
	
	/**
	 * @param apiGatewayKeyId the apiGatewayKeyId to set
	 */
	public void setApiGatewayKeyId(String apiGatewayKeyId) {
		this.apiGatewayKeyId = apiGatewayKeyId;
	}
	
	/**
	 * @param apiGatewayKey the apiGatewayKey to set
	 */
	public void setApiGatewayKey(String apiGatewayKey) {
		this.apiGatewayKey = apiGatewayKey;
	}
	
	@Override
	public HttpURLConnection postRequest(String urlStr) {
		System.out.println("urlStr:" + urlStr);
		HttpURLConnection connection = null;

		// A null or empty URL only logs a message and returns null, and the keys are left as they
		// are.
		if(urlStr != null && !urlStr.equals("")) {
			// 未设置的密钥从属性文件读取
			if(this.proPath != null && !this.proPath.equals("")) {
				// The file is reloaded on every call once a path is set, but it only fills fields
				// that are null or empty, so explicitly set keys win.
				Properties pro = SignPro.getPro(this.proPath);
				if(this.apiGatewayKeyId == null || this.apiGatewayKeyId.equals("")) {
					// getProperty returns null for an absent entry, which the null checks below
					// turn into a null result.
					this.apiGatewayKeyId = pro.getProperty("apiGatewayKeyId");
				}
				if(this.apiGatewayKey == null || this.apiGatewayKey.equals("")) {
					this.apiGatewayKey = pro.getProperty("apiGatewayKey");
				}
			}
			
			System.out.println("proPath:" + this.proPath);
			System.out.println("apiGatewayKeyId:" + this.apiGatewayKeyId);
			
			// 判断空字段
			if(this.apiGatewayKeyId == null) {
				try {
					throw new Exception("apiGatewayKeyId为空");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			} else if(this.apiGatewayKey == null) {
				try {
					throw new Exception("apiGatewayKey为空");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			// 添加签名
			connection = addSign(urlStr);
			
		} else {
			System.out.println("请求URL为空");
			return null;
		}
		
		return connection;
	}
	
	/**
	 * 添加签名
	 * @param urlStr 请求地址
	 */
	public HttpURLConnection addSign(String urlStr) {
		// If the URL cannot be parsed or the connection cannot be opened, the trace is printed and
		// null is returned. A later IOException returns the partly configured connection.
		HttpURLConnection connection = null;
		
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			
			// 设置请求方法
			connection.setRequestMethod("POST");
			
			// 添加消息头
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			// Both values are in milliseconds: 20 seconds to connect and 5 minutes to read.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(300000);
			
			// 加签
			// 添加x-aux-date
			SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String x_aux_date = sdf.format(Calendar.getInstance().getTime());
			connection.setRequestProperty("x-aux-date", x_aux_date);
			
			// 按照规则拼装Authorization字段，
			StringBuffer hmacBuffer = new StringBuffer();
			System.out.println("apiGatewayKeyId:" + this.apiGatewayKeyId);
			System.out.println("x_aux_date:" + x_aux_date);
			// The signed text is exactly the x-aux-date header value, so the date and signature
			// must come from the same formatted string.
			hmacBuffer.append("Signature keyId=\"").append(this.apiGatewayKeyId).append("\",algorithm=\"hmac-sha1\",")
							.append("signature=\"").append(EncryptionUtil.encryptHmacSHA1(x_aux_date, this.apiGatewayKey)).append("\"");
			// Only the part before the signature is printed, so the log holds no usable credential.
			System.out.println("Authorization:" + hmacBuffer.substring(0, hmacBuffer.indexOf("signature=")));		
			connection.setRequestProperty("Authorization", hmacBuffer.toString());
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// No connect() has been called, so headers may still be changed before the body is
		// written.
		return connection;
	}
	
}
