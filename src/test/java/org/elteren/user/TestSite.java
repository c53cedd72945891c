/*
 * Static set-up runs once, on first use of the class, in a fixed order: database rebuilt and
 * seeded, JVM-wide properties set, mail and stub servers started, marker placed, and only then
 * Jetty started on a free port kept in PORT. All tests in the JVM share these servers and that
 * database; reset restores the data between tests, and Browser sends real HTTP requests to PORT.
 */
package org.elteren.user;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test support, started once per JVM: a fresh database userlinkdata_test with schema.sql and
 * stubs/seed.sql, GreenMail as the SMTP server, a small HTTP server on 127.0.0.1:8090 for the news
 * feed and (as the HTTP proxy) the captcha verify URL, and the real webapp under an embedded Jetty.
 */
public final class TestSite {

	static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/";
	static final String DB = "userlinkdata_test";
	/**
	 * Set as consumer.request.token below; tests send it as the request_token header.
	 */
	static final String TOKEN = "test-request-token";
	/** A file put into the temp folder before the start, which the start-up clean removes. */
	static final File MARKER;
	static final GreenMail MAIL;
	static final WebAppContext WEBAPP;
	static final int PORT;

	static {
		try {
			// Runs on the postgres database because a database cannot be dropped while connected
			// to it; FORCE ends other sessions still on it.
			script("postgres", "DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)", "CREATE DATABASE " + DB);
			script(DB, read("src/main/resources/schema.sql"));
			// Seeds before MAIL is assigned, which is why reset checks MAIL for null.
			reset();
			int smtp = freePort();
			System.setProperty("javax.persistence.jdbc.url", DB_URL + DB);
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", String.valueOf(smtp));
			// Java's HTTP client sends plain-http requests through this proxy, so the captcha
			// verify call reaches the stub; localhost and 127.* bypass it by default, so Browser
			// reaches Jetty directly.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "8090");
			System.setProperty("consumer.request.token", TOKEN);
			System.setProperty("user.result.encryption.key", "test-key");
			MAIL = new GreenMail(new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			MAIL.start();
			HttpServer stub = startStubServer();
			Properties settings = new Properties();
			settings.load(new StringReader(read("src/main/webapp/WEB-INF/config/properties/system.properties")));
			// The marker goes into the webapp's configured temp folder and must exist before Jetty
			// starts, so a test can tell that start-up removed it.
			MARKER = new File(settings.getProperty("temp.file.path"), "marker.ser");
			MARKER.getParentFile().mkdirs();
			MARKER.createNewFile();
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WEBAPP = new WebAppContext("src/main/webapp", "/");
			WEBAPP.setParentLoaderPriority(true);
			// Only container-classpath jars matching this pattern, here struts2-core, are scanned
			// by Jetty for tag libraries and web fragments.
			WEBAPP.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts2-core-[^/]*\\.jar$");
			WEBAPP.addServletContainerInitializer(new JettyJasperInitializer());
			server.setHandler(WEBAPP);
			server.start();
			PORT = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			// Stops all three servers at JVM exit; a failing Jetty stop is only printed, so the
			// stub and mail servers still stop.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					server.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				stub.stop(0);
				MAIL.stop();
			}));
		} catch (Exception e) {
			// A failed start makes the class unusable: later uses throw NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	private TestSite() {
	}

	/** Empties every table and loads stubs/seed.sql again. */
	static void reset() throws Exception {
		// RESTART IDENTITY resets the sequences, so seeded rows get the same ids each time, which
		// tests rely on for ids like 1 and 2; CASCADE also empties tables that reference these.
		script(DB, "TRUNCATE users, user_name, user_description, user_image, user_open_id, user_sns, user_profile_reference,"
				+ " user_follow, user_message, tag, user_tag, entity_master, entity_master_collaborator,"
				+ " entity_master_prefered, entity_search_index RESTART IDENTITY CASCADE", read("stubs/seed.sql"));
		if (MAIL != null) {
			MAIL.purgeEmailFromAllMailboxes();
		}
	}

	/** Runs whole scripts, which take no values, on a database. */
	static void script(String db, String... scripts) {
		try (Connection c = DriverManager.getConnection(DB_URL + db, "postgres", ""); Statement s = c.createStatement()) {
			for (String script : scripts) {
				s.execute(script);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs one statement on the test database with its values as parameters; gives the first value it selects, or null. */
	static Object sql(String sql, Object... values) {
		try (Connection c = DriverManager.getConnection(DB_URL + DB, "postgres", "");
				PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				s.setObject(i + 1, values[i]);
			}
			// execute is false for an update count, so DELETE or UPDATE gives null.
			if (!s.execute()) {
				return null;
			}
			ResultSet rows = s.getResultSet();
			// Only the first column of the first row; no row also gives null.
			return rows.next() ? rows.getObject(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The mails received since the last call, each as "to|subject|body"; waits up to 2 s for one. */
	static String mails() {
		StringBuilder text = new StringBuilder();
		try {
			// Waits for at least one message or 2000 ms; on timeout it goes on and may return an
			// empty string.
			MAIL.waitForIncomingEmail(2000, 1);
			for (MimeMessage m : MAIL.getReceivedMessages()) {
				text.append(String.join(",", GreenMailUtil.getAddressList(m.getAllRecipients()))).append('|')
						.append(m.getSubject()).append('|').append(GreenMailUtil.getBody(m)).append('\n');
			}
			MAIL.purgeEmailFromAllMailboxes();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return text.toString();
	}

	/** The hidden and text inputs of the page's first form. */
	static Map<String, String> form(String page) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Matches only inputs written exactly as type, name, value; other orders, checkboxes,
		// selects and textareas are skipped. A page without </form> makes substring throw, since
		// indexOf gives -1.
		Matcher input = Pattern.compile("<input type=\"(?:hidden|text)\" name=\"([^\"]+)\" value=\"([^\"]*)\"")
				.matcher(page.substring(0, page.indexOf("</form>")));
		while (input.find()) {
			// Only &amp; is unescaped, e.g. value="a&amp;b" becomes a&b.
			fields.put(input.group(1), input.group(2).replace("&amp;", "&"));
		}
		return fields;
	}

	/**
	 * Takes names and values in turn; an odd count throws on the last name, and a repeated name
	 * keeps its last value.
	 */
	static Map<String, String> fields(String... namesAndValues) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return fields;
	}

	static void has(String text, String... parts) {
		for (String part : parts) {
			Assert.assertTrue("no \"" + part + "\" in:\n" + text, text != null && text.contains(part));
		}
	}

	static void lacks(String text, String... parts) {
		for (String part : parts) {
			Assert.assertFalse("\"" + part + "\" in:\n" + text, text.contains(part));
		}
	}

	static String read(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** News feed: echoes the page and query it was asked for. Captcha verify: true for a non-blank response. */
	private static HttpServer startStubServer() throws IOException {
		// Must listen on 8090, the proxy port set above; if it is taken, create throws and the
		// static set-up fails.
		HttpServer stub = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
		stub.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "not found";
			int status = 404;
			// Without response= the replaceAll leaves the whole form, hence the contains check; a
			// blank decoded answer, e.g. response=+, gives false plus an error line.
			if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/verify")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String answer = form.replaceAll("(^|.*&)response=([^&]*).*", "$2");
				status = 200;
				body = form.contains("response=") && !URLDecoder.decode(answer, "UTF-8").isBlank() ? "true"
						: "false\nincorrect-captcha-sol";
			} else if (path.endsWith("/default.html") || path.endsWith("/user.html")) {
				status = 200;
				body = "<div class=\"news-feed\">" + path + "?" + exchange.getRequestURI().getRawQuery() + "</div>";
			}
			answer(exchange, status, body);
		});
		stub.start();
		return stub;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		// The length is the UTF-8 byte count, not the char count, so non-ASCII bodies are sent
		// whole.
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** An HTTP client with its own cookies that does not follow redirects. */
	static final class Browser {

		final Map<String, String> cookies = new LinkedHashMap<String, String>();
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		int status;
		String body;
		/** The last Location header, or null. */
		String location;

		String get(String path) {
			return send("GET", path, null, null);
		}

		/** A multipart form post, as the account form sends it; file may be null. */
		String post(String path, Map<String, String> fields, byte[] file) {
			// Fixed boundary, so field values must not contain it; fields go in map order, then
			// the optional userImage part, then the closing boundary with its trailing --.
			String boundary = "----testboundary";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
						.append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
			}
			out.writeBytes(text.toString().getBytes(StandardCharsets.UTF_8));
			if (file != null) {
				out.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userImage\";"
						+ " filename=\"me.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.writeBytes(file);
				out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send("POST", path, "multipart/form-data; boundary=" + boundary, out.toByteArray());
		}

		/** Logs in through the stand-in Facebook sign-in as that provider user, up to the callback's answer. */
		Browser login(String user) {
			// The property is JVM-wide and stays set after this call.
			System.setProperty("standin.social.user", user);
			get("/login/socialLogin?social_type=facebook");
			follow();
			return this;
		}

		/** Follows the last Location on this site (the code builds it on the configured system URL). */
		String follow() {
			return get(location.replaceFirst("^https?://[^/]+", ""));
		}

		private String send(String method, String path, String type, byte[] data) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
				c.setInstanceFollowRedirects(false);
				c.setRequestMethod(method);
				headers.forEach(c::setRequestProperty);
				if (!cookies.isEmpty()) {
					StringBuilder cookie = new StringBuilder();
					cookies.forEach((name, value) -> cookie.append(name).append('=').append(value).append("; "));
					c.setRequestProperty("Cookie", cookie.toString());
				}
				if (data != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", type);
					c.getOutputStream().write(data);
				}
				status = c.getResponseCode();
				// From 400 up the body comes from the error stream, e.g. a 403 page; that stream
				// may be null, giving an empty body.
				InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
				body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
				if (setCookies != null) {
					for (String setCookie : setCookies) {
						// Keeps only name=value before the first ';', dropping Path and expiry; a
						// later cookie of the same name replaces the earlier one.
						String pair = setCookie.split(";")[0];
						cookies.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
					}
				}
				// Overwritten on every request, so it is null after an answer without a redirect.
				location = c.getHeaderField("Location");
				return body;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
