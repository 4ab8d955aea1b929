/*
 * Declares a client that stores gateway signing keys and a properties path, and returns signed
 * POST connections for a given URL.
 */
package com.gc.gconline.api.restclient.rest.sign.service;

import java.net.HttpURLConnection;

public interface RestClientService {
	
	public void setProPath(String proPath);
	
	public String getProPath();
	
	public void setApiGatewayKeyId(String apiGatewayKeyId);
	
	public void setApiGatewayKey(String apiGatewayKey);
	
	/**
	 * @param urlStr 请求地址
	 * @return 已加签的连接，参数缺失时返回null
	 */
	public HttpURLConnection postRequest(String urlStr);
}
