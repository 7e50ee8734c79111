/*
 * Base splash ad listener. It folds the three ending events, error, time over and skip, into one
 * gotoHomePage hook and routes a shown ad to showSuccessAd. Both hooks and the other events are
 * empty here, so any behavior comes only from overriding them.
 */
package com.pelsavo.novel.utils.adver.interfaces;

import mobile.platform.ad.listener.SplashEventListener;

public class SplashAdClient implements SplashEventListener {


    @Override
    public void onRequest() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onRetry(int errorCode, String msg) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        gotoHomePage();
    }

    @Override
    public void onTimeOver() {
        gotoHomePage();
    }

    @Override
    public void onSkip() {
        gotoHomePage();
    }

    @Override
    public void onShow() {
        showSuccessAd();
    }

    public void gotoHomePage(){

    }

    public void showSuccessAd(){

    }
}
