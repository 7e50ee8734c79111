/*
 * Queues audio-file downloads for listen chapters and works through them one at a time. Start
 * intents built by startAction and startActionList add one item or a list to the queue, or cancel
 * items. processQueue then takes the queue head as currentAudio; if it has no audio URL,
 * fetchAudioUrl asks the server for one, retrying once after a delay, before downloadAudio saves
 * the file under the path from FileUtils.getAudioPath. Each change is posted on EventBus as the
 * ListenAudioBean itself, with downstate 2 while in progress, 1 when finished and 0 after a cancel
 * or failure. The downloading flag keeps one request or transfer running at a time, and identity
 * checks against currentAudio drop callbacks for items no longer current.
 */
package com.pelsavo.novel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.download.FileDownloadManager;
import com.renlemex.base.thread.ThreadManager;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;

import lib.app.common.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownListenFileSercive extends Service {

    /**
     * Pending items in order; the head stays in the list while it is processed and is removed only
     * once its file exists or its transfer succeeds.
     */
    public List<ListenAudioBean> downloadQueue = new ArrayList<>();
    /**
     * Item now being handled; fetchAudioUrl can replace it with the server's bean, which is then
     * the object later callbacks compare against.
     */
    public ListenAudioBean currentAudio;
    /**
     * 1 while the delayed URL retry is still unused; set to 2 once it is scheduled, and back to 1
     * on success or cancel.
     */
    public int retryCount = 1;
    /**
     * Set while an audio URL request or a file transfer is in flight, so processQueue does not
     * start a second item meanwhile.
     */
    public boolean downloading = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logServiceStop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action or items, so nothing changes.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "TYPE_DOWN_LIST": {
                    // Items already queued, as judged by the queue's contains, are skipped, so
                    // repeated requests do not queue a chapter twice.
                    ArrayList<ListenAudioBean> listenAudioBeans = intent.getParcelableArrayListExtra("bean");
                    for (int i = 0; i < listenAudioBeans.size(); i++) {
                        if (!downloadQueue.contains(listenAudioBeans.get(i))) {
                            downloadQueue.add(listenAudioBeans.get(i));
                        }
                    }
                    processQueue();
                }
                break;
                case "TYPE_DOWN_ONE": {
                    ListenAudioBean listenAudioBean = intent.getParcelableExtra("bean");
                    if (!downloadQueue.contains(listenAudioBean)) {
                        downloadQueue.add(listenAudioBean);
                    }
                    processQueue();
                }
                break;
                case "TYPE_DOWN_CANNEL_LIST": {
                    // Cancels are ignored until some item has become current.
                    if (currentAudio == null) return super.onStartCommand(intent, flags, startId);
                    ArrayList<ListenAudioBean> listenAudioBeans = intent.getParcelableArrayListExtra("bean");
                    for (int i = 0; i < listenAudioBeans.size(); i++) {
                        if (downloadQueue.contains(listenAudioBeans.get(i))) {
                            // Cancelling the current item clears the busy flag and any pending URL
                            // retry so processQueue can move on, and reports state 0 for it.
                            if (listenAudioBeans.get(i).get_id().equals(currentAudio.get_id())) {
                                downloading = false;
                                retryCount = 1;
                                handler.removeCallbacksAndMessages(null);
                                listenAudioBeans.get(i).setDownstate(0);
                                EventBus.getDefault().post(listenAudioBeans.get(i));
                            }
                            // Queued items are removed whether current or not; in this list case
                            // only the current one gets a state-0 event.
                            downloadQueue.remove(listenAudioBeans.get(i));
                        }
                    }
                    processQueue();
                }
                break;
                case "TYPE_DOWN_CANNEL_ONE": {
                    if (currentAudio == null) return super.onStartCommand(intent, flags, startId);
                    ListenAudioBean listenAudioBean = intent.getParcelableExtra("bean");
                    if (listenAudioBean == null) return super.onStartCommand(intent, flags, startId);
                    // Both branches report state 0 and remove the item; only the current item also
                    // resets the retry count, the busy flag and the pending retry.
                    if (listenAudioBean.get_id().equals(currentAudio.get_id())) {
                        retryCount = 1;
                        downloading = false;
                        handler.removeCallbacksAndMessages(null);
                        listenAudioBean.setDownstate(0);
                        EventBus.getDefault().post(listenAudioBean);
                        downloadQueue.remove(listenAudioBean);
                        processQueue();
                    }else {
                        listenAudioBean.setDownstate(0);
                        EventBus.getDefault().post(listenAudioBean);
                        downloadQueue.remove(listenAudioBean);
                        processQueue();
                    }
                }
                break;
                case "TYPE_DOWN_CANNEL_ALL":
                break;

                default:
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final void processQueue() {
        // A URL request or transfer in flight makes this a no-op until its callback clears the
        // flag.
        if (downloading) return;
        if (downloadQueue.size() > 0) {
            currentAudio = downloadQueue.get(0);
            // Items without a URL first go through fetchAudioUrl, which calls downloadAudio once
            // it has one.
            if (TextUtils.isEmpty(currentAudio.getAudio_url())) {
                fetchAudioUrl(currentAudio);
            } else {
                downloadAudio();
            }
        } else {
            // An empty queue ends the service.
            LogUtils.log("msg1");
            stopSelf();
        }
    }

    public final void downloadAudio() {
        if (currentAudio == null) {
            stopSelf();
        } else {
            // An item without an id has no file path, so it is reported as state 0 and the service
            // stops.
            if (TextUtils.isEmpty(currentAudio.get_id())) {
                resetCurrentState();
                stopSelf();
            } else {

                // The target path is built from the book id and audio id, so a download finished
                // earlier is found again here.
                String innerFilePath = FileUtils.getAudioPath(currentAudio.getBookId(), currentAudio.get_id());
                File saveFile = new File(innerFilePath);

                // An existing file counts as a finished download with no network use: the head is
                // removed, state 1 is stored and posted, and the next item starts.
                if (saveFile.exists()) {
                    downloadQueue.remove(0);
                    currentAudio.setDownstate(1);
                    BookRepository.getInstance().updataListenAudioBean(currentAudio);
                    EventBus.getDefault().post(currentAudio);
                    downloading = false;
                    processQueue();
                } else {

                    // The transfer runs on a ThreadManager thread, and its callbacks update
                    // currentAudio and the queue from there. processQueue waits until it ends.
                    // Once its item is cancelled and another made current, its callbacks do nothing.
                    final ListenAudioBean audio = currentAudio;
                    downloading = true;
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            new FileDownloadManager(getApplicationContext(), new FileDownloadManager.FileDownloadListener() {
                                @Override
                                public void onProgressChange(String url, String downloadlength) {
                                    if (audio != currentAudio) return;

                                    // The listener's string value is parsed as a float and
                                    // truncated to an int for setDownPross.
                                    float progress = Float.parseFloat(downloadlength);
                                    currentAudio.setDownPross((int) progress);
                                    currentAudio.setDownstate(2);

                                    LogUtils.log("sdddddddddddddddsssss=" + progress);

                                    EventBus.getDefault().post(currentAudio);

                                }

                                @Override
                                public void onSucceed(String msg, String updates, String add) {
                                    if (audio != currentAudio) return;
                                    downloading = false;
                                    LogUtils.log("xutil====" + "onSuccess");
                                    currentAudio.setDownstate(1);
                                    BookRepository.getInstance().updataListenAudioBean(currentAudio);
                                    // The size check keeps remove(0) from failing if the queue was
                                    // emptied meanwhile.
                                    if (downloadQueue.size() > 0) {
                                        downloadQueue.remove(0);
                                    }
                                    EventBus.getDefault().post(currentAudio);
                                    processQueue();
                                }

                                @Override
                                public void onFail(String msg) {
                                    // Logged before the identity check, so failures of dropped
                                    // transfers still appear in the log.
                                    LogUtils.log("xutil====" + "onError=-=" + msg);
                                    if (audio != currentAudio) return;
                                    downloading = false;
                                    // The failed item stays at the queue head; the service stops
                                    // instead of moving to the next one.
                                    resetCurrentState();
                                    stopSelf();

                                }
                            }).download(currentAudio.getAudio_url(), saveFile.getParent(), saveFile.getName());
                        }
                    });
                }
            }
        }

    }

    public final void resetCurrentState() {
        // Reached only with currentAudio set, which each caller here ensures.
        currentAudio.setDownstate(0);
        EventBus.getDefault().post(currentAudio);
    }

    //延迟后重新获取音频的连接
    public Handler handler = new Handler() {
        // Built with no Looper argument, so it uses the main thread's looper, where the service is
        // created. It refetches whichever item is current when the message arrives.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.log("msg6");
            fetchAudioUrl(currentAudio);
        }
    };

    //获取音频的连接
    public void fetchAudioUrl(ListenAudioBean listenAudioBean) {
        // Blocks processQueue until a callback clears it (a started transfer keeps it set).
        downloading = true;

        // Asks for the URL by book id, chapter number and timbre id.
        HashMap params = new HashMap<>();
        params.put("book_id", listenAudioBean.getBookId());
        params.put("chapter_num", listenAudioBean.getChapter_num());
        params.put("voice_id", listenAudioBean.getTimbre_id());

        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GETAUDIO_URL, new TypeToken<ComBaseBean<ListenAudioBean>>() {
                },
                new HttpCallLinster() {
                    @Override
                    public void errorMsg(String msg) {
                        // An answer for an item cancelled meanwhile is dropped.
                        if (listenAudioBean != currentAudio) return;
                        downloading = false;

                        resetCurrentState();
                        stopSelf();
                        LogUtils.log("msg5");

                        LogUtils.log(msg);

                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (listenAudioBean != currentAudio) return;
                        // A null response stops the service without changing the item's state.
                        if (bean == null) {
                            downloading = false;

                            stopSelf();
                            LogUtils.log("msg4");

                            return;
                        }

                        ListenAudioBean audioBean = (ListenAudioBean) bean.getData();

                        if (audioBean != null) {

                            // Status 1 is a usable answer. The local fields are copied onto the
                            // server bean so the saved record and the file path keep the queued
                            // item's identity, while the URL comes from the server.
                            if (audioBean.getStatus() == 1) {
                                retryCount = 1;
                                audioBean.set_id(listenAudioBean.get_id());
                                audioBean.setTitle(listenAudioBean.getTitle());
                                audioBean.setChapter_num(listenAudioBean.getChapter_num());
                                audioBean.setBookId(listenAudioBean.getBookId());
                                audioBean.setTimbre_id(listenAudioBean.getTimbre_id());
                                audioBean.setSize(listenAudioBean.getSize());
                                audioBean.setLongtime(listenAudioBean.getLongtime());

                                // Cleared before downloadAudio, which either sets it again for a
                                // transfer or, when the file already exists, calls processQueue,
                                // which would otherwise return at once.
                                downloading = false;


                                BookRepository.getInstance().saveListenAudioBean(audioBean);

                                currentAudio = audioBean;

                                downloadAudio();  //获取连接之后===开始下载

                            } else {

                                //异常的情况
                                if (retryCount == 1) {
                                    // Example: a first non-1 status shows progress 0 in state 2,
                                    // sets retryCount to 2 and refetches after 4000 ms while the
                                    // busy flag stays set. If that answer is again not 1, the item
                                    // goes to state 0 with a toast and the service stops.
                                    currentAudio.setDownPross(0);
                                    currentAudio.setDownstate(2);
                                    EventBus.getDefault().post(currentAudio);
                                    retryCount++;
                                    handler.sendEmptyMessageDelayed(1, 4000);
                                } else {  //重试失败了

                                    downloading = false;
                                    currentAudio.setDownstate(0);
                                    EventBus.getDefault().post(currentAudio);

                                    MyApplication.getInstance().showToast("下载失败");
                                    stopSelf();
                                    LogUtils.log("msg2");
                                }
                            }
                        } else {
                            // A response without data stops the service just as a null response
                            // does.
                            downloading = false;

                            stopSelf();
                            LogUtils.log("msg3");
                        }
                    }

                    @Override
                    public void complete() {
                    }
                });


    }


    public final void logServiceStop() {
        LogUtils.log("服务停止");
    }

    /**
     * Sends one item under the "bean" key that TYPE_DOWN_ONE and TYPE_DOWN_CANNEL_ONE read;
     * dowmType becomes the intent action.
     */
    public static void startAction(Context context, String dowmType, ListenAudioBean listenAudioBean) {
        Intent starter = new Intent(context, DownListenFileSercive.class);
        starter.setAction(dowmType);
        starter.putExtra("bean", listenAudioBean);
        context.startService(starter);
    }

    /**
     * List form of startAction, for TYPE_DOWN_LIST and TYPE_DOWN_CANNEL_LIST, which read the same
     * "bean" key as a parcelable list.
     */
    public static void startActionList(Context context, String dowmType, ArrayList<ListenAudioBean> listenAudioBeans) {
        Intent starter = new Intent(context, DownListenFileSercive.class);
        starter.setAction(dowmType);
        starter.putParcelableArrayListExtra("bean", listenAudioBeans);
        context.startService(starter);
    }

}
