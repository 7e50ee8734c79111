/*
 * Carries one chapter's audio as a Parcelable between screens and the download service. The parcel
 * constructor rebuilds a bean by reading fields in exactly the order writeToParcel writes them.
 * Equality and hash use only _id, so indexOf finds a bean by key even when its download state
 * differs, as DownAudioListView relies on for service updates.
 */
package com.pelsavo.novel.bean.book.listen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio of one chapter in one voice. _id (book id + chapter number + voice id) names it in the
 * database and on disk; two beans with the same _id are the same audio.
 */
public class ListenAudioBean implements Parcelable {
    private String _id;
    private String title;
    private String bookId;
    private String timbre_id;
    private int chapter_num;
    private String audio_url;
    private String size;
    private String longtime;
    private int status;//1 音频已生成
    private int downstate;//0 未下载 1 已下载 2 下载中
    /**
     * Percent shown by DownAudioListView as "N%" while downstate is 2.
     */
    private int downPross;

    public ListenAudioBean() {
    }

    /**
     * Must read the same types in the same order as writeToParcel. A field added to one and not
     * the other shifts every later read.
     */
    protected ListenAudioBean(Parcel in) {
        _id = in.readString();
        title = in.readString();
        bookId = in.readString();
        timbre_id = in.readString();
        chapter_num = in.readInt();
        audio_url = in.readString();
        size = in.readString();
        longtime = in.readString();
        status = in.readInt();
        downstate = in.readInt();
        downPross = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(bookId);
        dest.writeString(timbre_id);
        dest.writeInt(chapter_num);
        dest.writeString(audio_url);
        dest.writeString(size);
        dest.writeString(longtime);
        dest.writeInt(status);
        dest.writeInt(downstate);
        dest.writeInt(downPross);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the flags are 0.
        return 0;
    }

    public static final Creator<ListenAudioBean> CREATOR = new Creator<ListenAudioBean>() {
        @Override
        public ListenAudioBean createFromParcel(Parcel in) {
            return new ListenAudioBean(in);
        }

        @Override
        public ListenAudioBean[] newArray(int size) {
            return new ListenAudioBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListenAudioBean)) return false;
        ListenAudioBean other = (ListenAudioBean) o;
        // A bean with a null _id equals only itself, so two unkeyed beans never match in a list
        // search.
        return _id != null && _id.equals(other._id);
    }

    @Override
    public int hashCode() {
        // A null _id hashes to 0. This is consistent with equals, because a null-id bean equals
        // only itself.
        return _id == null ? 0 : _id.hashCode();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTimbre_id() {
        return timbre_id;
    }

    public void setTimbre_id(String timbre_id) {
        this.timbre_id = timbre_id;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLongtime() {
        return longtime;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
    }

    /**
     * status has no setter; it is set only by the parcel constructor or by reflection-based
     * parsing.
     */
    public int getStatus() {
        return status;
    }

    public int getDownstate() {
        return downstate;
    }

    public void setDownstate(int downstate) {
        this.downstate = downstate;
    }

    public int getDownPross() {
        return downPross;
    }

    public void setDownPross(int downPross) {
        this.downPross = downPross;
    }
}
