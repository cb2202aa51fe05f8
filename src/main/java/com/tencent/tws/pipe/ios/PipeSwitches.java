/*
 * A single global on/off flag, false unless something sets it.
 */
package com.tencent.tws.pipe.ios;

public class PipeSwitches
{
    public static boolean enabled = false;
}
