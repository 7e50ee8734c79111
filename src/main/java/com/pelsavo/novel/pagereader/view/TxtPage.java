package com.pelsavo.novel.pagereader.view;

import java.util.List;

/**
 * One page of a chapter. type 0 text, 1 ad, 2 end, 3 recommend, 4 chapter-end task.
 */
public class TxtPage {
    public int type;
    public boolean isHeadAd;
    public boolean isCustomView;
    public int chapterPosition;
    public int position;
    public int titleLines;
    public int tag;
    public int listSize;
    public String title;
    public List<String> lines;
    public float viewHeight;
}
