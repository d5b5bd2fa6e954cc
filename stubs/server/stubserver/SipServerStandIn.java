package stubserver;

import org.pjsip.pjsua2.Endpoint;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the intercom's SIP server and the door stations behind it, which can't be had. A
 * TCP listener on 127.0.0.1 (the app checks that the server is reachable before it registers)
 * and, as the PJSIP stand-in's Endpoint.network, the server side of what the app's account sends:
 * REGISTERs of the residents the StubServer knows (user "welvorix08" + mobile number, password
 * the same) and MESSAGEs to the door stations. A door station calls a registered resident, sends
 * its snapshot in Base64 chunks when asked ({"c": "gsp"}) and opens on {"c": "ol"}. Its answers
 * arrive on the server's own thread, as a SIP stack's do.
 */
public class SipServerStandIn implements Endpoint.Network {

	static final String PREFIX = "welvorix";
	static final String HEAD = "##*%@$##";
	static final int CHUNK = 60;

	private final StubServer backend;
	private final ServerSocket listener;
	private final ExecutorService air = Executors.newSingleThreadExecutor();
	/** Registered users with their contact URI. */
	public final Map<String, String> registered = new ConcurrentHashMap<String, String>();
	/** Door station id to its snapshot picture. */
	public final Map<String, byte[]> stations = new ConcurrentHashMap<String, byte[]>();
	/** Door stations opened, counted by id. */
	public final Map<String, AtomicInteger> opened = new ConcurrentHashMap<String, AtomicInteger>();

	public SipServerStandIn(StubServer backend) throws IOException {
		this.backend = backend;
		listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!listener.isClosed()) {
				try (Socket s = listener.accept()) {
					// reachable: nothing is read on the socket
				} catch (IOException e) {
					// closed
				}
			}
		}, "sip-server");
		accept.setDaemon(true);
		accept.start();
		Endpoint.network = this;
	}

	/** host:port as the app's "sipServer" setting takes it. */
	public String address() {
		return "127.0.0.1:" + listener.getLocalPort();
	}

	public void stop() throws IOException {
		Endpoint.network = null;
		listener.close();
		air.shutdownNow();
	}

	/** A door station with its snapshot picture. */
	public void station(String id, byte[] snapshot) {
		stations.put(id, snapshot);
		opened.put(id, new AtomicInteger());
	}

	/** The station calls the resident with that mobile number; the call id, or -1 if not registered. */
	public int call(String stationId, String mobile) {
		return Endpoint.incomingCall(uri(stationId), uri("08" + mobile));
	}

	private String uri(String user) {
		return "sip:" + PREFIX + user + "@" + address();
	}

	@Override
	public int register(String idUri, String user, String password, int expires) {
		String name = user(idUri);
		if (user == null) {
			return 401;
		}
		String mobile = name.startsWith(PREFIX + "08") ? name.substring(PREFIX.length() + 2) : "";
		if (!name.equals(user) || !user.equals(password) || backend.find("users", "mobileNo", mobile) == null) {
			return 403;
		}
		if (expires == 0) {
			registered.remove(name);
		} else {
			registered.put(name, idUri);
		}
		return 200;
	}

	@Override
	public void message(final String fromUri, String toUri, String body) {
		final String station = user(toUri).startsWith(PREFIX) ? user(toUri).substring(PREFIX.length()) : "";
		final byte[] snapshot = stations.get(station);
		if (snapshot == null || !registered.containsKey(user(fromUri))) {
			return;
		}
		if (body.replace(" ", "").equals("{\"c\":\"gsp\"}")) {
			air.execute(() -> {
				String text = Base64.getEncoder().encodeToString(snapshot);
				reply(station, fromUri, "a" + HEAD + snapshot.length);
				for (int i = 0, n = 1; i < text.length(); i += CHUNK, n++) {
					reply(station, fromUri, n + HEAD + text.substring(i, Math.min(text.length(), i + CHUNK)));
				}
			});
		} else if (body.replace(" ", "").equals("{\"c\":\"ol\"}")) {
			opened.get(station).incrementAndGet();
			air.execute(() -> Endpoint.incomingMessage(uri(station), fromUri, "{\"c\":\"ola\",\"r\":\"ok\"}"));
		}
	}

	private void reply(String station, String to, String ct) {
		Endpoint.incomingMessage(uri(station), to, "{\"c\":\"gspa\",\"r\":\"ok\",\"ct\":\"" + ct + "\"}");
	}

	/** The user part of "sip:user@host". */
	static String user(String uri) {
		int start = uri.indexOf(':') + 1;
		int end = uri.indexOf('@');
		return end > start ? uri.substring(start, end) : uri.substring(start);
	}
}
