/*
 * Checks how replay error codes map to exception types, and how the SDK's result helpers convert,
 * unwrap and flatten values. A single anonymous test object is the object every error refers to
 * and the target of the wrapper. Each code in the table goes through both createException and
 * createOrDefault, which must agree. For an unknown code, the first throws and the second falls
 * back to a plain exception carrying the code. The conversion tests cover number truncation, null
 * handling and JSON-like lists turned into arrays.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.*;
import com.hp.lft.sdk.te.*;
import org.junit.Test;

import java.util.*;

import static org.junit.Assert.*;

/** Replay errors and the SDK's result helpers. */
public class ReplayExceptionFactoryTest {
	/**
	 * One shared instance, so the assertSame checks below can compare identity.
	 */
	private final TestObjectBase button = new TestObjectBase() {
		public boolean exists() { return true; }
		public boolean exists(int timeoutSeconds) { return true; }
		public String getVisibleText() { return "OK"; }
	};

	@Test
	public void createsTheMappedExceptionForEachCode() throws Exception {
		// Pairs of error code and expected class. -119 is left out because it is the unsupported
		// code tested next.
		Object[][] mapped = { { -111, ReplayObjectNotFoundException.class }, { -112, ReplayObjectNotUniqueException.class },
				{ -113, ReplayParentMissingException.class }, { -114, ReplayObjectNotVisibleException.class },
				{ -115, ReplayObjectDisabledException.class }, { -116, ReplayItemNotFoundException.class },
				{ -117, ReplayItemNotUniqueException.class }, { -118, ReplayTimeoutException.class },
				{ -120, ReplayArgumentOutOfRangeException.class }, { -105, ObjectCookieNotFoundException.class },
				{ -110, GeneralReplayException.class }, { -400, OutOfRangeException.class }, { -401, NoConnectionException.class },
				{ -402, ErrorFieldProtectedException.class }, { -403, TextTooLongException.class }, { -404, RuleNotFoundException.class },
				{ -405, IllegalOperationException.class }, { -406, ItemNotFoundException.class }, { -407, HllapiNotFoundException.class },
				{ -408, UndefinedKeyCombinationException.class }, { -409, HllapiOperationNotSupportedException.class } };
		ReplayExceptionFactory factory = ReplayExceptionFactory.getInstance();
		for (Object[] code : mapped) {
			ReplayExceptionInfo info = new ReplayExceptionInfo((Integer) code[0], "failed " + code[0], button);
			GeneralLeanFtException e = factory.createException(info);
			assertEquals(code[1], e.getClass());
			assertEquals("failed " + code[0], e.getMessage());
			// The cast succeeds for every entry, so each mapped type is a GeneralReplayException
			// holding the test object from the info.
			assertSame(button, ((GeneralReplayException) e).getTestObject());
			// For a supported code, createOrDefault gives the same class as createException.
			assertEquals(code[1], factory.createOrDefault(info).getClass());
		}
	}

	@Test
	public void refusesOrDefaultsAnUnsupportedCode() throws Exception {
		ReplayExceptionInfo info = new ReplayExceptionInfo(-119, "no such code", button);
		try {
			ReplayExceptionFactory.getInstance().createException(info);
			fail();
		} catch (IllegalArgumentException expected) {
			// The message is the fixed prefix followed by the rejected code.
			assertEquals("Not supported error code: -119", expected.getMessage());
		}
		GeneralLeanFtException e = ReplayExceptionFactory.getInstance().createOrDefault(info);
		assertEquals(GeneralLeanFtException.class, e.getClass());
		// The fallback keeps both the code and the message from the info.
		assertEquals(-119, e.getErrorCode());
		assertEquals("no such code", e.getMessage());
	}

	@Test
	public void convertsResults() throws Exception {
		// Doubles are truncated toward zero: 3.9 gives 3, and -3.9 gives -3, not -4.
		assertEquals(Integer.valueOf(3), TestObjectUtils.resultCastHelper(Integer.class, 3.9));
		assertEquals(Long.valueOf(-3), TestObjectUtils.resultCastHelper(Long.class, -3.9));
		// Null passes through for String but is refused for Boolean with IllegalStateException.
		assertNull(TestObjectUtils.resultCastHelper(String.class, null));
		try {
			TestObjectUtils.resultCastHelper(Boolean.class, null);
			fail();
		} catch (IllegalStateException expected) {
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("flags", new ArrayList<Object>(Arrays.asList(true, 2.0)));
		// Lists become Object arrays, including lists nested inside maps, while scalars and maps
		// are kept as they are.
		Object[] value = (Object[]) TestObjectUtils.getResultValue(new ArrayList<Object>(Arrays.asList(1.5, "a", json)));
		assertEquals(1.5, value[0]);
		assertEquals("a", value[1]);
		assertArrayEquals(new Object[] { true, 2.0 }, (Object[]) ((Map<?, ?>) value[2]).get("flags"));
		try {
			// A value of a type the helper does not handle, such as a bare Object, is rejected
			// with IllegalArgumentException.
			TestObjectUtils.getResultValue(new Object());
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void unwrapsTestObjectsAndGivesTheirNativeObject() throws Exception {
		class Wrapper implements TestObject, TestObjectWrapper {
			public boolean exists() { return true; }
			public boolean exists(int timeoutSeconds) { return true; }
			public String getVisibleText() { return ""; }
			public TestObject getWrappedTestObject() { return button; }
		}
		// A wrapper is followed through getWrappedTestObject to the inner object, and a
		// TestObjectBase is returned as it is.
		assertSame(button, TestObjectUtils.toTestObjectBase(new Wrapper()));
		assertSame(button, TestObjectUtils.toTestObjectBase(button));
		NativeObject nativeObject = new SupportsNativeObjectBehavior(button).getNativeObject();
		// The native object is a proxy that reports back to the test object it came from.
		assertSame(button, ((DynamicObjectProxy) nativeObject).getParentTestObjectForReport());
	}

	@Test
	public void flattensAndClonesSizes() throws Exception {
		// The height is left null, so flattening must not overwrite a height already in the map.
		SizeProperty size = new SizeProperty(640, null);
		SizePropertyFlatter flatter = new SizePropertyFlatter(size, "width", "height");
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("height", 10);
		// Width 640 is written, and height 10 stays because the size has no height of its own.
		flatter.flatten(properties);
		assertEquals(640, properties.get("width"));
		assertEquals(10, properties.get("height"));
		// The clone keeps its own copy of the size. After the original is changed to 800x600, the
		// copy still writes only width 640, as its height is null.
		SizePropertyFlatter copy = (SizePropertyFlatter) flatter.clone();
		size.width = 800;
		size.height = 600;
		properties.clear();
		copy.flatten(properties);
		assertEquals(Collections.singletonMap("width", 640), properties);
	}
}
