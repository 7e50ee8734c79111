package com.pelsavo.novel.bean.book;

/**
 * Reader feature config.
 */
public class AdvertisementName {

    public static class ChapterEndTaskConf {
        /** offer the chapter-end task every jumpPerNum chapters; 0 = off */
        public int jumpPerNum;

        public ChapterEndTaskConf(int jumpPerNum) {
            this.jumpPerNum = jumpPerNum;
        }
    }
}
