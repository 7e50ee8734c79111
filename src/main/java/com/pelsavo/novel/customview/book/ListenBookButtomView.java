/*
 * Sends the bar's button taps to a ListenControllCallBack, and picker choices to a
 * ComSelectCallBack with the chosen index: code 1 for speed, 3 for voice, 4 for chapter. The host
 * should pass chapters, voices and position through the setters before any picker opens; until
 * then the lists are empty. Speed is read from and saved to the stored float "speaking_num", so
 * the label and picker show the last saved choice even from other screens.
 */
package com.pelsavo.novel.customview.book;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.customview.dialog.listen.TimbreVipBgDialog;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.AppReadFiled;

import java.util.ArrayList;
import java.util.List;

import shared.novel.core.callback.listen.ComSelectCallBack;
import shared.novel.core.callback.listen.ListenControllCallBack;

/**
 * The listen screen's control bar: previous, back 15 s, play/pause, forward 15 s, next, and the
 * chapter list, speed and voice pickers. While listening is locked only play/pause is passed on
 * (the screen answers it with its wait message).
 */
public class ListenBookButtomView extends LinearLayout implements View.OnClickListener {
    /**
     * The order matters: the index chosen from this array is what comSelectCallBack receives with
     * code 1, so reordering it changes what callers map it to.
     */
    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private final ImageView playIv;
    private final TextView speedTv;
    private final TextView timbreTv;
    /**
     * Starts true; setCanListen(false) blocks every button except play/pause.
     */
    private boolean canListen = true;
    private List<BookChapterBean> chapters = new ArrayList<>();
    private ArrayList<TimbreItemBean> timbres = new ArrayList<>();
    private int timbreIndex;
    private int readPosition;
    private ComSelectCallBack comSelectCallBack;
    private ListenControllCallBack listenControllCallBack;

    public ListenBookButtomView(Context context) {
        this(context, null);
    }

    public ListenBookButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.listen_book_buttom_view, this, true);
        playIv = findViewById(R.id.listen_play_iv);
        speedTv = findViewById(R.id.listen_speed_tv);
        timbreTv = findViewById(R.id.listen_timbre_tv);
        playIv.setOnClickListener(this);
        findViewById(R.id.listen_prev_iv).setOnClickListener(this);
        findViewById(R.id.listen_next_iv).setOnClickListener(this);
        findViewById(R.id.listen_rewind_iv).setOnClickListener(this);
        findViewById(R.id.listen_forward_iv).setOnClickListener(this);
        findViewById(R.id.listen_menu_tv).setOnClickListener(this);
        speedTv.setOnClickListener(this);
        timbreTv.setOnClickListener(this);
        // Sets the speed label at once from the stored value, before any picker is used.
        showSpeed();
    }

    public void setCanListen(boolean canListen) {
        this.canListen = canListen;
    }

    public void setPlayImage(boolean playing) {
        playIv.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * The loading look, shown until the service reports playing or stopped.
     */
    public void setPlayLoad(boolean playing) {
        playIv.setImageResource(android.R.drawable.ic_popup_sync);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up in the chapter
     * picker.
     */
    public void setCollBookBean(CollBookBean collBook, List<BookChapterBean> chapters) {
        this.chapters = chapters;
    }

    public void setListenYinSeBeans(ArrayList<TimbreItemBean> timbres, int selected) {
        this.timbres = timbres;
        this.timbreIndex = selected;
        // An out-of-range index still becomes timbreIndex but leaves the label unchanged; for
        // example, -1 opens the voice picker with nothing checked.
        if (selected >= 0 && selected < timbres.size()) {
            timbreTv.setText(timbres.get(selected).getName());
        }
    }

    public void setReadbookPosition(int position) {
        this.readPosition = position;
    }

    public void setComSelectCallBack(ComSelectCallBack comSelectCallBack) {
        this.comSelectCallBack = comSelectCallBack;
    }

    public void setListenControllCallBack(ListenControllCallBack listenControllCallBack) {
        this.listenControllCallBack = listenControllCallBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play/pause is handled before the lock test, so it goes through even while locked and the
        // host can answer with its wait message.
        if (id == R.id.listen_play_iv) {
            if (listenControllCallBack != null) listenControllCallBack.onPlayPause();
            return;
        }
        // Every other button is dropped while locked or before a control callback is set,
        // including the three pickers, which report only to comSelectCallBack.
        if (!canListen || listenControllCallBack == null) {
            return;
        }
        if (id == R.id.listen_prev_iv) {
            listenControllCallBack.onPrevChapter();
        } else if (id == R.id.listen_next_iv) {
            listenControllCallBack.onNextChapter();
        } else if (id == R.id.listen_rewind_iv) {
            listenControllCallBack.onRewind();
        } else if (id == R.id.listen_forward_iv) {
            listenControllCallBack.onForward();
        } else if (id == R.id.listen_menu_tv) {
            showChapters();
        } else if (id == R.id.listen_speed_tv) {
            showSpeeds();
        } else if (id == R.id.listen_timbre_tv) {
            showTimbres();
        }
    }

    private void showChapters() {
        String[] titles = new String[chapters.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = chapters.get(i).getTitle();
        }
        // readPosition is an index into chapters, not a chapter_num, and marks which entry the
        // picker opens checked.
        new AlertDialog.Builder(getContext()).setTitle("目录")
                .setSingleChoiceItems(titles, readPosition, (dialog, which) -> {
                    dialog.dismiss();
                    // Stored before the callback, so a reopened picker checks the new chapter even
                    // if the host never calls setReadbookPosition.
                    readPosition = which;
                    if (comSelectCallBack != null) comSelectCallBack.call(4, which, "");
                }).show();
    }

    private void showSpeeds() {
        String[] items = new String[SPEEDS.length];
        int checked = -1;
        // Matched by exact float equality: a stored value not in SPEEDS, such as 1.1, leaves
        // checked at -1 and no item is marked.
        float speed = AppReadFiled.getInstance().getFloat(getContext(), "speaking_num");
        for (int i = 0; i < SPEEDS.length; i++) {
            items[i] = SPEEDS[i] + "x";
            if (SPEEDS[i] == speed) checked = i;
        }
        new AlertDialog.Builder(getContext()).setTitle("语速")
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Saved before showSpeed so the label reads the new value; the callback gets
                    // the index, e.g. 3 for 1.5x.
                    AppReadFiled.getInstance().savFloat(getContext(), "speaking_num", SPEEDS[which]);
                    showSpeed();
                    if (comSelectCallBack != null) comSelectCallBack.call(1, which, "");
                }).show();
    }

    private void showSpeed() {
        float speed = AppReadFiled.getInstance().getFloat(getContext(), "speaking_num");
        // A stored value of 0 or less is shown as 1.0, e.g. a stored 0 displays "语速 1.0x".
        speedTv.setText("语速 " + (speed > 0 ? speed : 1.0f) + "x");
    }

    private void showTimbres() {
        String[] names = new String[timbres.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = timbres.get(i).getName() + (timbres.get(i).getIs_vip() == 1 ? " (VIP)" : "");
        }
        new AlertDialog.Builder(getContext()).setTitle("音色")
                .setSingleChoiceItems(names, timbreIndex, (dialog, which) -> {
                    dialog.dismiss();
                    // A VIP voice is for VIP members only; others are offered the VIP page.
                    if (timbres.get(which).getIs_vip() == 1 && !UserInfoHelper.getInstance().isVip(getContext())) {
                        showVipDialog();
                        // Returns without touching timbreIndex or the label, so the previous voice
                        // stays selected whatever the dialog leads to.
                        return;
                    }
                    timbreIndex = which;
                    timbreTv.setText(timbres.get(which).getName());
                    if (comSelectCallBack != null) comSelectCallBack.call(3, which, "");
                }).show();
    }

    private void showVipDialog() {
        TimbreVipBgDialog dialog = new TimbreVipBgDialog(getContext());
        dialog.show();
        dialog.setTxt("会员音色", "开通VIP会员，即可使用该音色", "提示");
        dialog.setBtnText("开通会员");
        // A logged-in user goes to IntentUtils.jumpWeb with 5, anyone else to the login route.
        dialog.setCallBack(type -> {
            if (UserInfoHelper.getInstance().isLogin(getContext())) {
                IntentUtils.jumpWeb(getContext(), 5);
            } else {
                RouteHelper.jumpPage("/qqjlogin/login");
            }
        });
    }
}
