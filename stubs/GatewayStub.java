/*
 * Stand-in for the remote API gateway, which cannot be had here; it is not the real gateway.
 * Run: java stubs/GatewayStub.java PORT KEYID KEY
 * Listens on localhost only, on every path. A request is accepted only when its Authorization
 * header equals Signature keyId="KEYID",algorithm="hmac-sha1",signature="<Base64 HMAC-SHA1 of its
 * x-aux-date header, keyed with KEY>"; otherwise it answers 401. Replies are JSON
 * {"code":…,"message":…} computed from the request received.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GatewayStub {
	private static final Pattern KEY_ID = Pattern.compile("keyId=\"([^\"]*)\"");
	private static final Pattern POLICY_NO = Pattern.compile("\"policyNo\"\\s*:\\s*\"([^\"\\\\]*)\"");

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("usage: java stubs/GatewayStub.java PORT KEYID KEY");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		String keyId = args[1];
		String key = args[2];
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String refused = checkSignature(exchange.getRequestHeaders().getFirst("Authorization"),
					exchange.getRequestHeaders().getFirst("x-aux-date"), keyId, key);
			int status;
			String code;
			String message;
			if (refused != null) {
				status = 401;
				code = "401";
				message = refused;
			} else {
				status = 200;
				code = "0000";
				message = "accepted " + method + " " + path;
				if (method.equals("POST")) {
					Matcher policyNo = POLICY_NO.matcher(body);
					message += policyNo.find() ? " policyNo=" + policyNo.group(1)
							: " body=" + body.getBytes(StandardCharsets.UTF_8).length + " bytes";
				}
			}
			System.out.println(status + " " + method + " " + path + ": " + message);
			byte[] reply = ("{\"code\":\"" + code + "\",\"message\":\"" + escape(message) + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		System.out.println("GatewayStub (stand-in for the remote gateway) on http://localhost:" + port
				+ "/ for keyId " + keyId);
	}

	/** @return why the request is refused, or null when its signature is right */
	private static String checkSignature(String authorization, String date, String keyId, String key) {
		if (authorization == null) {
			return "missing Authorization header";
		}
		if (date == null) {
			return "missing x-aux-date header";
		}
		Matcher given = KEY_ID.matcher(authorization);
		if (!given.find() || !given.group(1).equals(keyId)) {
			return "unknown keyId";
		}
		String expected = "Signature keyId=\"" + keyId + "\",algorithm=\"hmac-sha1\",signature=\""
				+ hmacSha1(date, key) + "\"";
		return expected.equals(authorization) ? null : "signature does not match x-aux-date";
	}

	private static String hmacSha1(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
