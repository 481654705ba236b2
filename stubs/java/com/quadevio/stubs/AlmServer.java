// Stand-in for the ALM/QC server's REST API (a server that can't be had here), written from QCConnect's calls:
// an in-memory server on the JDK's HTTP server. It holds the tests (with their design steps) and test
// instances it is given before start; runs (with run-steps copied from their test's design steps),
// attachments and defects it keeps and reads back as entity XML.
package com.quadevio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Serves the stored entities over HTTP. handle splits a path under the project into a collection,
 * an optional id and an optional parent, then answers GET, PUT and POST with the entity XML that
 * xml and entity build, or with 404, 405 or 401. A request passes when its Basic header equals the
 * stored credentials, or, when it has no header, when its QCSession cookie came from sign-in and
 * has not been signed out. Every entity takes its id from the one lastId counter shared by all
 * collections. Any exception in a request becomes status 400 with its message in a QCRestException
 * title, and stop must come after start, since server is null until then.
 */
public class AlmServer {
	private final String project, credentials;
	private final Map<String, List<Map<String, String>>> store = new HashMap<String, List<Map<String, String>>>();
	private final Set<String> sessions = new HashSet<String>();
	private int lastId;
	private HttpServer server;

	/** project is the path QCConnect appends, e.g. "domains/D/projects/P/" */
	public AlmServer(String project, String user, String password) {
		this.project = project;
		credentials = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		for (String c : new String[] { "tests", "design-steps", "test-instances", "runs", "run-steps", "attachments", "defects" })
			store.put(c, new ArrayList<Map<String, String>>());
	}

	/** steps: {name, description, expected} each; returns the test's id */
	public int addTest(String name, String[]... steps) {
		Map<String, String> test = add("tests", null, null, "name", name);
		for (String[] s : steps)
			add("design-steps", "test", test.get("id"), "name", s[0], "description", s[1], "expected", s[2]);
		return Integer.parseInt(test.get("id"));
	}

	public int addTestInstance(int testId, String name) {
		return Integer.parseInt(add("test-instances", null, null, "name", name, "test-id", String.valueOf(testId)).get("id"));
	}

	/** Starts on 127.0.0.1 at a free port; returns the base URL QCConnect takes ("http://...:port/qcbin/api/") */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/qcbin/api/";
	}

	public void stop() {
		server.stop(0);
	}

	private Map<String, String> add(String collection, String parentType, String parentId, String... fields) {
		Map<String, String> e = new LinkedHashMap<String, String>();
		e.put("id", String.valueOf(++lastId));
		for (int i = 0; i < fields.length; i += 2)
			e.put(fields[i], fields[i + 1]);
		if (parentType != null) {
			e.put("parent-type", parentType);
			e.put("parent-id", parentId);
		}
		store.get(collection).add(e);
		return e;
	}

	/** Entities of collection, only those under the given parent when parentType is not null; a non-null id picks one */
	private List<Map<String, String>> select(String collection, String parentType, String parentId, String id) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : store.get(collection))
			if ((parentType == null || parentType.equals(e.get("parent-type")) && parentId.equals(e.get("parent-id")))
					&& (id == null || id.equals(e.get("id"))))
				found.add(e);
		return found;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/"), method = ex.getRequestMethod();
		String auth = ex.getRequestHeaders().getFirst("Authorization"), cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? "" : cookie.replaceAll(".*QCSession=([^;]*).*", "$1");
		int status = 404;
		String body = "";
		Matcher m = Pattern.compile("/qcbin/(api|rest)/" + Pattern.quote(project.replaceAll("/+", "/")) + "(.*)").matcher(path);
		try {
			if (path.equals("/qcbin/api/authentication/sign-in") && method.equals("POST")) {
				status = credentials.equals(auth) ? 200 : 401;
				if (status == 200) {
					session = UUID.randomUUID().toString();
					sessions.add(session);
					ex.getResponseHeaders().add("Set-Cookie", "QCSession=" + session + "; Path=/");
				}
			} else if (path.equals("/qcbin/api/authentication/sign-out") && method.equals("POST")) {
				sessions.remove(session);
				status = 200;
			} else if (m.matches() && (auth != null ? !credentials.equals(auth) : !sessions.contains(session))) {
				status = 401;
			} else if (m.matches()) {
				// collection, collection/id, parents/pid/collection or parents/pid/collection/id
				String[] s = m.group(2).split("/");
				String collection = s.length > 2 ? s[2] : s[0], id = s.length == 2 ? s[1] : s.length == 4 ? s[3] : null;
				String parentType = s.length > 2 ? s[0].substring(0, s[0].length() - 1) : null;
				List<Map<String, String>> found = s.length > 4 || !store.containsKey(s[0]) || !store.containsKey(collection)
						|| s.length > 2 && select(s[0], null, null, s[1]).isEmpty() ? null
						: select(collection, parentType, s.length > 2 ? s[1] : null, id);
				byte[] in = IOUtils.toByteArray(ex.getRequestBody());
				if (found == null || id != null && found.isEmpty()) {
					status = 404;
				} else if (method.equals("GET")) {
					status = 200;
					body = id != null ? xml(collection, found.get(0)) : xml(collection, found);
				} else if (method.equals("PUT") && id != null) {
					found.get(0).putAll(fields(text(ex, in)));
					found.get(0).put("id", id);
					status = 200;
					body = xml(collection, found.get(0));
				} else if (method.equals("POST") && s.length == 3 && collection.equals("attachments")) {
					String name = ex.getRequestHeaders().getFirst("Slug");
					status = 201;
					body = xml(collection, add(collection, parentType, s[1], "name", name, "file-size", String.valueOf(in.length)));
				} else if (method.equals("POST") && s.length == 1) {
					Map<String, String> given = fields(text(ex, in));
					given.remove("id");
					Map<String, String> e = add(collection, null, null);
					e.putAll(given);
					if (collection.equals("runs"))
						for (Map<String, String> d : select("design-steps", "test", String.valueOf(given.get("test-id")), null))
							add("run-steps", "run", e.get("id"), "name", d.get("name"), "description", d.get("description"),
									"expected", d.get("expected"), "actual", "", "status", "No Run", "desstep-id", d.get("id"));
					status = 201;
					body = xml(collection, e);
				} else {
					status = 405;
				}
			}
		} catch (Exception e) {
			status = 400;
			body = "<QCRestException><Title>" + escape(String.valueOf(e.getMessage())) + "</Title></QCRestException>";
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream o = ex.getResponseBody();
			o.write(out);
			o.close();
		}
		ex.close();
	}

	/** The body in the charset its Content-Type names, else ISO-8859-1 (the HTTP/1.1 default a servlet reader uses) */
	private static String text(HttpExchange ex, byte[] in) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("charset=([^;\\s]+)").matcher(type == null ? "" : type);
		return new String(in, m.find() ? m.group(1) : "ISO-8859-1");
	}

	/** The Name and Value of every Field of an entity XML */
	private static Map<String, String> fields(String xml) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getElementsByTagName("Field");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i < list.getLength(); i++) {
			NodeList value = ((Element) list.item(i)).getElementsByTagName("Value");
			fields.put(((Element) list.item(i)).getAttribute("Name"), value.getLength() > 0 ? value.item(0).getTextContent() : "");
		}
		return fields;
	}

	private static String xml(String collection, List<Map<String, String>> entities) {
		StringBuilder s = new StringBuilder("<Entities TotalResults=\"" + entities.size() + "\">");
		for (Map<String, String> e : entities)
			s.append(entity(collection, e));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + s + "</Entities>";
	}

	private static String xml(String collection, Map<String, String> e) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + entity(collection, e);
	}

	private static String entity(String collection, Map<String, String> e) {
		StringBuilder s = new StringBuilder("<Entity Type=\"" + collection.substring(0, collection.length() - 1) + "\"><Fields>");
		for (Map.Entry<String, String> f : e.entrySet())
			s.append("<Field Name=\"").append(escape(f.getKey())).append("\"><Value>").append(escape(f.getValue())).append("</Value></Field>");
		return s.append("</Fields><RelatedEntities/></Entity>").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
