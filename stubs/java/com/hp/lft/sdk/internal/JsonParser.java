// Stand-in for the UI-testing SDK's JSON parser, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonParser {
    /**
     * Turns a JSON object, read as a map, into a Java map with String keys whose values are
     * converted like any other result: numbers, strings and booleans as they are, arrays as
     * Object[], nested objects as maps. The key order is kept.
     */
    public Object parseSpecialValue(Map<?, ?> value) throws GeneralLeanFtException {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            result.put(String.valueOf(entry.getKey()), TestObjectUtils.getResultValue(entry.getValue()));
        }
        return result;
    }
}
