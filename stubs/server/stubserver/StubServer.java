package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend, which can't be had: one small HTTP server on 127.0.0.1 that serves both
 * backends' paths (/backend/ws/..., /api/life/v1/..., /api/commons/...). Its data lives in memory, seeded
 * at start from data.json beside this file; each endpoint does its work on that data. Endpoints are
 * registered by the area classes (AccountApi, ...), response shapes follow the app's parsers.
 */
public class StubServer {

	/** One request as the endpoints see it. */
	public static class Req {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> headers = new HashMap<String, String>();
		/** The mobile number the request's token belongs to, or null. */
		public String user;

		Req(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (Exception e) {
				return def;
			}
		}
	}

	/** An endpoint: answers a JsonElement, a String or a byte[] (served as is). */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	/** Thrown by an endpoint whose request carries no valid token: answered 502, on which the app signs in again. */
	public static class NoLogin extends RuntimeException {
	}

	public final JsonObject data;
	public final Map<String, String> tokens = new HashMap<String, String>();
	public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private HttpServer http;

	public StubServer() {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		AccountApi.register(this);
		HomeApi.register(this);
		BillApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		MeApi.register(this);
		UserAccountApi.register(this);
		DoorApi.register(this);
		ParkApi.register(this);
		VisitorApi.register(this);
		ReportApi.register(this);
		RentApi.register(this);
		PromoApi.register(this);
	}

	/** Starts on 127.0.0.1 and the given port (0: any free port). */
	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** host:port as the app's setting takes it. */
	public String address() {
		return "127.0.0.1:" + port();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	/** Registers an endpoint by its path, e.g. "/backend/ws/register/checkLogin". */
	public void on(String path, Api api) {
		apis.put(path, api);
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public String newToken(String mobile) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, mobile);
		return token;
	}

	/** The array stored under key, created when absent. */
	public JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The first object of the array under key whose field equals value, or null. */
	public JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The signed-in resident's row in "users", or null. */
	public JsonObject user(Req req) {
		return req.user == null ? null : find("users", "mobileNo", req.user);
	}

	/** The signed-in resident's row; throws NoLogin when the token is missing or unknown. */
	public JsonObject me(Req req) {
		JsonObject u = user(req);
		if (u == null) {
			throw new NoLogin();
		}
		return u;
	}

	/** {"error":0,"data":data} (the property backend's envelope). */
	public static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		o.add("data", data);
		return o;
	}

	/** {"error":1,"errorMessage":message}. */
	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error", 1);
		o.addProperty("errorMessage", message);
		return o;
	}

	/** {"code":"001","msg":"ok","data":data} (the life backend's envelope). */
	public static JsonObject code(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "001");
		o.addProperty("msg", "ok");
		o.add("data", data);
		return o;
	}

	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[i], (Boolean) v);
			} else {
				o.addProperty((String) kv[i], v == null ? null : v.toString());
			}
		}
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Req req = new Req(path);
		for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
			req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = req.headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), req);
		} else if (type.startsWith("application/json")) {
			// a JSON object's top-level fields are taken as the parameters
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
				req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
		// the app sends its token as a header; the web pages it opens carry it as ?token=
		req.user = tokens.get(req.headers.containsKey("token") ? req.headers.get("token") : req.get("token"));
		Object answer;
		int status = 200;
		try {
			Api api = apis.get(path);
			if (api == null && path.contains("!")) {
				api = apis.get(path.substring(0, path.indexOf('!')));
			}
			if (api == null && path.startsWith("/img/")) {
				api = r -> png(path);
			}
			answer = api == null ? null : api.handle(req);
			if (api == null) {
				status = 404;
				answer = fail("no such endpoint: " + path);
			}
		} catch (NoLogin e) {
			status = 502;
			answer = fail("not signed in");
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = fail(String.valueOf(e));
		}
		byte[] out;
		if (answer instanceof byte[]) {
			out = (byte[]) answer;
			ex.getResponseHeaders().set("Content-Type", path.contains(".png") ? "image/png" : "application/octet-stream");
		} else {
			// pictures are stored as "/img/..." paths: the app gets them as URLs of this server
			out = (answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : String.valueOf(answer))
					.replace("\"/img/", "\"http://" + address() + "/img/").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=stub" + port());
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A 16x16 PNG of one colour taken from the picture's name (the app appends "!WxH" to it). */
	static byte[] png(String path) throws IOException {
		String name = path.contains("!") ? path.substring(0, path.indexOf('!')) : path;
		int rgb = 0x404040 + (name.hashCode() & 0x7f7f7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		java.util.zip.Deflater deflater = new java.util.zip.Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[4096];
		byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		pngChunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		pngChunk(out, "IDAT", idat);
		pngChunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void pngChunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		java.io.DataOutputStream d = new java.io.DataOutputStream(out);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		d.writeInt(body.length);
		d.writeBytes(type);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				req.files.put(name.group(1), bytes);
			} else {
				req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** Runs the stand-in on its own: java ... stubserver.StubServer [port]. */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in backend on " + s.address());
	}
}
