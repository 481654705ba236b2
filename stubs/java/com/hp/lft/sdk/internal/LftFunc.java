// Stand-in for the UI-testing SDK's LftFunc, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface LftFunc<T> {
    T invoke() throws GeneralLeanFtException;
}
