/*
 * Maps a type name and an extra type string to a TestObject subclass.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

public interface TestObjectMetaDataProvider {
    Class<? extends TestObject> getDescribableType(String typeName, String assemblyTypeAddition);
}
