/*
 * Turns a numeric replay error code carried in a ReplayExceptionInfo into a matching exception
 * object that holds the test object and the message. The constructor fills a map from each
 * supported code to a small creator that builds one exception type, and after that the map is only
 * read. Callers reach the single instance through getInstance and can ask isErrorCodeSupported
 * first. They then choose createException, which rejects unknown codes, or createOrDefault, which
 * falls back to a plain GeneralLeanFtException. No code here maps to a runtime exception.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.ObjectCookieNotFoundException;
import com.hp.lft.sdk.ReplayArgumentOutOfRangeException;
import com.hp.lft.sdk.ReplayItemNotFoundException;
import com.hp.lft.sdk.ReplayItemNotUniqueException;
import com.hp.lft.sdk.ReplayObjectDisabledException;
import com.hp.lft.sdk.ReplayObjectNotFoundException;
import com.hp.lft.sdk.ReplayObjectNotUniqueException;
import com.hp.lft.sdk.ReplayObjectNotVisibleException;
import com.hp.lft.sdk.ReplayParentMissingException;
import com.hp.lft.sdk.ReplayTimeoutException;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.te.ErrorFieldProtectedException;
import com.hp.lft.sdk.te.HllapiNotFoundException;
import com.hp.lft.sdk.te.HllapiOperationNotSupportedException;
import com.hp.lft.sdk.te.IllegalOperationException;
import com.hp.lft.sdk.te.ItemNotFoundException;
import com.hp.lft.sdk.te.NoConnectionException;
import com.hp.lft.sdk.te.OutOfRangeException;
import com.hp.lft.sdk.te.RuleNotFoundException;
import com.hp.lft.sdk.te.TextTooLongException;
import com.hp.lft.sdk.te.UndefinedKeyCombinationException;

import java.util.HashMap;
import java.util.Map;

/**
 * Replay Exception factory for mapping replay error codes to exceptions
 */
public class ReplayExceptionFactory implements ExceptionFactory<ReplayExceptionInfo> {

    /**
     * Lazy holder: the JVM initializes this nested class, and so builds INSTANCE, only on the
     * first getInstance call. Class initialization runs once even when several threads call at the
     * same time, so no explicit locking is needed.
     */
    private static class Holder {
        static final ReplayExceptionFactory INSTANCE = new ReplayExceptionFactory();
    }

    /**
     * There is one creator per error code. Each receives the test object and message from the
     * ReplayExceptionInfo and returns a new exception rather than throwing it.
     */
    interface ReplayExceptionCreator {
        GeneralLeanFtException create(TestObject testObject, String errorMessage);
    }

    public static ReplayExceptionFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keys are the negative error codes registered in the constructor, and each code holds one
     * creator. No code here changes the map after construction.
     */
    private final Map<Integer, ReplayExceptionCreator> exceptionMap;

    /**
     * The constructor is private, so getInstance is the only way to obtain the factory. It
     * registers codes -111 to -118, -120, -105, -110 and -400 to -409; a code absent here, such as
     * -119, counts as unsupported.
     */
    private ReplayExceptionFactory() {
        this.exceptionMap = new HashMap<Integer, ReplayExceptionCreator>();
        // Keys are autoboxed ints, so lookups with the int from getErrorCode match by Integer
        // value.
        exceptionMap.put(-111, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayObjectNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-112, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayObjectNotUniqueException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-113, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayParentMissingException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-114, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayObjectNotVisibleException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-115, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayObjectDisabledException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-116, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayItemNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-117, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayItemNotUniqueException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-118, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayTimeoutException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-120, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ReplayArgumentOutOfRangeException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-105, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ObjectCookieNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-110, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new GeneralReplayException(testObject, errorMessage);
            }
        });



        // Codes -400 to -409 map to exception types from the te package rather than the general
        // sdk package.
        exceptionMap.put(-400, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new OutOfRangeException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-401, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new NoConnectionException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-402, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ErrorFieldProtectedException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-403, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new TextTooLongException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-404, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new RuleNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-405, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new IllegalOperationException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-406, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new ItemNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-407, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new HllapiNotFoundException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-408, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new UndefinedKeyCombinationException(testObject, errorMessage);
            }
        });

        exceptionMap.put(-409, new ReplayExceptionCreator() {
            @Override
            public GeneralLeanFtException create(TestObject testObject, String errorMessage) {
                return new HllapiOperationNotSupportedException(testObject, errorMessage);
            }
        });

    }

    /**
     * This is only a key check on the map. createException and createOrDefault both call it before
     * the lookup, so get does not return null there.
     */
    @Override
    public boolean isErrorCodeSupported(int errorCode) {
        return exceptionMap.containsKey(errorCode);
    }

    @Override
    public boolean isErrorCodeTranslatesToRuntimeException(int errorCode) {
        // This returns false for every code, so callers that consult it do not reach
        // createRuntimeException, which throws.
        return false; // currently none of the replay error code translates to runtime exception.
    }

    /**
     * Worked example: code -118 passes the check and yields a ReplayTimeoutException built from
     * the info's test object and message. Code -119 fails the check and raises
     * IllegalArgumentException instead. The exception is returned, not thrown, so the caller
     * decides whether to throw it.
     */
    @Override
    public GeneralLeanFtException createException(ReplayExceptionInfo exceptionInfo) throws GeneralLeanFtException {
        if (!isErrorCodeSupported(exceptionInfo.getErrorCode())) {
            throw new IllegalArgumentException("Not supported error code: " + exceptionInfo.getErrorCode());
        }
        return exceptionMap.get(exceptionInfo.getErrorCode())
                .create(exceptionInfo.getTestObject(), exceptionInfo.getErrorMessage());
    }

    /**
     * This always throws UnsupportedOperationException, which matches
     * isErrorCodeTranslatesToRuntimeException returning false for all codes.
     */
    @Override
    public RuntimeException createRuntimeException(ReplayExceptionInfo exceptionInfo) throws GeneralLeanFtException {
        throw new UnsupportedOperationException("This factory does not support createRuntimeException");
    }

    /**
     * This does the same lookup as createException, but an unsupported code such as -119 goes to
     * createDefault instead of raising IllegalArgumentException. As a result it returns an
     * exception for any code.
     */
    @Override
    public GeneralLeanFtException createOrDefault(ReplayExceptionInfo exceptionInfo) {
        if (!isErrorCodeSupported(exceptionInfo.getErrorCode())) {
            return createDefault(exceptionInfo);
        }
        return exceptionMap.get(exceptionInfo.getErrorCode())
                .create(exceptionInfo.getTestObject(), exceptionInfo.getErrorMessage());
    }

    /**
     * The fallback keeps the error code and message but not the test object, because
     * GeneralLeanFtException is built here from code and message only.
     */
    @Override
    public GeneralLeanFtException createDefault(ReplayExceptionInfo exceptionInfo) {
        return new GeneralLeanFtException(exceptionInfo.getErrorCode(), exceptionInfo.getErrorMessage());
    }

}
