package com.pelsavo.novel.http;

import com.pelsavo.novel.bean.base.ComBaseBean;

/**
 * Result of one HttpCall request: success with the parsed answer or an error message, then complete.
 */
public interface HttpCallLinster {
    void success(ComBaseBean bean);

    void errorMsg(String msg);

    void complete();
}
