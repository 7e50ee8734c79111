// Stand-in for the China Unicom login SDK's value types (not served by any registry).
package com.sdk.base.framework.a.c;

public class b_2 {
    /** Default value type. */
    public static int a = 1;
}
