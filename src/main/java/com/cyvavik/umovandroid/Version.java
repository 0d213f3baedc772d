/*
 * Holds a single mutable static flag, enabled, which starts as false.
 */
package com.cyvavik.umovandroid;

public class Version {

    public static boolean enabled = false;


}
