/*
 * Tests the signing layer directly: the HMAC-SHA1 helper against a known vector, SignPro loading
 * keys from a classpath properties file, and postRequest. postRequest must return null when the
 * URL, key id or key is missing, and must otherwise return a connection whose request the gateway
 * can verify.
 */
package com.gc.gconline.api.restclient.rest.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gc.gconline.api.restclient.rest.GatewayServer;
import com.gc.gconline.api.restclient.rest.sign.service.impl.RestClientServiceImpl;
import com.gc.gconline.api.restclient.rest.sign.util.EncryptionUtil;
import com.gc.gconline.api.restclient.rest.sign.util.SignPro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.junit.Test;

public class SignTest {

	@Test
	public void encryptHmacSHA1MatchesRfc2202() {
		// RFC 2202 test case 2: HMAC-SHA1 = effcdf6ae5eb2fa2d27416d5f184df9c259a7c79
		assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=",
				EncryptionUtil.encryptHmacSHA1("what do ya want for nothing?", "Jefe"));
	}

	@Test
	public void getProLoadsClasspathFile() {
		Properties pro = SignPro.getPro("/gateway.properties");
		assertEquals("file-key-id", pro.getProperty("apiGatewayKeyId"));
		assertEquals("file-secret", pro.getProperty("apiGatewayKey"));
	}

	@Test
	public void postRequestIsNullWithoutUrlOrKey() {
		RestClientServiceImpl client = new RestClientServiceImpl("id", "secret");
		assertNull(client.postRequest(""));
		assertNull(client.postRequest(null));
		// The URL here is well formed, so the missing key alone must cause the null.
		assertNull(new RestClientServiceImpl("id", null).postRequest("http://localhost:1/"));
		assertNull(new RestClientServiceImpl(null, "secret").postRequest("http://localhost:1/"));
	}

	@Test
	public void postRequestSignsWithoutPrintingTheSignature() throws Exception {
		GatewayServer gateway = new GatewayServer(0);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured so the test can check that the computed signature is never
		// printed, and the finally block restores it even when an assertion fails.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			HttpURLConnection connection = new RestClientServiceImpl("key-id", "secret").postRequest(gateway.url("/"));
			// Reading the response code forces the request to be sent, so the gateway's fields are
			// set before assertSigned reads them.
			assertEquals(200, connection.getResponseCode());
			gateway.assertSigned("key-id", "secret");
			String signature = EncryptionUtil.encryptHmacSHA1(gateway.date, "secret");
			assertFalse(printed.toString("UTF-8").contains(signature));
		} finally {
			System.setOut(stdout);
			gateway.stop();
		}
	}
}
