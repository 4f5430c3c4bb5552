package standins;

import com.allatix.contactsync2.ContactSyncMain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stand-in for the order server (a billing service, not rebuilt here): an HTTP server on
 * 127.0.0.1 at a free port, that Prefs' web service is pointed at. It decodes each field with the
 * app's own cipher, records each order (action "po"), counts and answers each check (action "cr") in the
 * form OrderCheck.checkEC reads: "~K" for no order, else "~<length>z<field>", the length counted
 * from the 'z' on, the field encrypted, with its markers at index 2 and 5 ("p".."v" and the
 * 7-character serial: paid; "d".."c": failed; "w".."w": waiting). Every order stays unpaid: only
 * a test's own call marks one paid or failed.
 */
public class OrderServerStandIn {

	private static final String WAITING = "00w00w";

	private final HttpServer server;
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger checks = new AtomicInteger();

	private OrderServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static OrderServerStandIn start() throws IOException {
		return new OrderServerStandIn();
	}

	/*** getUrl: the web service address for Prefs ***/
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/securetransfer/";
	}

	/*** getOrder: the decoded fields of the order for this email, or null ***/
	public Map<String, String> getOrder(String sEmail) {
		return orders.get(sEmail);
	}

	/*** getChecks: how many payment checks were answered ***/
	public int getChecks() {
		return checks.get();
	}

	public void markPaid(String sEmail, String sSerial) {
		orders.get(sEmail).put("status", "00p00v" + sSerial);
	}

	public void markFailed(String sEmail) {
		orders.get(sEmail).put("status", "00d00c");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String sBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String sPair : sBody.split("&")) {
			int iPos = sPair.indexOf('=');
			if (iPos > 0) {
				String sValue = URLDecoder.decode(sPair.substring(iPos + 1), StandardCharsets.ISO_8859_1);
				fields.put(sPair.substring(0, iPos), ContactSyncMain.callJNIDecrypt(sValue));
			}
		}
		String sAnswer = "NO";
		String sAction = fields.get("oi");
		String sEmail = fields.get("dh");
		if ("9010".equals(fields.get("bq")) && "HTTP_USER_PLACEHOLDER".equals(fields.get("usr"))
				&& "HTTP_PASSWORD_PLACEHOLDER".equals(fields.get("pwd")) && sEmail != null) {
			if ("po".equals(sAction)) {
				fields.put("status", WAITING);
				orders.put(sEmail, new ConcurrentHashMap<String, String>(fields));
				sAnswer = "OK";
			}
			else if ("cr".equals(sAction)) {
				checks.incrementAndGet();
				Map<String, String> order = orders.get(sEmail);
				if (order == null) {
					sAnswer = "~K";
				}
				else {
					String sEnc = ContactSyncMain.callJNIEncrypt(order.get("status"));
					sAnswer = "~" + (sEnc.length() + 1) + "z" + sEnc;
				}
			}
		}
		byte[] baAnswer = sAnswer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(200, baAnswer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(baAnswer);
		out.close();
	}
}
