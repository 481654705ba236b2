// Stand-in for the UI-testing SDK's MenuItem, written from this project's calls.
package com.hp.lft.sdk.stdwin;

public interface MenuItem {
}
