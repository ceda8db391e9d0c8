/*
 * Declares class BR, whose only member is the constant _all, equal to zero.
 */
package com.dranoro.plugins;

public class BR {
    public static final int _all = 0;
}
