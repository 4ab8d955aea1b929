package com.gc.gconline.api.restclient.rest.push.dto;

/**
 * 网关响应结果，由 Gson 从响应 JSON 解析；字段名即 JSON 键 "code"、"message"。
 */
public class ResResult {
	/**
	 * Gson leaves either field null when the response JSON lacks its key.
	 */
	private String code;//结果代码
	private String message;//结果信息

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
