/*
 * Integer ids naming the data binding variables; setVariable implementations compare against them.
 */
package com.kafka.huochai;

public class BR {
    public static final int _all = 0;
    public static final int click = 9;
    public static final int vm = 42;
}
