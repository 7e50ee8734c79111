// Stand-in for the Mob one-key login landscape page settings (not served by any registry).
package com.mob.secverify.datatype;

public class LandUiSettings {
}
