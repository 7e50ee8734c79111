/*
 * Holds one book entry read from JSON, exposed both as public fields and through getters and
 * setters that only read and write those fields. With Gson's default naming, every field except
 * recTag is read from the key spelled exactly like the field. isvisiable, maxlines, showtag and
 * nodatatype keep their initial values when the JSON lacks their keys, because the implicit
 * no-argument constructor runs the field initializers. Every field type is serializable, so whole
 * instances can go through Java serialization.
 */
package com.pelsavo.novel.bean.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes copies serialized before the change unreadable.
 */
public class BookItemBean implements Serializable {

    /**
     * The JSON key is rec_tag but the field is camel case, so this annotation is what links them;
     * without it recTag stays null after parsing.
     */
    @SerializedName("rec_tag")
    public String recTag;

    /**
     * isIsvisiable and setIsvisiable follow the JavaBean boolean pattern for the public isvisiable
     * field, so the accessors and direct field access read and write the same value.
     */
    public boolean isIsvisiable() {
        return isvisiable;
    }

    public void setIsvisiable(boolean isvisiable) {
        this.isvisiable = isvisiable;
    }

    /**
     * Defaults to false when neither the JSON nor a setter provides it.
     */
    public boolean isvisiable;

    public void setMaxlines(int maxlines) {
        this.maxlines = maxlines;
    }

    /**
     * Starts at 3, so an entry parsed without a maxlines key still returns 3 from getMaxlines.
     */
    public int maxlines=3;

    public String getRecTag() {
        return recTag;
    }

    public void setRecTag(String recTag) {
        this.recTag = recTag;
    }

    public int getShowtag() {
        return showtag;
    }

    public void setShowtag(int showtag) {
        this.showtag = showtag;
    }

    /**
     * Starts at 0, as nodatatype does, and keeps that value unless a setter runs or the JSON
     * carries the key.
     */
    public int showtag=0;

    public int getNodatatype() {
        return nodatatype;
    }

    public void setNodatatype(int nodatatype) {
        this.nodatatype = nodatatype;
    }

    public int nodatatype=0;

    public int getMaxlines() {
        return maxlines;
    }

    /**
     * Several of these values, such as likes, score and words, are declared as String, so any
     * numeric use needs a parse, and each String stays null when its key is absent.
     */
    public String added_time;
    public String attribution;
    public String auth_end;
    public String auth_start;
    public String author;
    /**
     * int fields such as author_id read 0 when their key is missing, so a stored 0 cannot be told
     * apart from an absent value.
     */
    public int author_id;
    public int chapter_count;
    public String cover;
    public String ctime;
    public int id;
    public String intro;
    public String is_last_open;
    public String is_vip;
    public String keyword;
    /**
     * last_chapter_id is a String while id and s_book_id are ints, so comparing it with them needs
     * a conversion.
     */
    public String last_chapter_id;
    public String last_chapter_name;
    public String level;
    public String likes;
    public String looking_num;
    public String market_time;
    public String mini_icon;
    public String name;
    public int net_comment;
    public String new_fans;
    public String popular;
    public int rank;
    public String rank_text;
    public String rcm_lang;
    public int s_book_id;
    public String score;
    public String search_hot;
    public String short_video;
    public String similar;
    public int state;
    public int status;
    public String status_text;
    public int supplier_id;
    public String synthe_hot;
    public int type_id;
    public String utime;
    public String words;
    /**
     * Stays null, not empty, when there is no tag key, so callers must check for null before
     * iterating.
     */
    public ArrayList<String>tag;


    /**
     * Returns the stored list itself, so changes the caller makes show up in this bean.
     */
    public ArrayList<String> getTag() {
        return tag;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen here.
     */
    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }


    public String getAdded_time() {
        return added_time;
    }

    public void setAdded_time(String added_time) {
        this.added_time = added_time;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getAuth_end() {
        return auth_end;
    }

    public void setAuth_end(String auth_end) {
        this.auth_end = auth_end;
    }

    public String getAuth_start() {
        return auth_start;
    }

    public void setAuth_start(String auth_start) {
        this.auth_start = auth_start;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIs_last_open() {
        return is_last_open;
    }

    public void setIs_last_open(String is_last_open) {
        this.is_last_open = is_last_open;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLooking_num() {
        return looking_num;
    }

    public void setLooking_num(String looking_num) {
        this.looking_num = looking_num;
    }

    public String getMarket_time() {
        return market_time;
    }

    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public String getMini_icon() {
        return mini_icon;
    }

    public void setMini_icon(String mini_icon) {
        this.mini_icon = mini_icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNet_comment() {
        return net_comment;
    }

    public void setNet_comment(int net_comment) {
        this.net_comment = net_comment;
    }

    public String getNew_fans() {
        return new_fans;
    }

    public void setNew_fans(String new_fans) {
        this.new_fans = new_fans;
    }

    public String getPopular() {
        return popular;
    }

    public void setPopular(String popular) {
        this.popular = popular;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRank_text() {
        return rank_text;
    }

    public void setRank_text(String rank_text) {
        this.rank_text = rank_text;
    }

    public String getRcm_lang() {
        return rcm_lang;
    }

    public void setRcm_lang(String rcm_lang) {
        this.rcm_lang = rcm_lang;
    }

    public int getS_book_id() {
        return s_book_id;
    }

    public void setS_book_id(int s_book_id) {
        this.s_book_id = s_book_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSearch_hot() {
        return search_hot;
    }

    public void setSearch_hot(String search_hot) {
        this.search_hot = search_hot;
    }

    public String getShort_video() {
        return short_video;
    }

    public void setShort_video(String short_video) {
        this.short_video = short_video;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSynthe_hot() {
        return synthe_hot;
    }

    public void setSynthe_hot(String synthe_hot) {
        this.synthe_hot = synthe_hot;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }



}
