/*
 * Stand-in for the vendor's update server that HttpConfig.UPDATE_URL names, which can't be had
 * here: an HTTP server on 127.0.0.1 for the tests and the README's example.
 * GET check?versionName=..&versionCode=.. answers whether it holds a newer version than the
 * request's; GET yiyoapk/<name> sends that file from the folder of its newest APK, 404 when there
 * is none.
 */
package updateserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

	private final HttpServer server;
	/** The base URL for HttpConfig.UPDATE_URL, ending with "/". */
	public final String url;

	public UpdateServer(File newestApk, int newestVersionCode) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/check", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			int versionCode = Integer.parseInt(query.get("versionCode"));
			boolean newer = versionCode < newestVersionCode;
			JsonObject json = new JsonObject();
			json.addProperty("hasNewVersion", newer);
			json.addProperty("updateMsg", query.get("versionName") + " " + versionCode + ", newest " + newestVersionCode);
			if (newer) {
				json.addProperty("apkUrl", url + "yiyoapk/" + newestApk.getName());
			}
			send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/yiyoapk/", exchange -> {
			File file = new File(newestApk.getParentFile(), exchange.getRequestURI().getPath().substring("/yiyoapk/".length()));
			if (file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
