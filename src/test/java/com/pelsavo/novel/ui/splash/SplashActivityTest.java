/*
 * Robolectric tests of SplashActivity, each with a StubServer and MobSdk initialized. On the first
 * start an agreement dialog appears and MobSdk stays restricted. Agreeing ends the first-start
 * state, lifts the restriction, shows a splash ad and moves on to MainActivity after a few seconds
 * of looper time. Refusing finishes with nothing started. The last test uses TestAdAppActivity to
 * load an ad slot by number and to open a splash that finishes without starting anything.
 */
package com.pelsavo.novel.ui.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.TestAdAppActivity;
import com.renlemex.common.QqjInitInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import mob.MobSdk;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: privacy agreement on the first start, then the splash ad, then the main screen; the ad test screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        MobSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartAgreementThenSplashAdThenMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(MobSdk.isRestricted());
        agreement.findViewById(R.id.privacy_agree_btn).performClick();
        assertFalse(QqjInitInfoHelper.isFirstStartApp(splash));
        assertFalse(MobSdk.isRestricted());
        final ViewGroup adBox = splash.findViewById(R.id.splash_ad_container);
        await(() -> adBox.getChildCount() > 0);
        // While the ad is on screen, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Four seconds of looper time are enough for the splash to hand over to MainActivity and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheAgreementStartsNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree_btn).performClick();
        assertTrue(splash.isFinishing());
        // Refusing leaves the first-start flag set and MobSdk restricted.
        assertTrue(QqjInitInfoHelper.isFirstStartApp(splash));
        assertTrue(MobSdk.isRestricted());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adTestScreenLoadsTypedSlotAndOpensSplashThatReturns() throws Exception {
        // Marks the first start as done, using an activity that is only built as a context, so no
        // agreement dialog appears.
        QqjInitInfoHelper.saveFirstStartOver(Robolectric.buildActivity(TestAdAppActivity.class).get());
        final TestAdAppActivity test = Robolectric.buildActivity(TestAdAppActivity.class).setup().get();
        final boolean[] config = new boolean[1];
        // Waits for the ad config callback before asking for a slot.
        com.renlemex.ad.QqjAdSdk.loadConfig(test, () -> config[0] = true);
        await(() -> config[0]);
        ((EditText) test.findViewById(R.id.ed)).setText("10");
        test.findViewById(R.id.test_ad_btn6).performClick();
        await(() -> test.nativeAdLayout.getChildCount() > 0);
        test.findViewById(R.id.test_ad_btn7).performClick();
        Intent open = shadowOf(test).getNextStartedActivity();
        // btn7 starts a splash with splataggg set to 2, and such a splash finishes after its ad
        // without starting MainActivity.
        assertEquals(2, open.getIntExtra("splataggg", 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        await(() -> ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
