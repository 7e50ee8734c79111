// Stand-in for AppCompat's ContextThemeWrapper (appcompat is not in the build): Glide's DrawableDecoderCompat names it, and the JVM verifier must load it; Glide then falls back from AppCompatResources to the framework drawables.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
