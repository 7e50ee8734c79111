/*
 * Drives the preference screen under Robolectric against a stub server that each test starts and
 * stops. Both tests reach the screen through open, which builds the activity and waits until its
 * label list reports 14 items. The first test reaches the screen from the main activity's menu
 * event, taps two labels and confirms. It then checks the saved preference, the book store's pager
 * position and the value the server received, and reopens the screen to see the selection come
 * back. The second test checks that an empty confirm is refused and that selection stops at six
 * labels.
 */
package com.pelsavo.novel.ui.user.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.ui.home.BubleHomeFragment;
import com.renlemex.common.QqjInitInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import app.home.adapter.ChannelSelectAdapter;
import common.event.BusEvent;
import stubserver.StubServer;

import static com.pelsavo.novel.ui.home.HomeTabsTest.await;
import static com.pelsavo.novel.ui.home.HomeTabsTest.lay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reading preferences from the mine menu: the chosen channel is saved, sent and shown first in the book store. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A new server per test on the default port; tearDown stops it again.
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the adapter holds 14 labels, so later taps never meet an empty list.
     */
    private static PreferenceActivity open(Intent intent) throws Exception {
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        await(() -> labels(a).getAdapter().getItemCount() == 14);
        return a;
    }

    private static RecyclerView labels(PreferenceActivity a) {
        // findViewHolderForAdapterPosition in tap returns null for rows that are not laid out, so
        // the list is passed through lay with 4000 before each use.
        return lay((RecyclerView) a.findViewById(R.id.preference_rv), 4000);
    }

    private static void tap(PreferenceActivity a, int position) {
        // The click goes to the text view inside the row, not to the row view itself.
        labels(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chanell_select_item_tv).performClick();
    }

    @Test
    public void chosenChannelIsSavedSentAndMovesTheBookStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final BubleHomeFragment[] store = new BubleHomeFragment[1];
        await(() -> {
            // Scans every attached fragment because the store fragment's position in the manager
            // is not fixed; the wait also requires its three tabs to exist.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BubleHomeFragment) store[0] = (BubleHomeFragment) f;
            return store[0] != null && store[0].mTabLayout.getTabCount() == 3;
        });
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the first-run preference page
        EventBus.getDefault().post(new BusEvent("mine_click_button_list", "偏好设置"));
        // After the drain, this is the activity started by the menu event alone.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), next.getComponent().getClassName());

        PreferenceActivity a = open(next);
        // Two taps, at positions 7 and 8; the later checks expect 2 for the saved preference, the
        // pager item and the restored selected count.
        tap(a, 7);
        tap(a, 8);
        a.findViewById(R.id.preference_ok_tv).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2, QqjInitInfoHelper.getInstance().getPreference(a));
        assertEquals(2, store[0].vp.getCurrentItem());
        // The server records the preference asynchronously, so it is awaited rather than asserted
        // at once.
        await(() -> server.preferences.containsValue(2));

        // Reopened with the same intent to check that the earlier selection is restored.
        PreferenceActivity again = open(next);
        assertEquals(2, ((ChannelSelectAdapter) labels(again).getAdapter()).selectedCount);
    }

    @Test
    public void atMostSixLabelsAndNoneIsRefused() throws Exception {
        PreferenceActivity a = open(new Intent());
        a.findViewById(R.id.preference_ok_tv).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Thread.sleep(1100); // MyApplication.showToast drops a toast within 1 s of the last
        // Seven taps from position 0; the seventh is refused, leaving six selected.
        for (int i = 0; i < 7; i++) tap(a, i);
        assertEquals("最多选择6个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(6, ((ChannelSelectAdapter) labels(a).getAdapter()).selectedCount);
    }
}
