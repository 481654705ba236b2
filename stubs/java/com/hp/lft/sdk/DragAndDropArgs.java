// Stand-in for the UI-testing SDK's DragAndDropArgs, written from this project's calls.
package com.hp.lft.sdk;

public class DragAndDropArgs {
}
