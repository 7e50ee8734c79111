/*
 * Empties a list in place; a null list is ignored.
 */
package com.pelsavo.novel.utils.book;

import java.util.List;

public class ReadUtils {

    public static void setArrayListNull(List list) {
        if (list != null) {
            list.clear();
        }
    }
}
