/*
 * Stand-in for the app service that the app's WebServices talks to (configuration, file, image and
 * contact web services), which can't be had here. It answers from a folder:
 *   settings.plist             the system settings, served when its "date" is later than the one asked
 *   apps/ID/configuration.plist  app ID's configuration, by id when its date is later, or by token
 *   apps/ID/token              that app's token
 *   apps/ID/background.png, header.png, logo.png, splash.png, icon.png, feed_FEEDID.png  its images
 *   apps/ID/...                any other file (feeds, pages), served at /files/ID/...
 *   feedback.txt               where the feedback received is appended
 * "{base}" in a served plist or feed becomes this server's own address as the client named it.
 * Run: java stubs/appservice/src/main/java/appservice/AppService.java PORT FOLDER
 */
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppService {

	private static final Pattern DATE = Pattern.compile("<key>date</key>\\s*<string>(\\d\\d/\\d\\d/\\d{4})");

	private final File folder;
	private final HttpServer server;

	public AppService(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/configuration", exchange -> answer(exchange, settings(query(exchange))));
		server.createContext("/file", exchange -> answer(exchange, configuration(query(exchange))));
		server.createContext("/image", exchange -> answer(exchange, image(query(exchange))));
		server.createContext("/contact", exchange -> answer(exchange, contact(query(exchange))));
		server.createContext("/files/", exchange -> answer(exchange,
				new File(new File(folder, "apps"), exchange.getRequestURI().getPath().substring("/files/".length()))));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private File settings(Map<String, String> query) throws IOException {
		File file = new File(folder, "settings.plist");
		return isNewer(file, query.get("date")) ? file : null;
	}

	private File configuration(Map<String, String> query) throws IOException {
		File[] apps = new File(folder, "apps").listFiles();
		for (File app : apps == null ? new File[0] : apps) {
			File token = new File(app, "token");
			if (query.containsKey("token") ? token.isFile() && read(token).trim().equals(query.get("token"))
					: app.getName().equals(query.get("id"))) {
				File file = new File(app, "configuration.plist");
				return query.containsKey("token") || isNewer(file, query.get("date")) ? file : null;
			}
		}
		return null;
	}

	private File image(Map<String, String> query) {
		String name = query.containsKey("feedId") ? "feed_" + query.get("feedId")
				: query.containsKey("header") ? "header" : query.containsKey("logo") ? "logo"
				: query.containsKey("splash") ? "splash" : query.containsKey("icon") ? "icon" : "background";
		return new File(new File(new File(folder, "apps"), String.valueOf(query.get("id"))), name + ".png");
	}

	private File contact(Map<String, String> query) throws IOException {
		String line = "id=" + query.get("id") + " email=" + query.get("email") + " msg=" + query.get("msg") + "\n";
		Files.write(new File(folder, "feedback.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return null;
	}

	/** True when the file's "date" (dd/MM/yyyy, the day of dd/MM/yyyy/HH/mm) is later than the one asked. */
	private static boolean isNewer(File file, String asked) throws IOException {
		if (!file.isFile()) {
			return false;
		}
		Matcher matcher = DATE.matcher(read(file));
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			return asked == null || (matcher.find() && format.parse(matcher.group(1)).after(format.parse(asked)));
		} catch (ParseException e) {
			return true;
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	/** Sends the file, or an empty answer when there is none. */
	private static void answer(HttpExchange exchange, File file) throws IOException {
		byte[] body = new byte[0];
		if (file != null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			String name = file.getName();
			if (name.endsWith(".plist") || name.endsWith(".xml") || name.endsWith(".html")) {
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
				body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AppService service = new AppService(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("App service stand-in on port " + service.getPort() + ", folder " + args[1]);
	}
}
