// Stand-in for the remote config server: serves "android-<packageCode>" (the sample config, or
// one set with setConfig) and the house and sticker images it names, on 127.0.0.1 only.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class ConfigServer implements HttpHandler {
	private final String packageCode;
	private HttpServer server;
	private volatile String config;

	public ConfigServer(String packageCode) {
		this.packageCode = packageCode;
	}

	/** Starts on a free port of 127.0.0.1 and serves the sample config. */
	public ConfigServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this);
		server.start();
		config = sampleConfig();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL to give the app as the "mct.url" property. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void setConfig(String config) {
		this.config = config;
	}

	/** Every section enabled, a newer version than the app's, images served here. */
	public String sampleConfig() {
		String base = getBaseUrl();
		return "{"
				+ "\"adMob\":{\"enabled\":true,\"adUnitId\":\"ca-app-pub-test/banner\",\"adSize\":\"BANNER\"},"
				+ "\"house\":{\"enabled\":true,\"name\":\"house\",\"url\":\"" + base + "house\",\"img\":\"" + base + "house.png\",\"meta\":{}},"
				+ "\"analytics\":{\"enabled\":true,\"trackingId\":\"UA-TEST-1\"},"
				+ "\"sticker\":{\"enabled\":true,\"name\":\"sticker\",\"url\":\"" + base + "sticker\",\"img\":\"" + base + "sticker.png\","
				+ "\"action\":\"hover_01\",\"description\":\"Try the sticker\",\"meta\":{}},"
				+ "\"newest\":{\"enabled\":true,\"versionCode\":1000,\"versionName\":\"9.9\",\"url\":\"" + base + "update\","
				+ "\"changelog\":\"Faster blocks\",\"meta\":{}},"
				+ "\"extras\":{\"note\":\"sample\"}"
				+ "}";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "image/png";
		if (path.equals("/android-" + packageCode)) {
			body = config.getBytes("UTF-8");
			type = "application/json";
		} else if (path.equals("/house.png")) {
			body = image(320, 50, new Color(0x1565C0));
		} else if (path.equals("/sticker.png")) {
			body = image(64, 64, new Color(0xC62828));
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** A plain placeholder: one solid rectangle. */
	private static byte[] image(int width, int height, Color color) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
