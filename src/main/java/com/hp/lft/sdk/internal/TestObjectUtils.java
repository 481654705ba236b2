/*
 * Static helpers that convert raw results from executed operations into caller-facing values and
 * unwrap wrapped test objects.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestObjectUtils {
    public static <TValue> TValue resultCastHelper(Class<TValue> returnType, Object res) {
        // Number, Boolean and Character targets cannot take null, so a null result for them fails
        // here rather than later.
        if(res == null && isPrimitive(returnType))
            throw new IllegalStateException("requested Numeric or boolean type but null returned");

        Object toReturn = res;
        if (Number.class.isAssignableFrom(returnType)) {
            // Numeric results are expected as Double and narrowed by truncation, so 3.9 requested
            // as Integer becomes 3. A Double request returns the value unchanged.
            Double asDouble = (Double) res;
            if (returnType == Integer.class) {
                toReturn = asDouble.intValue();
            }
            else if (returnType == Long.class) {
                toReturn = asDouble.longValue();
            }
        }
        return (TValue) toReturn;
    }

    public static TestObjectBase toTestObjectBase(TestObject to) {
        // A wrapper is unwrapped once to its inner test object; anything else is cast directly.
        if (to instanceof TestObjectWrapper) {
            return (TestObjectBase) (TestObjectWrapperHelper.getWrappedTestObject((TestObjectWrapper) to));
        } else {
            return (TestObjectBase) to;
        }
    }

    private static boolean isPrimitive(Class<?> type)
    {
        return Number.class.isAssignableFrom (type) || Boolean.class.isAssignableFrom(type) || Character.class.isAssignableFrom(type);
    }

    public static Object getResultValue(Object value) throws GeneralLeanFtException
    {
        if (value == null)
            return null;
        if (value instanceof Number || value instanceof String
                || value instanceof Boolean)
            return value;
        // Lists convert element by element through recursion and come back as Object[]. For
        // example, [1.0, ["a"]] becomes an Object[] holding 1.0 and an Object[] with "a".
        if (value instanceof ArrayList<?>)
        {
            ArrayList<?> valueList = (ArrayList<?>) value;
            List<Object> resList = new ArrayList<Object>(valueList.size ());
            for (Object valueToCheck : valueList)
            {
                Object valueToAdd = getResultValue (valueToCheck);
                resList.add(valueToAdd);
            }

            return resList.toArray();
        }
        if (value instanceof Map<?,?>)
        {
            Map map = (Map) value;
            // Maps go to the container's JSON parser, which rebuilds a special value from them.
            return ServiceRegistry.getDefaultContainer().getJsonParser().parseSpecialValue(map);
        }
        throw new IllegalArgumentException("Objects are not allowed as return values");
    }
}
