// Stand-in for the UI-testing SDK's NativeObject, written from this project's calls.
package com.hp.lft.sdk;

public interface NativeObject {
}
