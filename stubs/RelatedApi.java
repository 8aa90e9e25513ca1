/*
 * Stands in for the related-items web API that both applets read (see read_web_json in each).
 * Run: java stubs/RelatedApi.java PORT DATAFILE
 * DATAFILE has one item a line, tab-separated: id, name, category, and the comma-separated ids
 * of the items related to it. The first line is the root item. It is read once, at start.
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class RelatedApi {

	public static void main(String[] args) throws Exception {
		Map<String, String[]> items = new LinkedHashMap<String, String[]>();
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				String[] fields = line.split("\t", -1);
				items.put(fields[0], fields);
			}
		}
		byte[] body = document(items).getBytes(StandardCharsets.UTF_8);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestMethod().equals("GET")
					&& exchange.getRequestURI().getPath().matches("/django/test-api/(related/?)?");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) out.write(body);
			}
		});
		server.start();
		System.out.println("Serving http://127.0.0.1:" + args[0] + "/django/test-api/related");
	}

	/** The root item's name, and its related items, each with its own related items but the root. */
	static String document(Map<String, String[]> items) {
		String[] root = items.values().iterator().next();
		StringBuilder json = new StringBuilder("{\"root\": " + quote(root[1]) + ", \"results\": [");
		String comma = "";
		for (String id : root[3].split(",")) {
			String[] item = items.get(id.trim());
			if (item == null) continue;
			json.append(comma).append(fields(item)).append(", \"results\": [");
			String subComma = "";
			for (String subId : item[3].split(",")) {
				String[] sub = items.get(subId.trim());
				if (sub == null || sub == root) continue;
				json.append(subComma).append(fields(sub)).append("}");
				subComma = ", ";
			}
			json.append("]}");
			comma = ", ";
		}
		return json.append("]}").toString();
	}

	static String fields(String[] item) {
		return "{\"name\": " + quote(item[1]) + ", \"category\": " + quote(item[2]) + ", \"id\": " + quote(item[0]);
	}

	static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
