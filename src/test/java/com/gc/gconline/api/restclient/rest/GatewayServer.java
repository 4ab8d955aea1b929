/*
 * Runs a local HTTP server for tests. It stores the method, the x-aux-date and Authorization
 * headers and the UTF-8 body of the last request in public fields, then answers with the current
 * status and reply. A test builds it, points a client at url(path), reads the fields once the call
 * returns, checks the signature with assertSigned, and must call stop to free the port. Each
 * request overwrites the fields, so they describe only the most recent one.
 */
package com.gc.gconline.api.restclient.rest;

import static org.junit.Assert.assertEquals;

import com.gc.gconline.api.restclient.rest.sign.util.EncryptionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * 测试用网关：在 localhost 上记录收到的请求（方法、头、正文），并以 status 和 reply 应答
 */
public class GatewayServer {
	public final HttpServer server;
	public String method, date, authorization, body;
	public int status = 200;
	public String reply = "{\"code\":\"0000\",\"message\":\"received\"}";

	public GatewayServer(int port) throws IOException {
		// Port 0 lets the system pick a free port, and url reads back the one actually bound.
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			date = exchange.getRequestHeaders().getFirst("x-aux-date");
			authorization = exchange.getRequestHeaders().getFirst("Authorization");
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;) {
				received.write(b);
			}
			body = received.toString("UTF-8");
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/** 校验请求带有 x-aux-date 及按 keyId、key 生成的 Authorization */
	public void assertSigned(String keyId, String key) {
		assertEquals("Signature keyId=\"" + keyId + "\",algorithm=\"hmac-sha1\",signature=\""
				+ EncryptionUtil.encryptHmacSHA1(date, key) + "\"", authorization);
	}

	public void stop() {
		server.stop(0);
	}
}
