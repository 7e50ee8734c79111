/*
 * Turns a local .txt file into a shelf book. readText decodes the bytes, splitChapters cuts the
 * text into chapters at heading lines or every 200 lines, and addChapter writes each body to disk
 * and appends its BookChapterBean. importFile then stores the chapter list and the book record,
 * reusing a stored record with the same id. importBookOther adds the source link, a toast and a
 * shelf-refresh event, and any failure stops early with a toast and a null result.
 */
package com.pelsavo.novel.pagereader.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.book.BookFromUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import lib.novel.core.event.BookShelfEvent;

/**
 * Imports a local .txt file into the shelf: the text is split into chapters, each stored as
 * BookManager.getTXTFile, and the book and its chapter list are saved.
 */
public class TxtBookUtils {
    /**
     * A heading is a whole line, ignoring surrounding whitespace, that is either 第 plus Arabic,
     * full-width or Chinese numerals plus one unit character and up to 30 more characters without
     * 。！？, or one of four fixed words such as 序章. For example, "第12章 归来" matches, but a line
     * containing 。 does not.
     */
    private static final Pattern CHAPTER_PATTERN = Pattern.compile("^\\s*(第[0-9０-９零一二两三四五六七八九十百千万〇]+[章节回卷集部篇][^。！？]{0,30}|序章|楔子|序言|前言)\\s*$");
    /**
     * Part size in lines, used only when no line in the text matches the heading pattern.
     */
    private static final int LINES_PER_PART = 200;
    private static TxtBookUtils utils;

    public static TxtBookUtils getInstance() {
        if (utils == null) {
            utils = new TxtBookUtils();
        }
        return utils;
    }

    public void importBook(Activity activity, String filePath) {
        importBookOther(activity, filePath, null, null);
    }

    /**
     * sourceUrl: the page the file came from, shown in the reader's top bar. bookId: the search
     * result's id the source page looks the book up by, or null for the file's local id.
     */
    public void importBookOther(Context context, String filePath, String sourceUrl, String bookId) {
        // Returns without a toast of its own, because importFile has already shown why it failed.
        CollBookBean book = importFile(filePath, bookId);
        if (book == null) {
            return;
        }
        // The source link is recorded only when one was given; importBook passes null.
        if (!TextUtils.isEmpty(sourceUrl)) {
            BookFromUtils.saveFrom(context, book.get_id(), sourceUrl);
        }
        MyApplication.getInstance().showToast("《" + book.getName() + "》已加入书架");
        // Same shelf-refresh event that BookDetailsActivity posts after adding a book.
        EventBus.getDefault().post(new BookShelfEvent(2));
    }

    /** the stored book, or null with a toast when the file is missing or empty */
    public CollBookBean importFile(String filePath) {
        return importFile(filePath, null);
    }

    public CollBookBean importFile(String filePath, String bookId) {
        // A null or empty path is handled the same way as a file that does not exist.
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.exists()) {
            MyApplication.getInstance().showToast("文件不存在");
            return null;
        }
        String text;
        try {
            text = readText(file);
        } catch (IOException e) {
            MyApplication.getInstance().showToast("文件读取失败");
            return null;
        }
        if (text.trim().isEmpty()) {
            MyApplication.getInstance().showToast("文件内容为空");
            return null;
        }
        // Without an id from the caller, the id comes from the path, so importing the same path
        // again works on the same book record.
        if (bookId == null) {
            bookId = getLocalBookId(filePath);
        }
        String name = file.getName();
        // The check is case-insensitive, so Story.TXT becomes the name Story; names with other
        // extensions are kept whole.
        if (name.toLowerCase().endsWith(".txt")) {
            name = name.substring(0, name.length() - 4);
        }
        List<BookChapterBean> chapters = new ArrayList<>();
        try {
            splitChapters(bookId, text, chapters);
        } catch (IOException e) {
            MyApplication.getInstance().showToast("文件读取失败");
            return null;
        }
        // Chapters are saved under the id first. The book record below then takes its chapter
        // count from the same list.
        BookRepository.getInstance().saveBookChapters(chapters, bookId);
        CollBookBean book = BookRepository.getInstance().getCollBook(bookId);
        // An earlier record under this id keeps its name and other fields. Only a new record is
        // named from the file, with 本地 as its author.
        if (book == null) {
            book = new CollBookBean(bookId, name, "本地", "");
        }
        // Every import marks the book local and overwrites its chapter count, even when the record
        // is reused.
        book.setLocal(true);
        book.setChapter_count(chapters.size());
        BookRepository.getInstance().saveUserBook(book, 1);
        return book;
    }

    public static String getLocalBookId(String filePath) {
        // Hex of the path's String hash, read as unsigned: a hash of -1 gives localffffffff, so
        // ids never carry a minus sign.
        return "local" + Integer.toHexString(filePath.hashCode());
    }

    private void splitChapters(String bookId, String text, List<BookChapterBean> chapters) throws IOException {
        // Splits on CRLF, LF or a lone CR. CRLF is tried first, so it counts as one break rather
        // than two.
        String[] lines = text.split("\r\n|\n|\r");
        HashSet<String> titles = new HashSet<>();
        boolean hasTitle = false;
        // This first pass only decides the mode: a single heading anywhere switches the whole file
        // to heading mode.
        for (String line : lines) {
            if (CHAPTER_PATTERN.matcher(line).matches()) {
                hasTitle = true;
                break;
            }
        }
        // Text before the first heading becomes a 序章 chapter, and in line mode the first part is
        // 第1节. A file that starts with a heading has an empty prologue, which addChapter drops.
        String title = hasTitle ? "序章" : "第1节";
        StringBuilder body = new StringBuilder();
        int count = 0;
        for (String line : lines) {
            boolean newChapter = hasTitle ? CHAPTER_PATTERN.matcher(line).matches() : count >= LINES_PER_PART;
            if (newChapter) {
                addChapter(bookId, title, body, chapters, titles);
                // Part numbers follow the count of saved chapters: after part 1 is saved, the next
                // title is 第2节, and a skipped blank part leaves no gap.
                title = hasTitle ? line.trim() : "第" + (chapters.size() + 1) + "节";
                body.setLength(0);
                count = 0;
                // In heading mode, the heading line becomes the title and is left out of the body.
                // In line mode, the line that triggered the break starts the new part.
                if (hasTitle) {
                    continue;
                }
            }
            body.append(line).append('\n');
            count++;
        }
        // Flushes the last buffered chapter, since the loop only flushes when it reaches a break.
        addChapter(bookId, title, body, chapters, titles);
    }

    private void addChapter(String bookId, String title, StringBuilder body, List<BookChapterBean> chapters, HashSet<String> titles) throws IOException {
        // Whitespace-only bodies are dropped. When two headings are adjacent, only the second
        // becomes a chapter and the first title is lost.
        if (body.toString().trim().isEmpty()) {
            return;
        }
        String unique = title;
        // Repeated titles get a counter: a second 第一章 becomes 第一章(2) and a third becomes 第一章(3),
        // so each title stays distinct within this import.
        for (int i = 2; titles.contains(unique); i++) {
            unique = title + "(" + i + ")";
        }
        titles.add(unique);
        // The body is written in the platform default charset, whatever encoding the source file
        // used.
        Writer writer = new OutputStreamWriter(new FileOutputStream(BookManager.getTXTFile(bookId, unique)), Charset.defaultCharset());
        try {
            writer.write(body.toString());
        } finally {
            IOUtils.close(writer);
        }
        // Chapter numbers are 1-based and consecutive because they follow the list's size.
        chapters.add(new BookChapterBean(bookId, unique, chapters.size() + 1, ""));
    }

    /** UTF-8 when the bytes are valid UTF-8, else GBK */
    private String readText(File file) throws IOException {
        // Reads the whole file into memory before decoding, because the UTF-8 check needs every
        // byte.
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            IOUtils.close(in);
        }
        byte[] bytes = out.toByteArray();
        try {
            // The strict decoder throws on any malformed byte sequence instead of substituting a
            // character. On success, every U+FEFF character in the text is removed.
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString().replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            // Any file that is not valid UTF-8 is read as GBK, and this path does not strip
            // U+FEFF.
            return new String(bytes, "GBK");
        }
    }
}
