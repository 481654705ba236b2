/*
 * Runs a test-object operation wrapped in before, after and error events sent through the shared
 * OperationEvents service. Every executeWithEvents overload funnels into the two ReportMode
 * variants. Those use a per-thread flag, so only the outermost operation on a thread sends events
 * while nested operations run silently. Event arguments carry the per-call test object when one is
 * given, else the one bound at construction, plus the method taken from the action's enclosing
 * method.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

import java.lang.reflect.Method;

public class TestObjectOperationWrapper implements OperationExecutionWrapper {
    protected final Object sender;
    private final TestObject testObject;
    /**
     * The flag starts true for each thread and is false only while an outer executeWithEvents on
     * the same thread is running.
     */
    private static ThreadLocal<Boolean> sendEvents = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return true;
        }
    };
    protected final OperationEvents operationEvents;

    {
        // This instance initializer runs before either constructor body, so both constructors get
        // the events service from whichever registry container is current at construction time.
        this.operationEvents = ServiceRegistry.getDefaultContainer().getOperationEvents();
    }

    public TestObjectOperationWrapper(Object sender) {
        super();
        this.sender = sender;
        // A sender that is not a TestObject leaves the default test object null, so events then
        // depend on the test object passed with each call.
        this.testObject = (sender instanceof TestObject) ? (TestObject) sender : null;
    }

    public TestObjectOperationWrapper(Object sender, TestObject testObject) {
        super();
        this.sender = sender;
        this.testObject = testObject;
    }

    protected void sendBeforeOperationExecutionEvent(TestObject to,
                                                     Object additionalInfo, Method methodInfo, Object[] arguments) {
        TestObjectOperationEventArgs operationEventArgs = new TestObjectOperationEventArgs();
        // The per-call test object wins; the constructor's one is only a fallback, and both may be
        // null.
        operationEventArgs.setTestObject((to != null) ? to : this.testObject);
        operationEventArgs.setMethodInfo(methodInfo);
        operationEventArgs.setArguments(arguments);
        operationEventArgs.setAdditionalInfo(additionalInfo);
        operationEvents.sendOnBeforeOperation(sender, operationEventArgs);
    }

    protected void sendAfterOperationExecutionEvent(TestObject to,
                                                    Object additionalInfo, Method methodInfo, Object[] arguments,
                                                    Object result) {
        TestObjectOperationEventArgs operationEventArgs = new TestObjectOperationEventArgs();
        operationEventArgs.setTestObject((to != null) ? to : this.testObject);
        operationEventArgs.setMethodInfo(methodInfo);
        operationEventArgs.setArguments(arguments);
        operationEventArgs.setAdditionalInfo(additionalInfo);
        operationEventArgs.setResult(result);
        operationEvents.sendOnAfterOperation(sender, operationEventArgs);
    }

    protected void sendExceptionInOperationExecutionEvent(TestObject to,
                                                          Object additionalInfo, Method methodInfo, Object[] arguments,
                                                          Exception e) {
        TestObjectOperationErrorEventArgs operationEventArgs = new TestObjectOperationErrorEventArgs();
        operationEventArgs.setTestObject((to != null) ? to : this.testObject);
        operationEventArgs.setMethodInfo(methodInfo);
        operationEventArgs.setArguments(arguments);
        operationEventArgs.setAdditionalInfo(additionalInfo);
        operationEventArgs.setException(e);
        operationEvents.sendOnOperationExecutionError(sender, operationEventArgs);
    }

    @Override
    public void executeWithEvents(LftAction action, TestObject testObject, Object additionalInfo, ReportMode reportMode, Object... args)
            throws GeneralLeanFtException {
        if (!sendEvents.get()) {
            action.invoke();
            return;
        }
        sendEvents.set(false);
        // getEnclosingMethod returns the method whose body declared the action's class. It returns
        // null when that class was not declared inside a method, and that null is passed into the
        // events.
        Method methodInfo = action.getClass().getEnclosingMethod();
        try {
            sendBeforeOperationExecutionEvent(testObject, additionalInfo, methodInfo, args);
            action.invoke();
            // With any other ReportMode the after event is skipped, so on success listeners see
            // only the before event.
            if (reportMode == ReportMode.ALWAYS) {
                sendAfterOperationExecutionEvent(testObject, additionalInfo, methodInfo, args, null);
            }
        } catch (GeneralLeanFtException | UnsupportedOperationException e) {
            sendExceptionInOperationExecutionEvent(testObject, additionalInfo, methodInfo, args, e);
            throw e;
        } finally {
            // Restoring the flag in finally keeps later operations on this thread sending events
            // even after a failure.
            sendEvents.set(true);
        }
    }

    @Override
    public <T> T executeWithEvents(LftFunc<T> func, TestObject testObject, Object additionalInfo, Object... args) throws GeneralLeanFtException {
        // Overloads without a ReportMode default to ALWAYS.
        return executeWithEvents(func, testObject, additionalInfo, ReportMode.ALWAYS, args);
    }

    @Override
    public void executeWithEvents(LftAction action, TestObject testObject, Object additionalInfo, Object... args)
            throws GeneralLeanFtException {
        executeWithEvents(action, testObject, additionalInfo, ReportMode.ALWAYS, args);
    }

    @Override
    public <T> T executeWithEvents(LftFunc<T> func, TestObject testObject, Object additionalInfo, ReportMode reportMode, Object... args)
            throws GeneralLeanFtException {
        if (!sendEvents.get()) {
            return func.invoke();
        }
        T res = null;
        sendEvents.set(false);
        Method methodInfo = func.getClass().getEnclosingMethod();
        try {
            sendBeforeOperationExecutionEvent(testObject, additionalInfo, methodInfo, args);
            res = func.invoke();
            if (reportMode == ReportMode.ALWAYS) {
                sendAfterOperationExecutionEvent(testObject, additionalInfo, methodInfo, args, res);
            }
        } catch (GeneralLeanFtException | UnsupportedOperationException e) {
            sendExceptionInOperationExecutionEvent(testObject, additionalInfo, methodInfo, args, e);
            throw e;
        } finally {
            sendEvents.set(true);
        }
        return res;
    }
}
