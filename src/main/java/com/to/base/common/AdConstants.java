/*
 * Holds two shared integer ad settings, a priority and a delay.
 */
package com.to.base.common;

public class AdConstants {

    public static final int AD_PRIORITY = 1;

    public static final int AD_DELAY = 3000;
}
