// Stand-in for the one-key login SDK's auth page (not served by any registry).
package sec.verify.sdk.view.page;

import android.app.Activity;

public class AuthPage extends Activity {
}
