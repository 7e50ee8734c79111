/*
 * Reports a chapter load: either the chapter's local file or an error message.
 */
package app.novel.core.load.callback;

import java.io.File;

public interface ChapterLoadCallback {
    void onLoaded(File txtChapter);

    void onFailed(String errorMsg);
}
