// Stand-in for the Mob one-key login request kinds (not served by any registry).
package com.mob.secverify.login;

public enum b_2 {
    INIT
}
