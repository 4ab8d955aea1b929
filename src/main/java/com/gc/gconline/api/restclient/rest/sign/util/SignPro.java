package com.gc.gconline.api.restclient.rest.sign.util;

import java.io.IOException;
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
	public static Properties getPro(String proPath) {
		// Each call replaces the shared static field.
		pro = new Properties();
		try {
			// The path resolves against this class's package unless it starts with "/". On
			// IOException, empty Properties are returned.
			pro.load(SignPro.class.getResourceAsStream(proPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pro;
	}
	
}
