/*
 * Decides when a chapter-end task page may be shown and pays its reward, using one shared
 * instance. It keeps in-memory flags plus a per-user read counter and cooldown state in the
 * "chapter_end_task" preferences file. saveReadChapter advances the counter, and isShowTask
 * reports a task as due when the counter is a positive multiple of jumpPreNum and no task page is
 * pending or already shown. finishTask reports completion to the server, shows the reward and
 * starts the cooldown, which stops the counter until it expires.
 */
package com.pelsavo.novel.pagereader.utils;

import android.content.Context;

import com.renlemex.base.util.SharedPreferencesUtils;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.utils.DialogHelper;
import com.renlemex.common.utils.EventHelper;
import com.pelsavo.novel.api.read.FinishChapterEndTaskApi;
import com.pelsavo.novel.bean.book.AdvertisementName;
import com.pelsavo.novel.bean.book.GoldDialogData;
import com.pelsavo.novel.utils.book.ReadGoldDialogUtils;

import org.greenrobot.eventbus.EventBus;
import lib.app.common.util.LogUtils;
import lib.client.common.callback.ApiCallback;
import lib.reader.core.event.MessageEvent;

public class ChapterEndTaskHelper {
    public int jumpPreNum=0;//触发 num章
    public int showPosition=0;//全局广告展示位置
    public boolean isAddShow = false;//全局是否添加章尾广告

    /**
     * Every stored key is the user id followed by one of these suffixes, so each account keeps its
     * own counter and cooldown.
     */
    public static final String FILE_NAME="chapter_end_task";
    public static final String READ_COUNT_KEY="count_KEY";
    public static final String IS_COOLING_KEY="is_cooling_key";//是否冷却
    public static final String COOLING_TIME_KEY="cooling_Time";//手动存储冷却时间
    public static final String START_COOLING_TIME_KEY="start_cooling_time_key";//冷却开始时间
    public boolean isHaveShow = false;//本页是否被展示。
    public static ChapterEndTaskHelper helper;
    /**
     * Lazily created with no locking, and shared by the page builder and reader.
     */
    public static ChapterEndTaskHelper getInstance(){
        if (helper==null){
            helper=new ChapterEndTaskHelper();
        }
        return helper;
    }


    /**
     * Clears the pending flag once the reader is jumpPreNum or more chapters past the last task
     * page. Example: jumpPreNum 5 and showPosition 10 clear it at position 15.
     */
    public void checkPosition(int currentPosition){
        if (currentPosition-showPosition>=jumpPreNum){
            isAddShow=false;
        }
    }

    /**
     * Marking the task as shown also clears the pending flag, so saveReadChapter can advance the
     * counter again.
     */
    public void setHaveShow(boolean isHaveShow) {
        this.isHaveShow = isHaveShow;
        this.isAddShow=false;
    }

    /**
     * Due only when no task page is pending or shown, jumpPreNum is set and the stored count is a
     * positive multiple of it. Example: jumpPreNum 5 gives true at counts 5 and 10, false at 0 or
     * 7.
     */
    public boolean isShowTask(Context context){
        LogUtils.log("chapter_end_task===isAddShow="+isAddShow+"===isHaveShow="+isHaveShow+"==jumpPreNum="+jumpPreNum);
        if (isAddShow ){//已经有了，就加载下一次
            return false;
        }
        if (isHaveShow ){//这一页已经有
            return false;
        }
        if (jumpPreNum==0){
            return false;
        }
        int readCount= SharedPreferencesUtils.getInstance().getInt(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+READ_COUNT_KEY,0);
        if (readCount==0){
            return false;
        }
        boolean isAddRead=false;
        if (readCount % jumpPreNum == 0) {
            LogUtils.log("chapter_end_task===准备触发任务");
            isAddRead=true;
        }
        return isAddRead;
    }


    /**
     * Returns the stored cooling flag. When the cooldown has run out, it clears the flag, saves
     * that and returns false.
     */
    public boolean isCooling(Context context) {
        boolean isCooling = SharedPreferencesUtils.getInstance().getBoolean(context, FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+IS_COOLING_KEY,false);
        if (isCooling){
            long coolingTime=SharedPreferencesUtils.getInstance().getLong(context, FILE_NAME,
                    UserInfoHelper.getInstance().getUid(context)+COOLING_TIME_KEY,0);
            long startCoolingTime=SharedPreferencesUtils.getInstance().getLong(context, FILE_NAME,
                    UserInfoHelper.getInstance().getUid(context)+START_COOLING_TIME_KEY,0);
            // Elapsed milliseconds are turned into whole seconds and must strictly exceed the
            // stored seconds.
            if ((System.currentTimeMillis()-startCoolingTime)/1000>coolingTime){//去除冷却
                isCooling=false;
                LogUtils.log("chapter_end_task===解除冷却时间");
                SharedPreferencesUtils.getInstance().saveBoolean(context,FILE_NAME,
                        UserInfoHelper.getInstance().getUid(context)+IS_COOLING_KEY,isCooling);
            }
        }
        return isCooling;
    }
    /**
     * Advances the per-user count by one chapter, unless cooling is on, a task is already due, or
     * no interval is set. While a task is due, the count stays at that multiple.
     */
    public void saveReadChapter(Context context){
        if (isCooling(context)){
            return;
        }
        if (isShowTask(context)){
            return ;
        }
        if (jumpPreNum==0){
            return;
        }
        isHaveShow=false;
        int readCount= SharedPreferencesUtils.getInstance().getInt(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+READ_COUNT_KEY,0);
        readCount++;
        SharedPreferencesUtils.getInstance().saveInt(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+READ_COUNT_KEY,readCount);
        LogUtils.log("chapter_end_task===saveReadChapter="+readCount);
        isShowTask(context);
    }


    /**
     * Shows a progress dialog and sends the completion request. The dialog closes on both success
     * and error.
     */
    public void finishTask(final Context appContext, final String taskId) {
        BaseApi api = new FinishChapterEndTaskApi();
        FinishChapterEndTaskApi.Params params = new FinishChapterEndTaskApi.Params();
        params.task_id = taskId;
        DialogHelper.getInstance().show(appContext, "正在发放奖励...");
        api.send(appContext, params, new ApiCallback<FinishChapterEndTaskApi.Results>() {
            @Override
            public void onSuccess(FinishChapterEndTaskApi.Results results) {
                DialogHelper.getInstance().dismiss();
                // Award types 1 to 3 are shown as themselves, with type 3 also posting event 8.
                // Any other type is shown as type 4.
                if (results != null && results.data != null && appContext != null) {
                        ReadGoldDialogUtils readGoldDialogUtils = new ReadGoldDialogUtils(appContext);
                        if (results.data.awardType==1) {
                            readGoldDialogUtils.show(new GoldDialogData(results.data.awardAmount, 1));
                        } else if (results.data.awardType==2) {
                            readGoldDialogUtils.show(new GoldDialogData(results.data.awardAmount, 2));
                        }else if (results.data.awardType==3) {
                            EventBus.getDefault().post(new MessageEvent(8));
                            readGoldDialogUtils.show(new GoldDialogData(results.data.awardAmount, 3));
                    } else{
                        readGoldDialogUtils.show(new GoldDialogData(results.data.awardAmount, 4));
                    }
                    FinishChapterEndTaskApi.Data data = results.data;
                    // The server-given cooldown starts here. A cdTime of 0 or less leaves cooling
                    // off.
                    setCooling(appContext,data.cdTime);
                    EventBus.getDefault().post(new MessageEvent(19));
                    EventHelper.eventChapterEndTask(appContext, "" +taskId ,3);

                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                DialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * Clears both in-memory flags. The stored count and cooldown are kept.
     */
    public void init(){
        isAddShow=false;
        isHaveShow=false;
        LogUtils.log("chapter_end_task===重置=");
    }
    public void setAddShow(boolean addShow,int showPosition) {
        isAddShow = addShow;
        this.showPosition=showPosition;
    }

    public void setConfig(AdvertisementName.ChapterEndTaskConf conf){
        jumpPreNum= conf.jumpPerNum;
    }

    /**
     * Saves the cooling flag, its length in seconds and the current time in milliseconds, which
     * isCooling later compares.
     */
    public void setCooling(Context context, int seconds) {
        if (seconds<=0){
            return;
        }
        LogUtils.log("chapter_end_task===进入冷却时间");
        SharedPreferencesUtils.getInstance().saveBoolean(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+IS_COOLING_KEY,true);
        SharedPreferencesUtils.getInstance().saveLong(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+COOLING_TIME_KEY,seconds);
        SharedPreferencesUtils.getInstance().saveLong(context,FILE_NAME,
                UserInfoHelper.getInstance().getUid(context)+START_COOLING_TIME_KEY,System.currentTimeMillis());

    }

}
