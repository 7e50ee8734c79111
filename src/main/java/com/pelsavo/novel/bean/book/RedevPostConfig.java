/*
 * Four string options fixed at construction and carried as one Serializable object between
 * screens; the fields stay public and writable.
 */
package com.pelsavo.novel.bean.book;

import java.io.Serializable;

/**
 * Red-envelope dialog options as MainActivity passes them.
 */
public class RedevPostConfig implements Serializable {
    public String type;
    public String source;
    public String showType;
    public String bookId;

    public RedevPostConfig(String type, String source, String showType, String bookId) {
        this.type = type;
        this.source = source;
        this.showType = showType;
        this.bookId = bookId;
    }
}
