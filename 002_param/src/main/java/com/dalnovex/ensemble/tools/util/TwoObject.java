/*
 * Pairs two untyped values in public, mutable fields; readers cast each back to the type stored.
 */
package com.dalnovex.ensemble.tools.util;

/**
 * Two values returned together.
 */
public class TwoObject {
    public Object first;
    public Object second;

    public TwoObject(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
