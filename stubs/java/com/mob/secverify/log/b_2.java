// Stand-in for the Mob one-key login request trace record (not served by any registry).
package com.mob.secverify.log;

public class b_2 {
}
