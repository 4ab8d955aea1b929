/*
 * Tests the get and post methods of RestClientGCOnline against a fresh GatewayServer for each
 * test. A request must carry the exact body and a signature built from keys that were given
 * directly, through a properties path in the constructor, or through setProPath. Missing or empty
 * keys must yield null with no request sent.
 */
package com.gc.gconline.api.restclient.rest.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gc.gconline.api.restclient.rest.GatewayServer;
import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.push.service.impl.RestClientGCOnline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestClientGCOnlineTest {
	private GatewayServer gateway;

	@Before
	public void start() throws Exception {
		gateway = new GatewayServer(0);
	}

	@After
	public void stop() {
		gateway.stop();
	}

	@Test
	public void postSendsSignedJson() {
		ResResult res = new RestClientGCOnline("key-id", "secret").post(gateway.url("/push"), "{\"policyNo\":\"P002\"}");
		assertEquals("POST", gateway.method);
		assertEquals("{\"policyNo\":\"P002\"}", gateway.body);
		gateway.assertSigned("key-id", "secret");
		assertEquals("0000", res.getCode());
	}

	@Test
	public void keysFromPropertiesFileByConstructorOrSetter() {
		ResResult res = new RestClientGCOnline("/gateway.properties").get(gateway.url("/query"));
		assertEquals("GET", gateway.method);
		// A GET carries no body, so the recorded body is empty.
		assertEquals("", gateway.body);
		gateway.assertSigned("file-key-id", "file-secret");
		assertEquals("received", res.getMessage());

		RestClientGCOnline client = new RestClientGCOnline();
		client.setProPath("/gateway.properties");
		res = client.post(gateway.url("/push"), "{}");
		assertEquals("POST", gateway.method);
		gateway.assertSigned("file-key-id", "file-secret");
		assertEquals("0000", res.getCode());
	}

	@Test
	public void nullWhenKeysAreEmpty() {
		assertNull(new RestClientGCOnline().get(gateway.url("/query")));
		assertNull(new RestClientGCOnline("key-id", "").post(gateway.url("/push"), "{}"));
		// method stays null only if neither call reached the server, which shows the key checks
		// run before any connection is made.
		assertNull(gateway.method);
	}
}
