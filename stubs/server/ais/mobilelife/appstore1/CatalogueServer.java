/*
 * The catalogue server stand-in: serves the files of stubs/catalogue over HTTP on 127.0.0.1:8765,
 * where the app's app_version_url, appsJson and gamesJson point. A test may answer one path with
 * other content (put) or with an error status (fail), and hold every answer back until release.
 */
package ais.mobilelife.appstore1;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CatalogueServer {

	public static final int PORT = 8765;

	private final HttpServer server;
	private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	private volatile CountDownLatch gate = new CountDownLatch(0);

	public CatalogueServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			String path = exchange.getRequestURI().getPath();
			File file = new File("stubs/catalogue" + path);
			byte[] body = answers.containsKey(path) ? answers.get(path)
					: file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			if (body == null || body.length == 0) {
				exchange.sendResponseHeaders(body == null ? 404 : 500, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void put(String path, String content) {
		answers.put(path, content.getBytes(StandardCharsets.UTF_8));
	}

	public void fail(String path) {
		answers.put(path, new byte[0]);
	}

	public void hold() {
		gate = new CountDownLatch(1);
	}

	public void release() {
		gate.countDown();
	}

	public void stop() {
		release();
		server.stop(0);
	}
}
