/*
 * Holds the host and request paths of the novel search and chapter-task calls. HOST takes its
 * value from HostConfig.HOST, so every path here is sent to that shared host.
 */
package lib.app.common.net;

import com.renlemex.base.http.HostConfig;

/**
 * Host and paths of the novel search and chapter-task calls.
 */
public class ApiUrls {
    public static final String HOST = HostConfig.HOST;

    public static final String HOME_SEARCH_LIST = "/api/search/hot";
    public static final String SEARCH_ENGINES = "/api/search/engines";
    public static final String SEARCH_BOOK_LIST = "/api/search/books";
    public static final String CHAPTER_DETAILS_TASK = "/api/task/chapter/details";
    public static final String FINISH_CHAPTER_END_TASK = "/api/task/chapter/finish";
}
