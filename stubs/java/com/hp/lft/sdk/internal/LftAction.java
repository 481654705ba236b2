// Stand-in for the UI-testing SDK's LftAction, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface LftAction {
    void invoke() throws GeneralLeanFtException;
}
