package com.gc.gconline.api.restclient.rest.sign.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 生成签名的公共类
 */
public class SignPro {
	/** 属性文件对象 */
	private static Properties pro;
	
	/**
	 * 从类路径加载属性文件
	 */
	public static synchronized Properties getPro(String proPath) {
		// Each call replaces the shared static field; synchronized keeps concurrent calls apart.
		pro = new Properties();
		try (InputStream in = SignPro.class.getResourceAsStream(proPath)) {
			// The path resolves against this class's package unless it starts with "/". On
			// IOException or a missing file, empty Properties are returned.
			if (in != null) pro.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pro;
	}
	
}
