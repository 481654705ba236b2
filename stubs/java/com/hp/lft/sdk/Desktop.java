// Stand-in for the UI-testing SDK's Desktop, written from this project's calls: the root of the
// in-memory object tree, where windows, terminal screens, SAP sessions and browsers are described.
package com.hp.lft.sdk;

public class Desktop {
	static final InMemoryTestObject ROOT = new InMemoryTestObject(null, new Description(), null);

	public static <T extends TestObject> T describe(Class<T> type, Description description) throws GeneralLeanFtException {
		return ROOT.child(type, description);
	}
}
