/*
 * Keeps one static DefaultContainer, built at class load. Package code may replace it through
 * setDefaultContainer or reset, and getDefaultContainer returns whichever container is current.
 */
package com.hp.lft.sdk.internal;

/*
 * A central registry for SDK services.
 */

public class ServiceRegistry {
    private static DefaultContainer defaultContainer;
    static {
        defaultContainer = new DefaultContainer();
    }

    public static DefaultContainer getDefaultContainer(){
        return defaultContainer;
    }
    static void setDefaultContainer(DefaultContainer defaultContainertoSet){
        defaultContainer = defaultContainertoSet;
    }
    static void reset() {
        defaultContainer = new DefaultContainer();
    }
}
