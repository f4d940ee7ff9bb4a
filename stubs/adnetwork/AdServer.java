// Stand-in for the ad network's HTTP server (the hosts under adnetwork.example in com.jalrolia.ad):
// a small HTTP server on a loopback port, reached through Java's proxy settings
// (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the URLs in the code stay as they are.
// An impression request gets a PNG of the size its "size" parameter names, one solid colour; the
// close-button image (JalroLia.requestUrl) a small PNG of another colour; anything else 404.
package adnetwork;

import com.jalrolia.ad.JalroLia;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AdServer {
	private static final Pattern SIZE = Pattern.compile("(?:^|&)size=(\\d+)x(\\d+)(?:&|$)");

	/** Usage: AdServer PORT. Serves until the process is ended. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Ad server stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on the loopback port given (0: any free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", AdServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String url = "http://" + host + uri.getPath();
		byte[] body = null;
		Matcher size = SIZE.matcher(uri.getRawQuery() == null ? "" : uri.getRawQuery());
		if (url.equals("http://impression.adnetwork.example/network/impression") && size.find()) {
			body = png(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), new Color(0x2E7D32));
		} else if (url.equals(JalroLia.requestUrl)) {
			body = png(51, 51, new Color(0x1565C0));
		}
		System.out.println("Ad server stand-in: " + url + (body == null ? " 404" : " 200"));
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static byte[] png(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
