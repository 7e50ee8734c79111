/*
 * Plain public-field group; list holds the items a user chooses among for key.
 */
package com.pelsavo.novel.bean.home;

import java.util.ArrayList;

/**
 * 一组筛选项：key 为请求参数名，type 为选择类型（4、5 单选）
 */
public class ClasstypeOptBean {
    public String key;
    public String name;
    public int type;
    public ArrayList<ClasstypeSelectItemBean> list;
}
