/*
 * Tests requestProvidePS against a local GatewayServer. The policy record must arrive as a signed
 * POST whose JSON holds policyNo, proposalno and a formatted businessDate, and the gateway's reply
 * must come back as a ResResult. Keys and the target URL come either from constructors or from
 * /gateway.properties, and a refused request must yield null.
 */
package com.gc.gconline.api.restclient.rest.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gc.gconline.api.restclient.rest.GatewayServer;
import com.gc.gconline.api.restclient.rest.push.dto.PolicyStatus;
import com.gc.gconline.api.restclient.rest.push.dto.ResResult;
import com.gc.gconline.api.restclient.rest.push.service.impl.RestConnectServiceImpl;
import com.gc.gconline.api.restclient.rest.sign.service.impl.RestClientServiceImpl;
import com.gc.gconline.api.restclient.rest.sign.util.SignPro;

import java.net.URL;
import java.util.Date;

import org.junit.Test;

public class PushTest {

	private static PolicyStatus policyStatus() {
		return new PolicyStatus("01", "N1", new Date(), "SYS", "P001", "T001", "B1", "A1");
	}

	@Test
	public void pushWithKeysGivenDirectly() throws Exception {
		GatewayServer gateway = new GatewayServer(0);
		try {
			ResResult res = new RestConnectServiceImpl<PolicyStatus>(gateway.url("/policy/status"))
					.requestProvidePS(policyStatus(), new RestClientServiceImpl("key-id", "secret"));
			assertEquals("POST", gateway.method);
			assertTrue(gateway.body, gateway.body.contains("\"policyNo\":\"P001\""));
			assertTrue(gateway.body, gateway.body.contains("\"proposalno\":\"T001\""));
			// The date must be written as a four-digit year, month and day, a 'T', the time with
			// three-digit milliseconds and a signed four-digit offset such as +0800, so a plain
			// epoch number fails the match.
			assertTrue(gateway.body, gateway.body.matches(
					".*\"businessDate\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}\".*"));
			gateway.assertSigned("key-id", "secret");
			assertEquals("0000", res.getCode());
			assertEquals("received", res.getMessage());
		} finally {
			gateway.stop();
		}
	}

	@Test
	public void pushWithKeysAndUrlFromPropertiesFile() throws Exception {
		String url = SignPro.getPro("/gateway.properties").getProperty("requestPOurl");
		// The server has to listen on the port named in the file's requestPOurl, because the
		// no-argument RestConnectServiceImpl is expected to post there.
		GatewayServer gateway = new GatewayServer(new URL(url).getPort());
		try {
			RestClientServiceImpl client = new RestClientServiceImpl();
			client.setProPath("/gateway.properties");
			ResResult res = new RestConnectServiceImpl<PolicyStatus>().requestProvidePS(policyStatus(), client);
			assertTrue(gateway.body, gateway.body.contains("\"policyNo\":\"P001\""));
			gateway.assertSigned("file-key-id", "file-secret");
			assertEquals("0000", res.getCode());
		} finally {
			gateway.stop();
		}
	}

	@Test
	public void pushIsNullWhenGatewayRefuses() throws Exception {
		GatewayServer gateway = new GatewayServer(0);
		try {
			// The gateway still records the request, but with a 401 status the push result must be
			// null.
			gateway.status = 401;
			assertNull(new RestConnectServiceImpl<PolicyStatus>(gateway.url("/"))
					.requestProvidePS(policyStatus(), new RestClientServiceImpl("key-id", "wrong")));
		} finally {
			gateway.stop();
		}
	}
}
