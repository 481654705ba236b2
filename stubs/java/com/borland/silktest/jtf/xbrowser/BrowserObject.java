// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
// Drives no browser: find keeps one object per locator under its parent (created on first find),
// with its attributes (the @name='value' predicates of its locator), text and an operation log.
package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.common.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserObject {
	private final Map<String, BrowserObject> children = new LinkedHashMap<String, BrowserObject>();
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final List<String> log = new ArrayList<String>();
	private BrowserObject parent;
	private String text = "";
	boolean closed;

	/** Only locators that start with "/" match; a closed object, and anything under it, is not found. */
	public BrowserObject find(String locator) {
		BrowserObject found = children.get(locator);
		if (closed || (found == null ? !locator.startsWith("/") : found.closed)) {
			throw new ObjectNotFoundException("No object matches '" + locator + "'");
		}
		if (found == null) {
			int depth = 0, start = 0;
			for (int i = 0; i < locator.length(); i++) {
				char c = locator.charAt(i);
				depth += c == '[' ? 1 : c == ']' ? -1 : 0;
				if (c == '/' && depth == 0) {
					start = i + 1;
				}
			}
			String step = locator.substring(start), type = step.split("\\[")[0];
			found = type.equals("BrowserApplication") ? new BrowserApplication()
					: type.equals("BrowserWindow") ? new BrowserWindow() : new DomElement();
			Matcher m = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'").matcher(step);
			while (m.find()) {
				found.attributes.put(m.group(1), m.group(2));
			}
			found.parent = this;
			children.put(locator, found);
		}
		return found;
	}

	/** The open objects found so far by this locator, or by it with predicates added. */
	public List<BrowserObject> findAll(String locator) {
		List<BrowserObject> all = new ArrayList<BrowserObject>();
		for (Map.Entry<String, BrowserObject> e : children.entrySet()) {
			if (!e.getValue().closed && (e.getKey().equals(locator) || e.getKey().startsWith(locator + "["))) {
				all.add(e.getValue());
			}
		}
		return all;
	}

	/** Nothing changes the kept objects while waiting, so one lookup answers. */
	public BrowserObject waitForObject(String locator, int timeout) {
		return find(locator);
	}

	public boolean exists() {
		return !closed;
	}

	public boolean isVisible() {
		return !closed;
	}

	public void click() {
		op("click()");
	}

	public void doubleClick() {
		op("doubleClick()");
	}

	public void setFocus() {
		op("setFocus()");
	}

	public void moveMouse() {
		op("moveMouse()");
	}

	public void pressMouse(int button) {
		op("pressMouse(" + button + ")");
	}

	public void releaseMouse(int button) {
		op("releaseMouse(" + button + ")");
	}

	public void typeKeys(String keys) {
		op("typeKeys(" + keys + ")");
		text += keys;
	}

	public void clearText() {
		op("clearText()");
		text = "";
	}

	public String getText() {
		return text;
	}

	/** "value" is the text typed or selected; an attribute the object lacks reads "". */
	public String getDomAttribute(String name) {
		return name.equals("value") ? text : attributes.containsKey(name) ? attributes.get(name) : "";
	}

	public void select(int index) {
		op("select(" + index + ")");
		attributes.put("selectedIndex", String.valueOf(index));
	}

	public void select(String item) {
		op("select(" + item + ")");
		text = item;
	}

	/** An alert('..'), confirm('..') or prompt('..') call in the script opens that alert in the window. */
	public void executeJavaScript(String script) {
		op("executeJavaScript(" + script + ")");
		Matcher m = Pattern.compile("\\b(?:alert|confirm|prompt)\\(\\s*'([^']*)'").matcher(script);
		BrowserObject w = this;
		while (w != null && !(w instanceof BrowserWindow)) {
			w = w.parent;
		}
		if (m.find() && w != null) {
			((BrowserWindow) w).alert = m.group(1);
		}
	}

	/** The operations called on this object, in order. */
	public List<String> getLog() {
		return log;
	}

	void op(String operation) {
		log.add(operation);
	}
}
