/*
 * Drives the categories screens under Robolectric against the stub server, reusing `await` and
 * `lay` from `HomeTabsTest`. One path starts at `MainActivity`'s third tab and walks its
 * fragments: a channel fragment holding a tag or rank child. A tag click yields the intent that
 * opens `ClassifyActivity`. The other tests open `ClassifyActivity` directly with a channel and
 * tag through `open`, then read the book count from the list's adapter. The server is restarted
 * per test, and stopped when a test needs the load to fail.
 */
package com.pelsavo.novel.ui.classify.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.ClassTypeSelectView;
import com.pelsavo.novel.ui.classify.fragment.ClassifyChannelFragment;
import com.pelsavo.novel.ui.classify.fragment.ClassifyFragment;
import com.pelsavo.novel.ui.classify.fragment.ClassifyRankItemFragment;
import com.pelsavo.novel.ui.classify.fragment.ClassifyTagItemFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

import static com.pelsavo.novel.ui.home.HomeTabsTest.await;
import static com.pelsavo.novel.ui.home.HomeTabsTest.lay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Categories (MainActivity's third tab): channel tabs with their tags and ranks, and the filtered book list of a channel and tag. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ClassifyActivity open(String channel, String tag) throws Exception {
        // These are the same extra keys the tag click writes, as asserted in the first test.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class).putExtra("chanenll", channel).putExtra("tag", tag);
        return Robolectric.buildActivity(ClassifyActivity.class, in).setup().get();
    }

    private static RecyclerView books(ClassifyActivity a) {
        return a.findViewById(R.id.classify_other_lv);
    }

    @Test
    public void channelTagsOpenTheTagsBookListAndRanksShowTheirBooks() throws Exception {
        // The pager's adapter is set asynchronously, hence the wait before touching tabs.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = host.findViewById(R.id.main_view_pager);
        await(() -> pager.getAdapter() != null);
        // This tab control selects pager index 2.
        host.findViewById(R.id.main_lay5).performClick();
        assertEquals(2, pager.getCurrentItem());
        ClassifyFragment cf = (ClassifyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        await(() -> cf.getChildFragmentManager().getFragments().size() > 0);
        while (shadowOf(host).getNextStartedActivity() != null) continue; // the first-run preference page
        ClassifyChannelFragment ch = (ClassifyChannelFragment) cf.getChildFragmentManager().getFragments().get(0);
        await(() -> ch.getChildFragmentManager().getFragments().size() > 0);
        ClassifyTagItemFragment tags = (ClassifyTagItemFragment) ch.getChildFragmentManager().getFragments().get(0);
        // `lay` lays the list out at height 1920, so the view holder at position 0 exists and its
        // text view can be clicked.
        lay(tags.recyclerView, 1920).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classify_tag_item_tv).performClick();
        // The intent from the tag click, reached after the earlier drain.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("0", next.getStringExtra("chanenll"));
        assertEquals("玄幻", next.getStringExtra("tag"));

        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, next).setup().get();
        // The first page holds two books; a load-more adds one, for three.
        await(() -> books(a).getAdapter().getItemCount() == 2);
        ((SmartRefreshLayout) a.findViewById(R.id.classify_other_refreshLayout)).autoLoadMore();
        await(() -> books(a).getAdapter().getItemCount() == 3);

        // Clicking the second entry of the type list swaps the channel's child fragment for the
        // rank fragment, whose list fills with 8 items.
        lay(ch.mClassifyTypeRv, 1920).findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> ch.getChildFragmentManager().getFragments().get(0) instanceof ClassifyRankItemFragment);
        ClassifyRankItemFragment rank = (ClassifyRankItemFragment) ch.getChildFragmentManager().getFragments().get(0);
        await(() -> rank.recyclerView.getAdapter().getItemCount() == 8);
    }

    @Test
    public void chosenFilterChangesTheListAndNoMatchShowsTheEmptyView() throws Exception {
        ClassifyActivity a = open("0", "历史");
        await(() -> books(a).getAdapter().getItemCount() == 2);
        ClassTypeSelectView select = a.findViewById(R.id.classify_other_classtype_view);
        // The select view's second child is a list of filter options; the option at position 1
        // narrows the two books to one.
        RecyclerView status = lay((RecyclerView) select.getChildAt(1), 1920);
        status.findViewHolderForAdapterPosition(1).itemView.findViewById(com.youyuan.ff.R.id.classtype_select_item_tv).performClick();
        await(() -> books(a).getAdapter().getItemCount() == 1);
        // With results still showing, the empty view stays hidden.
        assertEquals(View.GONE, a.myemptyView.getVisibility());

        // Channel "2" with this tag returns no books, so the empty view appears.
        ClassifyActivity none = open("2", "玄幻");
        await(() -> none.myemptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        // Stopped before the activity opens so its first load fails.
        server.stop();
        ClassifyActivity a = open("1", "玄幻");
        ViewGroup content = a.findViewById(android.R.id.content);
        // The error view is added as the last child of the content frame.
        await(() -> content.getChildAt(content.getChildCount() - 1) instanceof NetWorkErrorView);
        View error = content.getChildAt(content.getChildCount() - 1);
        assertTrue(error.isShown());
        server = StubServer.start(StubServer.defaultPort());
        // Clicking the error view retries the load against the restarted server.
        error.performClick();
        // Success needs both the books loaded and the error view hidden.
        await(() -> books(a).getAdapter().getItemCount() == 2 && error.getVisibility() == View.GONE);
    }
}
