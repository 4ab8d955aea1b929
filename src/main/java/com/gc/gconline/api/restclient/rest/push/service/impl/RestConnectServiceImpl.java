/*
 * Sends one object as a JSON POST and parses the reply into ResResult. The URL comes from the
 * constructor, the setter, or the requestPOurl property in the file at the service's proPath. The
 * connection comes from RestClientService.postRequest.
 */
package com.gc.gconline.api.restclient.rest.push.service.impl;

import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.push.service.RestConnectService;
import com.gc.gconline.api.restclient.rest.sign.service.RestClientService;
import com.gc.gconline.api.restclient.rest.sign.util.SignPro;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Properties;

public class RestConnectServiceImpl<T> implements RestConnectService<T>{
	private String requestPOurl;

	public RestConnectServiceImpl(){
	}
	public RestConnectServiceImpl(String url){
		this.requestPOurl= url;
	}
	@Override
	public void setRequestPOurl(String requestPOurl) {
		this.requestPOurl = requestPOurl;
	}
	@Override
	public ResResult requestProvidePS(T policyStatus, RestClientService restClientService) {
		String proPath = restClientService.getProPath();
		if (proPath != null && !(proPath.equals(""))) {
			Properties pro = SignPro.getPro(proPath);
			// The file value is used only when no URL was set, and it is then stored in the field,
			// so later calls reuse it even if the file changes.
			if (this.requestPOurl == null || this.requestPOurl.equals("")) {
				this.requestPOurl = pro.getProperty("requestPOurl");
			}
		}
		HttpURLConnection httpURLConnection=restClientService.postRequest(this.requestPOurl);
		// A null connection is reported by printing a stack trace, and the method then returns
		// null, so callers must check for null.
		if (httpURLConnection==null) {
			try {
				throw new Exception("请求异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		// Dates are written as yyyy-MM-dd'T'HH:mm:ss.SSSZ with the JVM default zone offset, while
		// the reply is parsed with a plain Gson.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
		// 对象转json
		String data = gson.toJson(policyStatus);
		System.out.println("data:"+data);
		BufferedReader bufferedReader = null;
		DataOutputStream dataOutputStream = null;
		ResResult res=null;
		try {
			// 写入POST数据
			dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
			dataOutputStream.write(data.getBytes("UTF-8"));
			// 读取响应
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
			StringBuffer resultBuf = new StringBuffer("");
			String temp = null;
			while ((temp = bufferedReader.readLine()) != null) {
				resultBuf.append(temp);
			}
			res = new Gson().fromJson(resultBuf.toString(), ResResult.class);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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
		return res;
	}

}
