// Stand-in for the UI-testing SDK's TestObjectBase, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the test object implementations; the TestObject operations are left to subclasses.
 */
public abstract class TestObjectBase implements TestObject {

    /**
     * "Object" gives a new DynamicObjectProxy for this object's native object; any other name runs
     * the public no-argument method of that name on this object. An unknown method, a failing
     * method or a result of another type throws GeneralLeanFtException.
     */
    public <T> T executeMethod(String methodName, Class<T> resultType) throws GeneralLeanFtException {
        if ("Object".equals(methodName)) {
            return cast(new DynamicObjectProxy(), resultType, methodName);
        }
        Method method;
        try {
            method = getClass().getMethod(methodName);
        } catch (NoSuchMethodException e) {
            throw new GeneralLeanFtException(String.format("%s has no method %s", getClass().getName(), methodName));
        }
        try {
            return cast(method.invoke(this), resultType, methodName);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof GeneralLeanFtException) throw (GeneralLeanFtException) cause;
            throw new GeneralLeanFtException(String.format("%s failed: %s", methodName, cause));
        } catch (IllegalAccessException e) {
            throw new GeneralLeanFtException(String.format("%s failed: %s", methodName, e));
        }
    }

    private static <T> T cast(Object value, Class<T> resultType, String methodName) throws GeneralLeanFtException {
        if (value != null && !resultType.isInstance(value)) {
            throw new GeneralLeanFtException(String.format("%s returned %s, not %s", methodName, value.getClass().getName(), resultType.getName()));
        }
        return resultType.cast(value);
    }
}
