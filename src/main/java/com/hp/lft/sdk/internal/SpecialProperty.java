package com.hp.lft.sdk.internal;

/**This is the base interface to all special properties.
 *
 */
public interface SpecialProperty {
}
