// Stand-in for the Mob tools resource helpers (not served by any registry).
package sec.verify.tools.utils;

import android.content.Context;

public class ResourceUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The anim resource of that name, 0 when there is none.
     */
    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
