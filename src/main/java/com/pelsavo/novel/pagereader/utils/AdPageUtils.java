/*
 * Splits one chapter's text file into TxtPage objects for the reader screen, and mixes in custom
 * pages: head and in-chapter ad pages, a closing page after the last listed chapter, a chapter-end
 * task page and recommendation pages. loadPages opens the chapter through getChapterReader and
 * lays out the title, then each paragraph, against the visible width and height. A page is emitted
 * each time the height budget runs out, and addAdPage is called after each emitted page. The
 * singleton's adCount keeps counting across chapters until reSetAdcount clears it, so ad spacing
 * carries over chapter boundaries. The task page depends on ChapterEndTaskHelper's shared counters
 * and flags.
 */
package com.pelsavo.novel.pagereader.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.other.MyDecryptUtils;
import com.pelsavo.novel.utils.other.UIUtils;

import lib.app.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdPageUtils {

    /**
     * Count of addAdPage calls, one per emitted text page, read against adInterval and the book's
     * page position to decide where ad pages go.
     */
    public int adCount = 0;
    public static AdPageUtils adPageUtils;

    /**
     * Lazily created shared instance with no locking, so it assumes callers stay on one thread.
     */
    public static AdPageUtils getInstance() {
        if (adPageUtils == null) {
            adPageUtils = new AdPageUtils();
        }
        return adPageUtils;
    }

    /**
     * Restarts the ad spacing, so the next addAdPage call counts as the first again.
     */
    public void reSetAdcount(){
        adCount = 0;
    }


    /**
     * Returns an empty list when the chapter file is missing or cannot be opened. Otherwise it
     * returns the chapter's pages in reading order. Custom pages (type 1 ad, 2 end, 3
     * recommendation, 4 task) are added at the front or back. type 1 ad pages are also added
     * between text pages.
     */
    public List<TxtPage> loadPages(int readMode, ReadActivity mContext, final List<TxtChapter> mChapterList, final CollBookBean mCollBook, int position, int mVisibleHeight) {
        TxtChapter txtChapter = mChapterList.get(position);
        BufferedReader reader = null;
        reader = getChapterReader(txtChapter, mCollBook);
        if (reader == null) {
            return new ArrayList<>();
        }
        // A head ad page comes before the text only on chapters chosen by isAddHeadAd, and only if
        // the activity has not blocked this chapter.
        List<TxtPage> pages = new ArrayList<>();
        //广告页
        if (isAddHeadAd(mContext, position) && !mContext.isChapterBlocked(position)) { //头部广告
            TxtPage page = new TxtPage();
            page.type = 1;
            page.isHeadAd = true;
            page.isCustomView = true;
            page.chapterPosition = position;
            pages.add(page);
        }
        String line = "";
        // Usable line width is the display width minus 15dp padding on each side.
        int mVisibleWidth = (int) UIUtils.getInstance(mContext).displayMetricsWidth - 2 * ScreenUtils.dpToPx(15);

        int mTitleLineCount = 0;
        // The title is drawn 4sp larger than body text and in bold, and uses half its font size as
        // its line gap.
        int rFontSize = ReadSettingManager.getInstance().getTextSize() + ScreenUtils.spToPx(4);
        int mTextInterval = ReadSettingManager.getInstance().getTextHeight();
        int mTextPara = ReadSettingManager.getInstance().getTextSize();
        int mTitleInterval = rFontSize / 2;
        TextPaint mTitlePaint = new TextPaint();
        mTitlePaint.setTextSize(rFontSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setAntiAlias(true);
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(ReadSettingManager.getInstance().getTextSize());
        mTextPaint.setAntiAlias(true);
        List<String> lines = new ArrayList<>();
        // rHeight is the height still free on the current page, and rHeightFight is the height
        // used so far, stored as the page's viewHeight. Every step changes both by the same amount
        // in opposite directions.
        int rHeight = mVisibleHeight;
        float rHeightFight = 0;
        line = txtChapter.getTitle();
        boolean isTitle = true;
        try {
            // The first pass handles the chapter title without reading the file. After that, each
            // readLine result is one paragraph.
            while (isTitle || (line = reader.readLine()) != null) {
                if (!isTitle) {
                    line = StringUtils.convertCC(line, mContext);
                } else {
                    line = StringUtils.convertCC(line,  mContext);
                    // The title is charged one extra font height before its lines are measured.
                    // That space is given back at the end of the title, apart from the title gap.
                    rHeight -= rFontSize;
                    rHeightFight += rFontSize;
                }
                if (!isTitle) {
                    // Removes all whitespace from the paragraph and skips it if nothing is left.
                    // Blank lines in the file therefore never become empty lines.
                    line = line.replaceAll("\\s", "");
                    if (line.equals("")) {
                        continue;
                    }
                    // Each kept paragraph is indented with two spaces and ends in a newline before
                    // the half-to-full-width conversion.
                    line = StringUtils.halfToFull("  " + line + "\n");
                }
                pcw:
                while (line.length() > 0) {
                    if (isTitle) {
                        // Height is charged before the page-full check, so a line that does not
                        // fit pushes rHeight to zero or below.
                        rHeight -= mTitlePaint.getTextSize();
                        rHeightFight += mTitlePaint.getTextSize();
                    } else {
                        rHeight -= mTextPaint.getTextSize();
                        rHeightFight += mTextPaint.getTextSize();
                    }
                    //判断一页是否已经排版结束
                    if (rHeight <= 0) {
                        //创建Page
                        TxtPage page = new TxtPage();
                        // The page is closed with the lines gathered so far. The line that
                        // overflowed is not consumed, so after the reset the loop charges it again
                        // on the new page.
                        page.position = pages.size();
                        //标题为章节名称
                        page.title = StringUtils.convertCC(txtChapter.getTitle(),
                           mContext);
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = mTitleLineCount;
                        page.viewHeight = rHeightFight;
                        page.chapterPosition = position;
                        pages.add(page);
                        addAdPage(mContext, pages, txtChapter.getTitle(), mTitleLineCount, position, mCollBook, false);
                        lines.clear();
                        rHeight = mVisibleHeight;
                        rHeightFight = 0;
                        mTitleLineCount = 0;

                        continue;
                    }
                    //进行排版
                    List<String> subList = null;
                    int wordCount = 0;
                    String subStr = null;
                    if (isTitle) {
                        // breakText gives how many leading characters fit in mVisibleWidth.
                        // Example: if 18 full-width characters fit, subStr holds those 18 and the
                        // next pass starts at character 18.
                        wordCount = mTitlePaint.breakText(line, true, mVisibleWidth,
                                null);
                        subStr = line.substring(0, wordCount);
                    }
                    else {
                        wordCount = mTextPaint.breakText(line, true, mVisibleWidth,
                                null);
                        subStr = line.substring(0, wordCount);
                    }
                    //记录最后的空格数量。
                    int rCharSpaceCount = 0;

                        // The trailing newline piece of a paragraph takes height but adds no line
                        // to the page and no line gap.
                        if (!subStr.equals("\n")) {
                            subList = new ArrayList<>();
                            subList.add(subStr);
                        }

                    if (subList != null) {
                        lines.addAll(subList);
                        //记录结尾设置改行的段间距。
                         if (isTitle) {
                            mTitleLineCount++;
                            rHeight -= mTitleInterval;
                            rHeightFight += mTitleInterval;
                        } else {
                            rHeight -= mTextInterval;
                            rHeightFight += mTextInterval;
                        }
                    }
                    // rCharSpaceCount is always 0 here, so only the measured characters are
                    // removed.
                    line = line.substring(wordCount + rCharSpaceCount);
                }
                if (!isTitle && lines.size() != 0) {
                    // After a paragraph, its last line gap is swapped for the paragraph gap, which
                    // is the text size value.
                    rHeight = rHeight - mTextPara + mTextInterval;
                    rHeightFight = rHeightFight + mTextPara - mTextInterval;
                }
                if (isTitle) {
                    // After the title, the extra font height charged up front is returned and the
                    // title gap is kept. Later passes then read body paragraphs.
                    rHeight = rHeight - rFontSize + mTitleInterval;
                    rHeightFight = rHeightFight + rFontSize - mTitleInterval;
                    isTitle = false;
                }
            }
            //章节最后一页
            if (lines.size() != 0) {
                // Leftover lines make the chapter's last page. If there are none and the last page
                // is an ad page, that ad is dropped when the next chapter opens with a head ad,
                // which avoids two ad pages in a row.
                TxtPage page = new TxtPage();
                page.position = pages.size();
                page.title = StringUtils.convertCC(txtChapter.getTitle(), mContext);
                page.lines = new ArrayList<>(lines);
                page.titleLines = mTitleLineCount;
                // The last page reports 50dp more height than its text uses.
                page.viewHeight = rHeightFight + ScreenUtils.dpToPx(50);
                page.chapterPosition = position;
                // A tag is only set when this is not the last chapter in the list. Tag 1 comes
                // from isAddLastChapternumTJView. Tag 2 needs a third of the screen to be free and
                // lastPageAdType 1.
                if (mChapterList == null || mChapterList.size() != position + 1) {
                    if (isAddLastChapternumTJView(mContext, position, page.lines, mTextInterval, mTextPaint, mVisibleHeight)) {
                        page.tag = 1;
                    } else if (isHeightTag(page.lines, mTextInterval, mTextPaint, mVisibleHeight) && mContext.lastPageAdType == 1) {
                        page.tag = 2;
                    }
                }
                pages.add(page);
                // Passing true lets addAdPage skip the trailing ad when the next chapter already
                // starts with a head ad.
                addAdPage(mContext, pages, txtChapter.getTitle(), mTitleLineCount, position, mCollBook, true);
                lines.clear();
            } else if (pages.size() > 0 && pages.get(pages.size() - 1).type == 1 && isAddHeadAd(mContext, position + 1)) {
                //下一章有头部广告时，去掉末尾的广告页
                pages.remove(pages.size() - 1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(reader);
        }
        // listSize is set before the end, task and recommendation pages below are added, so it
        // counts only the text and ad pages.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).listSize = pages.size();
        }
        //最后一章，添加结尾页
        if (mChapterList != null && mChapterList.size() == position + 1) {
            // The last chapter in the list always ends with a type 2 closing page. No task or ad
            // page is added there.
            TxtPage page = new TxtPage();
            page.type = 2;
            page.isCustomView = true;
            page.position = pages.size();
            pages.add(page);
        } else {
            // A task page is only considered for chapters with more than two pages. checkPosition
            // runs first, so an older task page may clear isAddShow before isShowTask checks it.
            if (pages.size()>2){
                ChapterEndTaskHelper.getInstance().checkPosition(position);
                // The task page is skipped when either of the last two pages is already an ad.
                // setAddShow records where it was placed, so isShowTask turns it down until
                // checkPosition clears the flag.
                if (pages.get(pages.size() - 1).type != 1 && pages.get(pages.size() - 2).type != 1) { //头尾都不匹配广告增加
                    LogUtils.log("chapter_end_task===是否添加==" + ChapterEndTaskHelper.getInstance().isShowTask(mContext) + "====" + (position + 1));
                    if (ChapterEndTaskHelper.getInstance().isShowTask(mContext)) {
                        TxtPage txtPage = new TxtPage();
                        txtPage.type = 4;
                        txtPage.isCustomView = true;
                        txtPage.position = pages.size();
                        pages.add(txtPage);
                        ChapterEndTaskHelper.getInstance().setAddShow(true, position);
                    }
                } else if (ChapterEndTaskHelper.getInstance().isShowTask(mContext)) {
                    LogUtils.log("chapter_end_task===是否添加=="+"存在广告忽略了"+"=="+(position + 1));
                }

            }

        }
        // In read mode 2, chapters that are not the last in the list get a type 3 page. Tag 1 is
        // used past chapterCount. Otherwise tag 2 is used, but only for users who are not VIP and
        // have ads disabled.
        if (readMode == 2 && mChapterList != null && mChapterList.size() != position + 1) {
            if (isLastTuijian(mContext, position)) {
                TxtPage txtPage = new TxtPage();
                txtPage.type = 3;
                txtPage.tag = 1;
                txtPage.position = pages.size();
                pages.add(txtPage);
            } else {
                boolean vip = UserInfoHelper.getInstance().isVip(mContext.getApplicationContext());
                if (vip || mContext.isAdEnabled()) { //vip 或有广告时不添加
                } else {
                    TxtPage txtPage = new TxtPage();
                    txtPage.type = 3;
                    txtPage.tag = 2;
                    txtPage.position = pages.size();
                    pages.add(txtPage);
                }
            }

        }
        return pages;
    }


    private boolean isAddHeadAd(ReadActivity mContext, int position) {
        // True for every fifth chapter (positions 4, 9, 14 …) at or after headAdStartIndex, when
        // ads are enabled. Example: headAdStartIndex 3, position 4 gives 4 > 2 and 5 % 5 == 0, so
        // true.
        return position > mContext.headAdStartIndex - 1 && (position + 1) % 5 == 0 && mContext.isAdEnabled();
    }

    /**
     * Counts one page, then adds a type 1 ad page if the count reaches a multiple of adInterval.
     * Example: pageposi 0 and adInterval 3 give ads after the 3rd, 6th and 9th counted pages.
     */
    private void addAdPage(ReadActivity mContext, List<TxtPage> pages, String title, int mTitleLineCount, int position, CollBookBean mCollBook, boolean iHeadAd) {
        adCount++;
        // No ad until adCount reaches the book's saved page position plus one interval. This holds
        // ads back at the start.
        if (mCollBook.getPageposi()+mContext.adInterval>adCount){//章节内间距
            return;
        }
        // On a chapter's last page, the ad is left out when the next chapter opens with a head ad.
        if (isAddHeadAd(mContext, position + 1) && iHeadAd) {
            return;
        }
        // adInterval 0 turns in-chapter ads off and also keeps the modulo from dividing by zero.
        if (mContext.isAdEnabled() && mContext.adInterval != 0 && adCount % mContext.adInterval == 0 && !mContext.isChapterBlocked(position)) { //插入一章广告
            TxtPage txtPage = new TxtPage();
            txtPage.isCustomView = true;
            txtPage.position = pages.size();
            txtPage.title = title;
            txtPage.type = 1;
            txtPage.chapterPosition = position;
            txtPage.isCustomView = true;
            txtPage.titleLines = mTitleLineCount;
            pages.add(txtPage);
        }
    }

    /**
     * True only for chapters at or past chapterCount whose last page leaves a third of the screen
     * free, and only when ads are neither hidden nor blocked for this chapter. loadPages passes
     * the text line gap as mTextPara.
     */
    public boolean isAddLastChapternumTJView(ReadActivity mContext, int position, List<String> lines, int mTextPara, TextPaint mTextPaint, int mVisibleHeight) {
        if (mContext.chapterCount > 0 && position + 1 >= mContext.chapterCount) {
            if (isHeightTag(lines, mTextPara, mTextPaint, mVisibleHeight)) { //第三布局尾部广告
                if (mContext.isAdHidden)
                    return false;
                if (mContext.isChapterBlocked(position))
                    return false;
                return true;
            } else { //最后章节最后一页没有广告
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Example: 20 lines of 40px text with a 20px gap fill 1200px. On a 1800px page, 600px remain,
     * which meets 1800 / 3, so the result is true.
     */
    public boolean isHeightTag(List<String> lines, int mTextPara, TextPaint mTextPaint, int mVisibleHeight) {
        int h = getRemainingHeight(lines, mTextPara, mTextPaint, mVisibleHeight);
        return h >= (mVisibleHeight / 3);
    }

    /**
     * Same remaining-height check, but the threshold is a fixed 60dp instead of a third of the
     * page.
     */
    public boolean isHeightTag2(List<String> lines, int mTextPara, TextPaint mTextPaint, int mVisibleHeight) {
        int h = getRemainingHeight(lines, mTextPara, mTextPaint, mVisibleHeight);
        if (h >= ScreenUtils.dpToPx(60)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Each line is counted as one text height plus one gap, without title lines or paragraph gaps.
     * The result can be negative, and a null list gives 0.
     */
    private int getRemainingHeight(List<String> lines, int mTextPara, TextPaint mTextPaint, int mVisibleHeight) {
        if (lines == null) {
            return 0;
        }
        int fillHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            fillHeight = (int) (fillHeight + mTextPara + mTextPaint.getTextSize());
        }
        return mVisibleHeight - fillHeight;
    }

    /**
     * Net books are found by id, chapter time and title. Other books are found by id and title
     * alone. A missing file gives null.
     */
    private BufferedReader getChapterReader(TxtChapter txtChapter, CollBookBean mCollBook) {
        File file = null;
        if (BookShelfSaveUtils.isNetBook(mCollBook)) {
            file = BookManager.getFileObj(mCollBook.get_id(),
                    txtChapter.getTime(),
                    txtChapter.title);
        } else {
            file = BookManager.getTXTFile(mCollBook.get_id(), txtChapter.getTitle());
        }
        if (!file.exists()) return null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileReader == null) return null;
        BufferedReader reader = new BufferedReader(fileReader);
        // For net books, the plain reader is replaced by the one returned from
        // MyDecryptUtils.getDecodeReader for the same file.
        if (BookShelfSaveUtils.isNetBook(mCollBook)) {
            reader = MyDecryptUtils.getDecodeReader(reader, file);
            return reader;
        }
        return reader;

    }


    /**
     * True only when a positive chapterCount is known and position is past it. Example:
     * chapterCount 10 gives true from position 10.
     */
    public boolean isLastTuijian(ReadActivity mContext, int position) {

        if (mContext.chapterCount > 0 && position + 1 > mContext.chapterCount) {
            return true;
        } else {
            return false;
        }

    }

}
