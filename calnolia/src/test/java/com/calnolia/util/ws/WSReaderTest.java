/*
 * Starts a local HttpServer that echoes the raw request path and the Accept header, then checks
 * how WSReader builds its request URL. The first read sends the parameters joined in plain text.
 * The second seals them and has the test reverse the sealing. A second test reads a property
 * through a classpath path with a leading slash.
 */
package com.calnolia.util.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.calnolia.util.encr.Cipher;
import com.calnolia.util.resources.ResourceProperties;
import com.sun.net.httpserver.HttpServer;

public class WSReaderTest {
	@Test
	public void readsTargetWithJoinedParams() throws Exception {
		// Port 0 makes the system pick a free port, which is read back through getAddress to build
		// the reader's base URI.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("GOT " + exchange.getRequestURI().getRawPath() + " " + exchange.getRequestHeaders().getFirst("Accept"))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			WSReader reader = new WSReader("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
			// Unsealed: "rates" becomes a path segment and the remaining arguments are joined with
			// DELIMITER, sent with Accept text/plain.
			assertEquals("GOT /api/rates/marina" + WSReader.DELIMITER + "2024 text/plain", reader.read(false, "rates", "marina", "2024"));

			String[] answer = ((String) reader.read(true, "rates", "marina", "2024")).split(" ");
			// Sealed: the part after the first segment comes back URL-encoded, so it is decoded,
			// and the marker is swapped back to "/" before Cipher.decrypt yields the joined
			// parameters.
			String sealed = URLDecoder.decode(answer[1].substring("/api/rates/".length()), StandardCharsets.UTF_8);
			assertEquals("marina" + WSReader.DELIMITER + "2024", Cipher.decrypt(sealed.replace("[SYNATRINSOFTWARESOLUTIONS]", "/")));
		} finally {
			// stop(0) shuts the server down without a grace period, and runs even when an
			// assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void settingsFromAPathWithLeadingSlash() {
		assertEquals("http://localhost:8080",
				ResourceProperties.getInstance().useResource("/calnolia-resources.properties").getPropertyValue("ws_uri"));
	}
}
