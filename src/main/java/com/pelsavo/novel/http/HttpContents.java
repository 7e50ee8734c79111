/*
 * Holds the request host and the endpoint paths as constants. BASE_URL is copied from
 * HostConfig.HOST when this class is initialised, and each path starts with "/" and carries no
 * host of its own.
 */
package com.pelsavo.novel.http;

import com.renlemex.base.http.HostConfig;

/**
 * Host and paths of the novel calls made through HttpCall.
 */
public class HttpContents {
    public static final String BASE_URL = HostConfig.HOST;

    /**
     * The second path segment names the area: ad, home, book, listen, push, user or classify.
     */
    public static final String AD_INFO_URL = "/api/ad/info";
    public static final String HOME_RANK_URL = "/api/home/rank";
    public static final String HOME_JINGXUAN_URL = "/api/home/featured";
    public static final String HOME_BOOKCLASSLIST_URL = "/api/home/class_books";
    /**
     * The chapter list ("chapters") and the content of a single chapter ("chapter") differ only by
     * the final s.
     */
    public static final String CHAPTERDIR_URL = "/api/book/chapters";
    public static final String GETAUDIO_URL = "/api/listen/audio";
    public static final String TIMBRE_LIST_URL = "/api/listen/timbres";
    public static final String CHAPTER_CONTENT_URL = "/api/book/chapter";
    public static final String BOOK_DETAIL_URL = "/api/book/detail";
    public static final String BOOK_RELATED_URL = "/api/book/related";
    public static final String ADD_SHELF_URL = "/api/book/shelf/add";
    public static final String UPDATE_SHELF_URL = "/api/book/shelf/update";
    public static final String BOOK_FILE_URL = "/api/book/file";
    public static final String HOME_CHANNEL_URL = "/api/home/channels";
    public static final String HOME_PUSH_ID_URL = "/api/push/register";
    public static final String HOME_PREFERENCE_URL = "/api/user/preference";
    public static final String CLASSIFY_BOOK_URL = "/api/classify/books";
    public static final String CLASSIFY_CHANNEL_URL = "/api/classify/channels";
    public static final String CLASSIFY_RANK_URL = "/api/classify/rank";
}
