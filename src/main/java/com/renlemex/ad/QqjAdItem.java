package com.renlemex.ad;

/**
 * One configured ad unit: the slot, its network, the network's app id and ad id (codeId), and the
 * title of the latest loaded ad (flag).
 */
public class QqjAdItem {
    public String position;
    public String type;
    public String appId;
    public String codeId;
    public String url;
    public String flag;
}
