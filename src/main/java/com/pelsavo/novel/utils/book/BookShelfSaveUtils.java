package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.Constants;
import com.renlemex.common.utils.AppReadFiled;

public class BookShelfSaveUtils {

    /** the new-user red-envelope notice is pending */
    public static boolean isShowHbtishi() {
        return AppReadFiled.getInstance().getInt(MyApplication.getInstance(), Constants.Novel.FINISH_NEW_RED_ENVELOPE_TASK_TAG) == Constants.Novel.FINISH_NEW_RED_ENVELOPE_TASK;
    }

    /** a book from the server (not imported from a local file) */
    public static boolean isNetBook(CollBookBean bean) {
        return bean != null && !bean.isLocal();
    }

    public static boolean isAddShelf(String bookId) {
        CollBookBean bean = BookRepository.getInstance().getCollBook(bookId);
        return bean != null && bean.getIsShelf() == 1;
    }

    /** the book has been opened in the reader before */
    public static boolean isRead(String bookId) {
        return BookRepository.getInstance().getCollBook(bookId) != null;
    }
}
