package com.pelsavo.novel.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

import static com.pelsavo.novel.ui.home.HomeTabsTest.await;
import static com.pelsavo.novel.ui.home.HomeTabsTest.lay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The whole-web search and a result's source page with its "load book". */
@RunWith(RobolectricTestRunner.class)
public class FFSearchActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FFSearchActivity search(String keyword) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FFSearchActivity.class).putExtra("search_key", keyword);
        FFSearchActivity a = Robolectric.buildActivity(FFSearchActivity.class, in).setup().get();
        await(() -> a.engines.size() == 3 && rows(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static RecyclerView rows(FFSearchActivity a) {
        return lay((RecyclerView) a.searchBookView.findViewById(R.id.rv_search_book), 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsEnginesPageAndBookListForTheKeyword() throws Exception {
        FFSearchActivity a = search("剑匣");
        assertEquals(1, a.tabLayout.textAdapter.selectedPosition);
        assertEquals("搜书", a.tabLayout.titles.get(1));
        assertTrue(a.webView.getUrl().endsWith("/engine/soushu?q=剑匣"));
        View row = rows(a).getChildAt(0);
        assertEquals("青石山下的剑匣", text(row, R.id.tv_name_search_book_item));
        assertEquals("作者：林远舟", text(row, R.id.tv_auth_search_book_item));
        assertTrue(text(row, R.id.tv_from_search_book_item).contains("type=2"));

        a.searchBookView.findViewById(R.id.iv_dimisi_ff_search).performClick();
        assertEquals(View.GONE, a.searchBookView.getVisibility());
        a.showLay.performClick();
        assertEquals(View.VISIBLE, a.searchBookView.getVisibility());

        a.ed.setText("长安");
        a.tvSearch.performClick();
        await(() -> text(rows(a).getChildAt(0), R.id.tv_name_search_book_item).equals("长安花事"));
        assertEquals(a.engines.get(1).url + "长安", a.webView.getUrl());
    }

    @Test
    public void sourcePageLoadsTheBookIntoTheShelfThenANewPageOpensIt() throws Exception {
        FFSearchActivity a = search("雾中钟声");
        rows(a).getChildAt(0).findViewById(R.id.tv_open_search_book_item).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        BookWebViewActivity page = Robolectric.buildActivity(BookWebViewActivity.class, open).setup().get();
        String source = page.dataList.sourceUrl;
        assertTrue(source.contains("/source/book?id=1006"));
        assertEquals("来源地址：" + source, page.tvFrom.getText().toString());
        assertEquals(source, page.webView.getUrl());

        int before = BookRepository.getInstance().getShelfBooks().size();
        page.tvLoad.performClick();
        assertTrue(BookWebViewActivity.getProgressDialog().isShowing());
        await(() -> "《雾中钟声》已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, BookRepository.getInstance().getShelfBooks().size());
        rows(a).getChildAt(0).findViewById(R.id.tv_open_search_book_item).performClick();
        BookWebViewActivity again = Robolectric.buildActivity(BookWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        again.tvLoad.performClick();
        assertFalse(BookWebViewActivity.getProgressDialog().isShowing());
        assertEquals(ReadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before + 1, BookRepository.getInstance().getShelfBooks().size());
    }
}
