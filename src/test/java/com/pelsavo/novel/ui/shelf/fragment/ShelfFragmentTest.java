/*
 * Robolectric tests of the shelf tab, MainActivity's continue-reading bar and the reading history,
 * with a StubServer per test. read opens ReadActivity for a bare CollBookBean carrying only an id
 * and a name, waits for the first pages, then jumps to a zero-based chapter. The reading state it
 * leaves is what MainActivity, ShelfFragment and BookHistoryActivity show later. nextStarted scans
 * the started intents for a given class.
 */
package com.pelsavo.novel.ui.shelf.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


import stubserver.StubServer;

import static com.pelsavo.novel.Await.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab with MainActivity's continue-reading bar and reopening, and the reading history. */
@RunWith(RobolectricTestRunner.class)
public class ShelfFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** opens a book in the reader and turns to the given chapter */
    private static ActivityController<ReadActivity> read(String id, String name, int chapter) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_BOOK, new CollBookBean(id, name, "", ""));
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity r = c.get();
        awaitAdvancing(() -> !r.curPages.isEmpty());
        // chapter is zero-based: 1 means the second chapter, and 0 stays on the first, which is
        // shown later as 上次读到第1章.
        if (chapter > 0) {
            r.skipChapter(chapter);
            awaitAdvancing(() -> r.curChapterPos == chapter);
        }
        return c;
    }

    /**
     * Pops started intents until one targets type, dropping the others on the way; returns null
     * when none does.
     */
    private static Intent nextStarted(android.app.Activity activity, Class<?> type) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void shelfTabLastReadBarAndReopeningAfterAnAbnormalExit() throws Exception {
        // read 1001 to chapter 2 and add it to the shelf on leaving
        ActivityController<ReadActivity> first = read("1001", "青石山下的剑匣", 1);
        // Back offers to add the book to the shelf. The positive button accepts, and idling the
        // looper lets the activity finish.
        first.get().onBackPressed();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // 1002 is left open when the app goes away
        read("1002", "云港夜行", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        awaitAdvancing(() -> ((FrameLayout) main.findViewById(R.id.last_lay)).getChildCount() > 0);
        // MainActivity reopens the book left open, 1002, while the bar shows its name and chapter.
        Intent reopened = nextStarted(main, ReadActivity.class);
        assertNotNull(reopened);
        assertEquals("1002", ((CollBookBean) reopened.getSerializableExtra(ReadActivity.EXTRA_BOOK)).get_id());
        assertEquals("云港夜行", ((TextView) main.findViewById(R.id.last_read_name_tv)).getText().toString());
        assertEquals("上次读到第1章", ((TextView) main.findViewById(R.id.last_read_prop_tv)).getText().toString());

        // main_lay3 is the shelf tab, which is the pager's item 3.
        main.findViewById(R.id.main_lay3).performClick();
        ShelfFragment shelf = (ShelfFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        awaitAdvancing(() -> !shelf.items.isEmpty());
        CollBookBean book = (CollBookBean) shelf.items.get(0);
        // Only 1001 went to the shelf. Its saved chapter, 1, comes from the jump in read.
        assertEquals("1001", book.get_id());
        assertEquals(1, book.getRead_chapter());
        RecyclerView rv = shelf.getView().findViewById(R.id.shelf_rv);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then creates the holder for row
        // 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 800);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        // The progress label is 已读, then read_prop, then %.
        assertEquals("已读" + book.getRead_prop() + "%",
                ((TextView) holder.itemView.findViewById(R.id.shelf_item_prop_tv)).getText().toString());
        holder.itemView.performClick();
        Intent open = nextStarted(main, ReadActivity.class);
        assertEquals("1001", ((CollBookBean) open.getSerializableExtra(ReadActivity.EXTRA_BOOK)).get_id());
    }

    @Test
    public void historyListsEveryBookReadNewestFirst() throws Exception {
        read("1004", "长安花事", 1).get().finish();
        // A short pause gives the two reads different times, which makes the newest-first order
        // testable.
        Thread.sleep(10);
        read("1007", "运河往事", 0).get().finish();
        BookHistoryActivity history = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        // Both books appear even though neither was added to the shelf, and the later one, 运河往事,
        // comes first.
        assertEquals(2, history.items.size());
        assertEquals("运河往事", ((CollBookBean) history.items.get(0)).getName());
        assertEquals(1, ((CollBookBean) history.items.get(1)).getRead_chapter());
    }
}
