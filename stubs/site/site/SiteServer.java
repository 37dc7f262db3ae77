/*
 * Stand-in for the picture site zhan.renren.com, for tests and the start only. It serves the
 * folder named by the system property site.folder (default stubs/site): /<source>?page=N gives
 * <folder>/<source>/<N>.html, or a page with no articles; any other path gives that file, or 404.
 * start() points the JVM's HTTP proxy at it, so the app's own URLs reach it unchanged.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SiteServer {

	public static HttpServer start() throws IOException {
		final File folder = new File(System.getProperty("site.folder", "stubs/site"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String query = uri.getQuery();
				File file = new File(folder, uri.getPath());
				byte[] body = null;
				if (query != null && query.matches("page=\\d+.*")) {
					file = new File(file, query.replaceFirst("page=(\\d+).*", "$1") + ".html");
					body = "<html><body></body></html>".getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				}
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
