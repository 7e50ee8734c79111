/*
 * Robolectric tests of the whole-web search screen and of BookWebViewActivity, the source page a
 * result opens, against a StubServer started per test; they reuse HomeTabsTest's await and lay.
 * search opens FFSearchActivity with a keyword as search_key and waits for three engines and at
 * least one result row. A result's page loads the book onto the shelf on the first tap of tvLoad
 * and opens ReadActivity on a later tap. The last test restarts the server with its own data file
 * to show that books and chapters come from that file.
 */
package com.pelsavo.novel.ui.search;

import android.content.Intent;
import android.net.Uri;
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
        // Lays the list out again on every call, 1080 by 1920, so the rows match the adapter after
        // a new search.
        return lay((RecyclerView) a.searchBookView.findViewById(R.id.rv_search_book), 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsEnginesPageAndBookListForTheKeyword() throws Exception {
        FFSearchActivity a = search("剑匣");
        // The second engine, index 1, titled 搜书, is selected first, and the web view loads its url
        // with the keyword URI-encoded.
        assertEquals(1, a.tabLayout.textAdapter.selectedPosition);
        assertEquals("搜书", a.tabLayout.titles.get(1));
        assertTrue(a.webView.getUrl().endsWith("/engine/soushu?q=" + Uri.encode("剑匣")));
        View row = rows(a).getChildAt(0);
        assertEquals("青石山下的剑匣", text(row, R.id.tv_name_search_book_item));
        assertEquals("作者：林远舟", text(row, R.id.tv_auth_search_book_item));
        assertTrue(text(row, R.id.tv_from_search_book_item).contains("type=2"));

        // The close icon hides the result panel, and showLay shows it again.
        a.searchBookView.findViewById(R.id.iv_dimisi_ff_search).performClick();
        assertEquals(View.GONE, a.searchBookView.getVisibility());
        a.showLay.performClick();
        assertEquals(View.VISIBLE, a.searchBookView.getVisibility());

        a.ed.setText("长安");
        a.tvSearch.performClick();
        await(() -> text(rows(a).getChildAt(0), R.id.tv_name_search_book_item).equals("长安花事"));
        // A new keyword refreshes the rows and points the web view at engine 1's url plus the
        // encoded keyword.
        assertEquals(a.engines.get(1).url + Uri.encode("长安"), a.webView.getUrl());
    }

    @Test
    public void sourcePageLoadsTheBookIntoTheShelfThenANewPageOpensIt() throws Exception {
        FFSearchActivity a = search("雾中钟声");
        rows(a).getChildAt(0).findViewById(R.id.tv_open_search_book_item).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        BookWebViewActivity page = Robolectric.buildActivity(BookWebViewActivity.class, open).setup().get();
        // The stub's source url for book 1006 is shown in the label and loaded in the web view.
        String source = page.dataList.sourceUrl;
        assertTrue(source.contains("/source/book?id=1006"));
        assertEquals("来源地址：" + source, page.tvFrom.getText().toString());
        assertEquals(source, page.webView.getUrl());

        int before = BookRepository.getInstance().getShelfBooks().size();
        // The first load shows a progress dialog until the shelf toast appears, and it adds one
        // book.
        page.tvLoad.performClick();
        assertTrue(page.getProgressDialog().isShowing());
        await(() -> "《雾中钟声》已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, BookRepository.getInstance().getShelfBooks().size());
        rows(a).getChildAt(0).findViewById(R.id.tv_open_search_book_item).performClick();
        BookWebViewActivity again = Robolectric.buildActivity(BookWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // With the book already on the shelf, a fresh page opens the reader straight away, with no
        // dialog and no second shelf entry.
        again.tvLoad.performClick();
        assertFalse(again.getProgressDialog().isShowing());
        assertEquals(ReadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before + 1, BookRepository.getInstance().getShelfBooks().size());
    }

    @Test
    public void anotherDataFileGivesItsOwnBooksAndChapters() throws Exception {
        server.stop();
        // A temp JSON file holding one book of two chapters.
        java.io.File data = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(data.toPath(), ("{\"books\": [{\"id\": \"77\", \"name\": \"北城旧梦\", \"author\": \"周南\", \"chapters\": ["
                + "{\"num\": 1, \"title\": \"第1章 归乡\", \"text\": \"北城下雪了。\"}, {\"num\": 2, \"title\": \"第2章 旧友\", \"text\": \"他在桥头等人。\"}]}]}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The property is set only while the server starts. The finally clears it, so later tests
        // get the default data even if starting fails.
        System.setProperty("novel.server.data", data.getPath());
        try {
            server = StubServer.start(StubServer.defaultPort());
        } finally {
            System.clearProperty("novel.server.data");
        }
        FFSearchActivity a = search("北城");
        // Only the file's book matches 北城, so there is exactly one row.
        assertEquals(1, rows(a).getAdapter().getItemCount());
        rows(a).getChildAt(0).findViewById(R.id.tv_open_search_book_item).performClick();
        BookWebViewActivity page = Robolectric.buildActivity(BookWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        page.tvLoad.performClick();
        await(() -> "《北城旧梦》已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap opens the reader, which gets both chapters from the file.
        page.tvLoad.performClick();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        await(() -> read.txtChapters.size() == 2);
        assertEquals("第2章 旧友", read.txtChapters.get(1).getTitle());
    }
}
