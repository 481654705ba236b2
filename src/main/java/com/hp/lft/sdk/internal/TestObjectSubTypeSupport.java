package com.hp.lft.sdk.internal;

/**
 * the interface will be inherited by every type we want to expose duplicate subtype support (two way session map).
 */
public interface TestObjectSubTypeSupport {
    /**
     * Sets the sub-type info from a string; GetSubTypeInfo returns it as an Object.
     */
    void SetSubTypeInfoFromString(String subTypeInfoString);
    Object GetSubTypeInfo();
}
