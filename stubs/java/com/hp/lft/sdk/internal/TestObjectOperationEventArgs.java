// Stand-in for the UI-testing SDK's TestObjectOperationEventArgs, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

import java.lang.reflect.Method;

/**
 * What an operation event carries: the test object, the method, its arguments, extra info and,
 * for the after event, the result.
 */
public class TestObjectOperationEventArgs {
    private TestObject testObject;
    private Method methodInfo;
    private Object[] arguments;
    private Object additionalInfo;
    private Object result;

    public TestObject getTestObject() { return testObject; }
    public void setTestObject(TestObject testObject) { this.testObject = testObject; }
    public Method getMethodInfo() { return methodInfo; }
    public void setMethodInfo(Method methodInfo) { this.methodInfo = methodInfo; }
    public void setArguments(Object[] arguments) { this.arguments = arguments; }
    public void setAdditionalInfo(Object additionalInfo) { this.additionalInfo = additionalInfo; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }
}
