/*
 * Shows the push flow: a RestClientServiceImpl is given a properties file on the classpath, and
 * each PolicyStatus record is passed with that client to requestProvidePS, whose result holds the
 * gateway's code and message.
 */
package com.gc.gconline.api.restclient.rest.example;

import com.gc.gconline.api.restclient.rest.push.dto.PolicyStatus;
import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.push.service.RestConnectService;
import com.gc.gconline.api.restclient.rest.push.service.impl.RestConnectServiceImpl;
import com.gc.gconline.api.restclient.rest.sign.service.RestClientService;
import com.gc.gconline.api.restclient.rest.sign.service.impl.RestClientServiceImpl;

import java.util.Date;

/**
 * 示例：密钥和推送地址从 example.properties 读取，推送两条保单状态并打印响应
 */
public class PushExample {
	public static void main(String[] args) {
		RestClientService client = new RestClientServiceImpl();
		client.setProPath("/example.properties");
		RestConnectService<PolicyStatus> push = new RestConnectServiceImpl<PolicyStatus>();
		PolicyStatus[] records = {
				new PolicyStatus("01", "UW", new Date(), "EXAMPLE", "P20260001", "T20260001", "B1", "A001"),
				new PolicyStatus("01", "PAY", new Date(), "EXAMPLE", "P20260002", "T20260002", "B1", "A002") };
		for (PolicyStatus record : records) {
			ResResult res = push.requestProvidePS(record, client);
			// The tests expect null when the gateway refuses a request, so nothing is printed for
			// a record that failed.
			if (res != null) {
				System.out.println("结果 code:" + res.getCode() + " message:" + res.getMessage());
			}
		}
	}
}
