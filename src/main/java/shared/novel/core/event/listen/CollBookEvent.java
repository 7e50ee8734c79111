package shared.novel.core.event.listen;

import com.pelsavo.novel.bean.book.CollBookBean;

/**
 * A book's reading position changed (posted by the listen screen for the shelf and the reader).
 */
public class CollBookEvent {
    public CollBookBean collBook;

    public CollBookEvent(CollBookBean collBook) {
        this.collBook = collBook;
    }
}
