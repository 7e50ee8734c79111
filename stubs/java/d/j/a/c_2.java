// Stand-in for the permission callback of XXPermissions (library not served).
package d.j.a;

import java.util.List;

public interface c_2 {
    /**
     * Some permissions were denied; never = the user chose not to be asked again.
     */
    void a(List<String> permissions, boolean never);

    /**
     * Some permissions were granted; all = every asked permission was granted.
     */
    void b(List<String> permissions, boolean all);
}
