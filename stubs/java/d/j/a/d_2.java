// Stand-in for the permission names of XXPermissions (library not served).
package d.j.a;

import android.Manifest;

public class d_2 {
    public static class a_2 {
        /**
         * Storage group: read and write external storage.
         */
        public static final String[] a = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
