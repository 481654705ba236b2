// Replacement for a TestLink server: its XML-RPC API at <URL>/lib/api/xmlrpc/v1/xmlrpc.php, written from the
// calls testlink-java-api makes for this project, on the JDK's HTTP server.
package com.quadevio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * In-memory TestLink on 127.0.0.1 (an ephemeral port). It holds the projects, plans, builds, platforms and test
 * cases it is given, answers from them, and keeps every reported execution with its attachments so a caller can
 * read them back. Errors come back as TestLink sends them: an array of one struct with code and message.
 */
public class TestLinkServer {

	/**
	 * Each request to the XML-RPC path is parsed into a method name and the struct of its first
	 * param, answered by call, and written back by write as a methodResponse with HTTP 200, even
	 * when the answer is a fault. call checks devKey first, then looks rows up through rows and
	 * one, which compare values as text, so an int id and its string form match the same row. The
	 * setup methods, reported executions and attachment replies all take ids from the one lastId
	 * counter. A Fault puts its code into the error struct, and any other exception is reported as
	 * code -32700; getUrl and stop need start first.
	 */
	private final String devKey;
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private int lastId;
	private HttpServer server;

	public TestLinkServer(String devKey) {
		this.devKey = devKey;
	}

	public int project(String name, String prefix) {
		return add("project", "name", name, "prefix", prefix);
	}

	public int plan(int projectId, String name) {
		return add("plan", "name", name, "testproject_id", projectId);
	}

	/** Builds are kept in the order given: the last one of a plan is its latest. */
	public int build(int planId, String name) {
		return add("build", "name", name, "testplan_id", planId);
	}

	public int platform(int planId, String name) {
		return add("platform", "name", name, "testplan_id", planId);
	}

	/** The external id is the project's prefix, "-" and the case's number within the project. */
	public int testCase(int projectId, String suite, String name) {
		String externalId = one("project", "id", projectId, 7000, "No project " + projectId).get("prefix") + "-"
				+ (rows("case", "testproject_id", projectId).size() + 1);
		return add("case", "name", name, "tsuite_name", suite, "testproject_id", projectId, "full_tc_external_id", externalId);
	}

	/** The executions reported so far: testcaseid, testplanid, buildid, platformid, status, notes, attachments. */
	public synchronized List<Map<String, Object>> executions() {
		return new ArrayList<>(rows("execution", null, null));
	}

	public TestLinkServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/lib/api/xmlrpc/v1/xmlrpc.php", exchange -> {
			Object reply;
			try {
				Document request = factory().newDocumentBuilder().parse(exchange.getRequestBody());
				Node param = request.getElementsByTagName("param").item(0);
				@SuppressWarnings("unchecked")
				Map<String, Object> params = param == null ? new HashMap<>() : (Map<String, Object>) value(children(param).get(0));
				reply = call(request.getElementsByTagName("methodName").item(0).getTextContent().trim(), params);
			} catch (Fault f) {
				reply = Arrays.asList(row("code", f.code, "message", f.getMessage()));
			} catch (Exception e) {
				reply = Arrays.asList(row("code", -32700, "message", "parse error: " + e.getMessage()));
			}
			StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param>");
			write(out, reply);
			byte[] body = out.append("</param></params></methodResponse>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream stream = exchange.getResponseBody()) {
				stream.write(body);
			}
		});
		server.start();
		return this;
	}

	/** The base address a client is given; the XML-RPC path is appended to it. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized Object call(String method, Map<String, Object> p) {
		if (!devKey.equals(p.get("devKey")))
			throw new Fault(2000, "Can not authenticate client: invalid developer key");
		switch (method) {
		case "tl.checkDevKey":
			return true;
		case "tl.getTestCaseIDByName": {
			List<Map<String, Object>> cases = rows("case", "name", p.get("testcasename"));
			if (p.get("testprojectname") != null) {
				Object projectId = project(p).get("id");
				cases.removeIf(c -> !projectId.equals(c.get("testproject_id")));
			}
			if (p.get("testsuitename") != null)
				cases.removeIf(c -> !p.get("testsuitename").equals(c.get("tsuite_name")));
			if (cases.isEmpty())
				throw new Fault(5030, "Cannot find matching test case. No testcase exists with the name provided!");
			return cases;
		}
		case "tl.getTestCase":
			return Arrays.asList(p.get("testcaseid") != null ? testCase(p)
					: one("case", "full_tc_external_id", p.get("testcaseexternalid"), 5040,
							"Test Case External ID (" + p.get("testcaseexternalid") + ") does not exist!"));
		case "tl.getTestPlanByName": {
			Object projectId = project(p).get("id");
			for (Map<String, Object> plan : rows("plan", "name", p.get("testplanname")))
				if (projectId.equals(plan.get("testproject_id")))
					return Arrays.asList(plan);
			throw new Fault(3033, "Test plan " + p.get("testplanname") + " does not exist on test project " + p.get("testprojectname"));
		}
		case "tl.getTestPlanPlatforms": {
			List<Map<String, Object>> platforms = rows("platform", "testplan_id", plan(p).get("id"));
			if (platforms.isEmpty())
				throw new Fault(3041, "Test plan " + p.get("testplanid") + " has no platforms linked");
			return platforms;
		}
		case "tl.getBuildsForTestPlan":
			return rows("build", "testplan_id", plan(p).get("id"));
		case "tl.getLatestBuildForTestPlan": {
			List<Map<String, Object>> builds = rows("build", "testplan_id", plan(p).get("id"));
			if (builds.isEmpty())
				throw new Fault(3031, "Test plan " + p.get("testplanid") + " has no builds");
			return builds.get(builds.size() - 1);
		}
		case "tl.reportTCResult": {
			Object planId = plan(p).get("id"), caseId = testCase(p).get("id");
			if (!planId.equals(one("build", "id", p.get("buildid"), 4000, "Invalid build id " + p.get("buildid")).get("testplan_id")))
				throw new Fault(3032, "Build " + p.get("buildid") + " does not belong to test plan " + planId);
			Object platformId = p.get("platformid") == null ? 0 : p.get("platformid");
			if (!"0".equals(String.valueOf(platformId))
					&& !planId.equals(one("platform", "id", platformId, 3040, "Invalid platform id " + platformId).get("testplan_id")))
				throw new Fault(3040, "Platform " + platformId + " is not linked to test plan " + planId);
			if (!Arrays.asList("p", "f", "b").contains(p.get("status")))
				throw new Fault(6000, "Invalid status " + p.get("status"));
			int id = add("execution", "testcaseid", caseId, "testplanid", planId, "buildid", p.get("buildid"), "platformid",
					platformId, "status", p.get("status"), "notes", p.get("notes"), "attachments", new ArrayList<>());
			return Arrays.asList(row("id", id, "operation", "reportTCResult", "overwrite", 0, "status", 1, "message", "Success!"));
		}
		case "tl.uploadExecutionAttachment": {
			Map<String, Object> execution = one("execution", "id", p.get("executionid"), 6004, "Invalid execution id " + p.get("executionid"));
			byte[] content = Base64.getMimeDecoder().decode(String.valueOf(p.get("content")));
			Map<String, Object> reply = row("id", ++lastId, "fk_id", execution.get("id"), "fk_table", "executions",
					"title", p.get("title"), "description", p.get("description"), "file_name", p.get("filename"),
					"file_type", p.get("filetype"), "file_size", content.length);
			Map<String, Object> kept = new LinkedHashMap<>(reply);
			kept.put("content", content);
			@SuppressWarnings("unchecked")
			List<Object> attachments = (List<Object>) execution.get("attachments");
			attachments.add(kept);
			return reply;
		}
		default:
			throw new Fault(-32601, "server error. requested method " + method + " does not exist.");
		}
	}

	private Map<String, Object> project(Map<String, Object> p) {
		return one("project", "name", p.get("testprojectname"), 7011, "Test project (name:" + p.get("testprojectname") + ") does not exist");
	}

	private Map<String, Object> plan(Map<String, Object> p) {
		return one("plan", "id", p.get("testplanid"), 3000, "Invalid test plan id " + p.get("testplanid"));
	}

	private Map<String, Object> testCase(Map<String, Object> p) {
		return one("case", "id", p.get("testcaseid"), 5000, "Invalid test case id " + p.get("testcaseid"));
	}

	private int add(String table, Object... keysAndValues) {
		Map<String, Object> row = row(keysAndValues);
		row.put("id", ++lastId);
		tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
		return lastId;
	}

	/** The rows of a table whose key holds the value, compared as text (a null key takes every row). */
	private List<Map<String, Object>> rows(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>()))
			if (key == null || String.valueOf(row.get(key)).equals(String.valueOf(value)))
				found.add(row);
		return found;
	}

	private Map<String, Object> one(String table, String key, Object value, int code, String message) {
		List<Map<String, Object>> found = value == null ? new ArrayList<>() : rows(table, key, value);
		if (found.isEmpty())
			throw new Fault(code, message);
		return found.get(0);
	}

	private static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return row;
	}

	private static DocumentBuilderFactory factory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory;
	}

	private static List<Element> children(Node node) {
		List<Element> elements = new ArrayList<>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				elements.add((Element) child);
		return elements;
	}

	/** An XML-RPC value: a bare text is a string; ex:nil (the client's extension for null) is null. */
	private static Object value(Element value) {
		List<Element> typed = children(value);
		if (typed.isEmpty())
			return value.getTextContent();
		Element type = typed.get(0);
		String text = type.getTextContent().trim();
		switch (type.getLocalName()) {
		case "i4": case "int": case "i8":
			return Integer.valueOf(text);
		case "boolean":
			return text.equals("1");
		case "double":
			return Double.valueOf(text);
		case "nil":
			return null;
		case "struct": {
			Map<String, Object> struct = new LinkedHashMap<>();
			for (Element member : children(type))
				struct.put(children(member).get(0).getTextContent().trim(), value(children(member).get(1)));
			return struct;
		}
		case "array": {
			List<Object> array = new ArrayList<>();
			for (Element item : children(children(type).get(0)))
				array.add(value(item));
			return array;
		}
		default:
			return type.getTextContent();
		}
	}

	private static void write(StringBuilder out, Object value) {
		out.append("<value>");
		if (value instanceof Integer)
			out.append("<int>").append(value).append("</int>");
		else if (value instanceof Boolean)
			out.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
		else if (value instanceof Map) {
			out.append("<struct>");
			for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
				out.append("<member><name>").append(escape(member.getKey())).append("</name>");
				write(out, member.getValue());
				out.append("</member>");
			}
			out.append("</struct>");
		} else if (value instanceof List) {
			out.append("<array><data>");
			for (Object item : (List<?>) value)
				write(out, item);
			out.append("</data></array>");
		} else
			out.append("<string>").append(escape(value == null ? "" : value)).append("</string>");
		out.append("</value>");
	}

	private static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
