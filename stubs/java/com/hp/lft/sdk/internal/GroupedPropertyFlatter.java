// Stand-in for the UI-testing SDK's GroupedPropertyFlatter, written from this project's calls.
package com.hp.lft.sdk.internal;

import java.util.Map;

/**
 * A property made of several values, written out as separate named entries.
 */
public interface GroupedPropertyFlatter {
    void flatten(Map<String, Object> result);
}
