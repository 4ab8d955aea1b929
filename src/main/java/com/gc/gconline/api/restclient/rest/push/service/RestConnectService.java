/*
 * Contract for pushing an object: set the target URL, then requestProvidePS sends the object as
 * JSON over a connection from the given RestClientService and returns the parsed ResResult.
 */
package com.gc.gconline.api.restclient.rest.push.service;

import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.sign.service.RestClientService;

public interface RestConnectService<T> {
	/** 
	 * 设置请求地址
	 */
	void setRequestPOurl(String requestPOurl);
	/**
	 * 将对象转为json并通过 RestClientService 提供的连接发送，返回响应 ResResult
	 */
	ResResult requestProvidePS(T policyStatus, RestClientService restClientService);
}
