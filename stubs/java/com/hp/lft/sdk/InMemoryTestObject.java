// Stand-in for the test objects the UI-testing SDK's runtime holds, written from this project's calls.
// Every stand-in object type is an interface; each object is a proxy of its type backed by this state
// in memory: its description, a text, a selection, a log of the operations called on it and its
// children (the same child for an equal description). Nothing here drives a real application.
package com.hp.lft.sdk;

import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Screen;

import java.lang.reflect.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InMemoryTestObject implements InvocationHandler {
	private static final Pattern DIALOG = Pattern.compile("\\s*(?:window\\.)?(?:alert|confirm|prompt)\\((['\"])(.*)\\1\\)\\s*;?\\s*");
	private final Class<?> type;
	private final Description description;
	private final InMemoryTestObject parent;
	private final Map<List<Object>, Object> children = new LinkedHashMap<List<Object>, Object>();
	private final List<String> log = new ArrayList<String>();
	private final List<Object> selection = new ArrayList<Object>();
	private String text, url, dialog, transaction;
	private int clicks, row = 1, column = 1;
	private boolean closed;
	private char[][] screen;

	InMemoryTestObject(Class<?> type, Description description, InMemoryTestObject parent) {
		this.type = type;
		this.description = description;
		this.parent = parent;
	}

	/** A new top-level object of the type, kept by no parent (a launched browser). */
	public static <T> T create(Class<T> type, Description description) {
		return type.cast(proxy(type, description, null));
	}

	/** The state behind a stand-in test object, for reading its log and selection. */
	public static InMemoryTestObject of(Object testObject) {
		return (InMemoryTestObject) Proxy.getInvocationHandler(testObject);
	}

	public List<String> log() { return new ArrayList<String>(log); }

	public List<Object> selection() { return new ArrayList<Object>(selection); }

	private static Object proxy(Class<?> type, Description description, InMemoryTestObject parent) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InMemoryTestObject(type, description, parent));
	}

	<T> T child(Class<T> type, Description description) {
		List<Object> key = Arrays.<Object>asList(type, description);
		if (!children.containsKey(key)) children.put(key, proxy(type, description, this));
		return type.cast(children.get(key));
	}

	private Object[] findChildren(Class<?> type, Description query) {
		List<Object> found = new ArrayList<Object>();
		for (Map.Entry<List<Object>, Object> entry : children.entrySet()) {
			Description described = (Description) entry.getKey().get(1);
			if (entry.getKey().get(0) == type && described.getProperties().entrySet().containsAll(query.getProperties().entrySet())) found.add(entry.getValue());
		}
		return found.toArray((Object[]) Array.newInstance(type, found.size()));
	}

	private boolean isClosed() { return closed || (parent != null && parent.isClosed()); }

	private InMemoryTestObject topLevel() { return parent == null || parent == Desktop.ROOT ? this : parent.topLevel(); }

	private Object property(String name) { return description.getProperties().get(name); }

	private String text() {
		if (property("startRow") != null && terminal() != null) return terminal().read((Integer) property("startRow"), (Integer) property("startColumn"), fieldLength()).trim();
		if (text != null) return text;
		Object shown = property("innerText") != null ? property("innerText") : property("text");
		return shown == null ? "" : shown.toString();
	}

	private void setText(String value) {
		if (property("startRow") != null && terminal() != null) {
			StringBuilder padded = new StringBuilder(value);
			while (padded.length() < fieldLength()) padded.append(' ');
			terminal().write((Integer) property("startRow"), (Integer) property("startColumn"), padded.substring(0, fieldLength()));
		} else text = value;
	}

	// Terminal: the nearest Screen owns a 24 x 80 grid (rows and columns from 1); its fields are parts of it.
	private InMemoryTestObject terminal() { return type != null && Screen.class.isAssignableFrom(type) ? this : parent == null ? null : parent.terminal(); }

	private int fieldLength() { return property("length") != null ? (Integer) property("length") : 81 - (Integer) property("startColumn"); }

	private char[][] grid() {
		if (screen == null) {
			// The screen is always 24 rows by 80 columns here, whatever size the terminal emulator
			// in the SDK reports.
			screen = new char[24][80];
			for (char[] line : screen) Arrays.fill(line, ' ');
		}
		return screen;
	}

	private void write(int atRow, int atColumn, String value) {
		for (char c : value.toCharArray()) {
			grid()[atRow - 1][atColumn - 1] = c;
			if (++atColumn > 80) { atColumn = 1; atRow = atRow % 24 + 1; }
		}
	}

	private String read(int atRow, int atColumn, int length) { return new String(grid()[atRow - 1], atColumn - 1, Math.min(length, 81 - atColumn)); }

	private String read(Area area) {
		StringBuilder lines = new StringBuilder();
		for (int r = area.getStartRow(); r <= area.getEndRow(); r++) {
			if (r > area.getStartRow()) lines.append('\n');
			lines.append(read(r, area.getStartColumn(), area.getEndColumn() - area.getStartColumn() + 1).replaceAll("\\s+$", ""));
		}
		return lines.toString();
	}

	private String openDialog() throws GeneralLeanFtException {
		if (topLevel().dialog == null) throw new GeneralLeanFtException("No dialog is open in " + topLevel());
		return topLevel().dialog;
	}

	@Override
	public String toString() { return type.getSimpleName() + description.getProperties(); }

	@Override
	public Object invoke(Object self, Method method, Object[] arguments) throws Throwable {
		String name = method.getName();
		Object[] a = arguments == null ? new Object[0] : arguments;
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) return self == a[0];
			return name.equals("hashCode") ? System.identityHashCode(self) : toString();
		}
		// Existence here means only that neither this object nor an ancestor was closed, and a
		// timeout argument is ignored; the SDK looks for the object in the application, waiting up
		// to the timeout.
		if (name.equals("exists")) return !isClosed();
		if (isClosed()) throw new GeneralLeanFtException(this + " is closed");
		String shown = Arrays.deepToString(a);
		if (!name.equals("describe") && !name.equals("findChildren")) log.add(name + "(" + shown.substring(1, shown.length() - 1) + ")");
		switch (name) {
		case "describe": return child((Class<?>) a[0], (Description) a[1]);
		case "findChildren": return findChildren((Class<?>) a[0], (Description) a[1]);
		// Always true here, where the SDK asks the application whether the object is shown.
		case "isVisible": return true;
		case "getVisibleText": case "getValue": return text();
		case "getText": return a.length == 1 ? read((Area) a[0]) : text();
		case "getAttribute": return "value".equals(a[0]) ? text() : String.valueOf(description.getProperties().containsKey(a[0]) ? property((String) a[0]) : "");
		case "setValue": case "setText": setText((String) a[0]); return null;
		case "sendKeys": setText(text() + a[0]); return null;
		case "click": clicks++; return null;
		// A state here is only whether click was called an odd number of times, so three clicks
		// give true; the SDK reads the state from the control.
		case "getState": return clicks % 2 == 1;
		case "select":
			selection.clear();
			if (a[0] instanceof int[]) for (int index : (int[]) a[0]) selection.add(index);
			else selection.addAll(a[0] instanceof Object[] ? Arrays.asList((Object[]) a[0]) : Collections.singletonList(a[0]));
			return null;
		case "close": closed = true; return null;
		case "navigate": url = (String) a[0]; return null;
		case "getURL": return url == null ? "" : url;
		// The script is never run and the result is always empty; only a lone alert, confirm or
		// prompt call with a quoted literal has an effect, leaving that text as the open dialog of
		// the top-level object.
		case "runJavaScript":
			Matcher script = DIALOG.matcher((String) a[0]);
			if (script.matches()) topLevel().dialog = script.group(2);
			return "";
		case "hasDialog": return topLevel().dialog != null;
		case "getDialogText": return openDialog();
		case "handleDialog": openDialog(); topLevel().dialog = null; return null;
		case "startTransaction": transaction = (String) a[0]; return null;
		case "getTransaction": return transaction == null ? "" : transaction;
		case "setCursor": terminal().row = (Integer) property("startRow"); terminal().column = (Integer) property("startColumn"); return null;
		case "setCursorPosition": row = (Integer) a[0]; column = (Integer) a[1]; return null;
		case "sendTEKeys":
			write(row, column, (String) a[0]);
			int next = ((row - 1) * 80 + column - 1 + ((String) a[0]).length()) % (24 * 80);
			row = next / 80 + 1;
			column = next % 80 + 1;
			return null;
		case "waitForText":
			long end = System.currentTimeMillis() + (Integer) a[1];
			while (!read(new Area(1, 1, 24, 80)).contains((String) a[0]) && System.currentTimeMillis() < end) Thread.sleep(20);
			return read(new Area(1, 1, 24, 80)).contains((String) a[0]);
		}
		Class<?> result = method.getReturnType();
		if (result == List.class) {
			final Class<?> element = (Class<?>) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
			return new AbstractList<Object>() {
				public Object get(int index) {
					Description indexed = new Description();
					indexed.set("index", index);
					return child(element, indexed);
				}
				public int size() { return findChildren(element, new Description()).length; }
			};
		}
		if (TestObject.class.isAssignableFrom(result)) return child(result, new Description());
		if (result == void.class) return null;
		if (result == String.class && name.startsWith("get") && a.length == 0) {
			Object value = property(Character.toLowerCase(name.charAt(3)) + name.substring(4));
			return value == null ? "" : value.toString();
		}
		// Any other operation with a result fails here, where the SDK would perform it on the
		// application.
		throw new GeneralLeanFtException(name + " is not supported by the stand-in " + type.getSimpleName());
	}
}
