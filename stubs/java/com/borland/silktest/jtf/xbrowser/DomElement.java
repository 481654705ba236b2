// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
package com.borland.silktest.jtf.xbrowser;

public class DomElement extends BrowserObject {
}
