/*
 * Computes the request signature: the UTF-8 bytes of the data are run through HMAC-SHA1 keyed by
 * the UTF-8 bytes of the key, and the 20-byte digest is returned as 28 characters of Base64. Any
 * checked failure is printed and yields null.
 */
package com.gc.gconline.api.restclient.rest.sign.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名加密工具类
 */
public class EncryptionUtil {
	private static final String HMAC_SHA1 = "HmacSHA1";

	/**
	 * HMAC-SHA1 加密并转为 Base64
	 * @param data 待签名字符串（x-aux-date）
	 * @param key 密钥（apiGatewayKey）
	 * @return Base64 编码的签名，出错时返回null
	 */
	public static String encryptHmacSHA1(String data, String key) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, so callers must handle null.
		return null;
	}

}
