/*
 * Open-book options are assembled through the nested Builder, whose setters return the builder so
 * calls can be chained.
 */
package com.pelsavo.novel.bean.book;

import java.io.Serializable;

/**
 * Open-book options: book id, source type (where the book was opened from) and position label.
 */
public class BookConfig implements Serializable {
    public String bookId;
    public int type;
    public String position;

    public String getBookId() {
        return bookId;
    }

    public int getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so a setter called after build changes a
         * config that has already been handed out.
         */
        private final BookConfig config = new BookConfig();

        public Builder setBookId(String bookId) {
            config.bookId = bookId;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setPosition(String position) {
            config.position = position;
            return this;
        }

        public BookConfig build() {
            return config;
        }
    }
}
