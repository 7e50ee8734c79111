/*
 * Robolectric tests of local book import, each with a fresh StubServer. Text files are written
 * into external storage or the cache directory, then imported through ScanBookActivity, through
 * TxtBookUtils directly, or through MainActivity's event handlers. The result is read back from
 * BookRepository's shelf and chapters. write encodes text in a chosen charset, so the GBK case
 * covers decoding other than UTF-8. The tests check chapter splitting by heading lines, the
 * reader's pages, the toasts for missing and empty files, and a download started by a load_txt
 * BusEvent.
 */
package com.pelsavo.novel.ui.importbook;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.ui.book.ReadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import app.event.book.ImportBookEvent;
import common.event.BusEvent;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Local import: the storage scan, TxtBookUtils' chapter split and its messages, and MainActivity's import and "load_txt" download. */
@RunWith(RobolectricTestRunner.class)
public class ScanBookActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates the folder if needed and overwrites any file of the same name.
     */
    private static File write(File dir, String name, String text, String charset) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(charset));
        out.close();
        return file;
    }

    private static List<CollBookBean> shelf() {
        return BookRepository.getInstance().getShelfBooks();
    }

    @Test
    public void scanListsTxtFilesAndImportsTheChosenOneIntoChapters() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        write(dir, "小书.txt", "第1章 起\n山上有座庙。\n第2章 承\n庙里有个和尚。\n", "UTF-8");
        // The .md file must be left out, so the scan's list holds only the one .txt.
        write(dir, "notes.md", "not a book", "UTF-8");
        ScanBookActivity scan = Robolectric.buildActivity(ScanBookActivity.class).setup().get();
        awaitAdvancing(() -> scan.files.size() == 1);
        RecyclerView rv = scan.findViewById(R.id.scan_rv);
        // measure(0, 0) passes UNSPECIFIED specs, and the 320 by 400 layout then creates the
        // holder for row 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 400);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        scan.findViewById(R.id.scan_import_tv).performClick();
        assertEquals("成功导入1本书", ShadowToast.getTextOfLatestToast());

        CollBookBean book = shelf().get(0);
        // The shelf name is the file name without .txt, and the chapter titles are the 第N章 heading
        // lines.
        assertEquals("小书", book.getName());
        List<BookChapterBean> chapters = BookRepository.getInstance().getBookChapters(book.get_id());
        assertEquals("第2章 承", chapters.get(1).getTitle());
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra(ReadActivity.EXTRA_BOOK, book)).setup().get();
        awaitAdvancing(() -> !read.curPages.isEmpty());
        assertEquals(2, read.txtChapters.size());
        // The reader splits the file into two chapters, and the first chapter's body text sits on
        // the second line of the first page.
        assertTrue(read.curPages.get(0).lines.get(1).contains("山上有座庙"));
    }

    @Test
    public void missingOrEmptyFileShowsItsMessage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A missing path returns null and shows a toast instead of throwing.
        assertNull(TxtBookUtils.getInstance().importFile(new File(dir, "nope.txt").getPath()));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // one toast a second
        // A file of only spaces and newlines counts as empty, and neither call adds anything to
        // the shelf.
        assertNull(TxtBookUtils.getInstance().importFile(write(dir, "空.txt", " \n\n", "UTF-8").getPath()));
        assertEquals("文件内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shelf().isEmpty());
    }

    @Test
    public void mainScreenImportsAFileAndTheDownloadedBook() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File gbk = write(main.getCacheDir(), "旧书.txt", "前言的话\n第一章 开始\n第一章的内容。\n第二章 继续\n第二章的内容。\n", "GBK");
        EventBus.getDefault().post(new ImportBookEvent(gbk.getPath()));
        // The toast is checked right after post, so the import finishes within the post call.
        assertEquals("《旧书》已加入书架", ShadowToast.getTextOfLatestToast());
        List<BookChapterBean> chapters = BookRepository.getInstance().getBookChapters(shelf().get(0).get_id());
        // Text before the first heading becomes its own chapter titled 序章, so one preface plus two
        // headings gives 3.
        assertEquals(3, chapters.size());
        assertEquals("序章", chapters.get(0).getTitle());

        HashMap<String, String> params = new HashMap<>();
        // The url points at the stub server's book file for book_id 1005, and name becomes the
        // shelf title.
        params.put("url", "http://127.0.0.1:" + server.getPort() + HttpContents.BOOK_FILE_URL + "?book_id=1005");
        params.put("name", "晴天转多云");
        EventBus.getDefault().post(new BusEvent("load_txt", params));
        // The download finishes later, so the test waits for the second shelf entry.
        awaitAdvancing(() -> shelf().size() == 2);
        CollBookBean loaded = shelf().stream().filter(b -> "晴天转多云".equals(b.getName())).findFirst().get();
        assertEquals(4, BookRepository.getInstance().getBookChapters(loaded.get_id()).size());
    }
}
