/*
 * Builds its header and list in code. setData turns each chapter into a ListenAudioBean for the
 * chosen voice and marks it downloaded when its file exists. Taps send start or cancel requests to
 * DownListenFileSercive and mark rows as downloading at once; the service's later reports come
 * back through updataView and are matched by _id. refresh keeps the header label and the rows in
 * step with the downstate values 0 not downloaded, 1 downloaded, 2 downloading.
 */
package com.pelsavo.novel.customview.book.listen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.service.DownListenFileSercive;
import com.pelsavo.novel.utils.listen.ListenConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapter audio download list for one voice. A row starts or cancels its chapter's download;
 * the header queues or cancels all. The keys (book id + chapter number + voice id) are the ones
 * PlayService plays from, so a downloaded chapter plays from its file.
 */
public class DownAudioListView extends LinearLayout {
    private final ArrayList<ListenAudioBean> audios = new ArrayList<>();
    private final TextView allTv;
    private final AudioAdapter adapter = new AudioAdapter();
    private ButtomDialogView buttomDialogView;

    public DownAudioListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.listen_text));
        int pad = dp(14);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(pad, pad, pad, pad);
        TextView titleTv = text("听书下载", R.color.listen_dialog_text);
        // Zero width with weight 1 lets the title take all the space left of the header button.
        header.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        allTv = text("全部下载", R.color.listen_accent);
        allTv.setOnClickListener(v -> onAllClick());
        header.addView(allTv);
        addView(header);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // The adapter's positions index audios directly, so position here is the same row the
        // adapter drew.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(audios.get(position)));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(360)));
    }

    public void setButtomDialogView(ButtomDialogView buttomDialogView) {
        this.buttomDialogView = buttomDialogView;
    }

    public void setData(String bookId, List<BookChapterBean> chapters, TimbreItemBean timbre) {
        audios.clear();
        String timbreId = "" + timbre.getId();
        for (BookChapterBean chapter : chapters) {
            ListenAudioBean audio = new ListenAudioBean();
            // Parts are joined with no separator, e.g. book "b1", chapter 12 and voice "3" give
            // "b1" + "12" + "3" = "b1123".
            audio.set_id(bookId + chapter.getChapter_num() + timbreId);
            audio.setTitle(chapter.getTitle());
            audio.setBookId(bookId);
            audio.setTimbre_id(timbreId);
            audio.setChapter_num(chapter.getChapter_num());
            // Size and duration text come from ListenConstant, computed from the chapter's word
            // count and the voice id.
            audio.setSize(ListenConstant.getAudioSize(chapter.getWords(), timbreId));
            audio.setLongtime(ListenConstant.getAudioTime(chapter.getWords(), timbreId));
            // An existing file at this key's audio path marks the row 1; otherwise it is 0, even
            // if the service is still fetching that file.
            audio.setDownstate(new File(FileUtils.getAudioPath(bookId, audio.get_id())).exists() ? 1 : 0);
            audios.add(audio);
        }
        refresh();
    }

    /**
     * A progress or state change posted by DownListenFileSercive.
     */
    public void updataView(ListenAudioBean bean) {
        // indexOf uses ListenAudioBean.equals, so a service copy with the same _id finds its row;
        // reports for chapters not in this list are ignored.
        int index = audios.indexOf(bean);
        if (index >= 0) {
            audios.get(index).setDownstate(bean.getDownstate());
            audios.get(index).setDownPross(bean.getDownPross());
            refresh();
        }
    }

    private void onItemClick(ListenAudioBean audio) {
        // A downloading row cancels on tap; a downloaded row (1) does nothing.
        if (audio.getDownstate() == 2) {
            DownListenFileSercive.startAction(getContext(), "TYPE_DOWN_CANNEL_ONE", audio);
        } else if (audio.getDownstate() == 0) {
            // Marked as downloading before the service call, so the row shows "0%" at once.
            audio.setDownstate(2);
            audio.setDownPross(0);
            refresh();
            DownListenFileSercive.startAction(getContext(), "TYPE_DOWN_ONE", audio);
        }
    }

    private void onAllClick() {
        ArrayList<ListenAudioBean> downloading = byState(2);
        // If any row is downloading, the header cancels only those rows and queues nothing; only
        // when none is downloading does it queue every row in state 0.
        if (downloading.size() > 0) {
            DownListenFileSercive.startActionList(getContext(), "TYPE_DOWN_CANNEL_LIST", downloading);
            return;
        }
        ArrayList<ListenAudioBean> waiting = byState(0);
        if (waiting.size() > 0) {
            for (ListenAudioBean audio : waiting) {
                audio.setDownstate(2);
                audio.setDownPross(0);
            }
            refresh();
            DownListenFileSercive.startActionList(getContext(), "TYPE_DOWN_LIST", waiting);
        }
    }

    private ArrayList<ListenAudioBean> byState(int state) {
        ArrayList<ListenAudioBean> list = new ArrayList<>();
        for (ListenAudioBean audio : audios) {
            if (audio.getDownstate() == state) list.add(audio);
        }
        return list;
    }

    private void refresh() {
        // Any row in state 2 turns the header into a cancel-all button.
        allTv.setText(byState(2).size() > 0 ? "全部取消" : "全部下载");
        adapter.notifyDataSetChanged();
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(15);
        tv.setTextColor(getResources().getColor(color));
        return tv;
    }

    private int dp(int dp) {
        // Truncates toward zero, e.g. 14 dp at density 2.75 gives 38.5, stored as 38 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private class AudioAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return audios.size();
        }

        @Override
        public Object getItem(int position) {
            return audios.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already has its two TextViews, so only their texts are set below.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(14), dp(12), dp(14), dp(12));
                row.addView(text("", R.color.listen_dialog_text), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                row.addView(text("", R.color.listen_dialog_text_sub));
            }
            ListenAudioBean audio = audios.get(position);
            ((TextView) row.getChildAt(0)).setText(audio.getTitle());
            String state;
            if (audio.getDownstate() == 1) {
                state = "已下载";
            } else if (audio.getDownstate() == 2) {
                // Shows the service's percent, e.g. downPross 40 shows "40%".
                state = audio.getDownPross() + "%";
            } else {
                state = "下载 " + audio.getSize();
            }
            ((TextView) row.getChildAt(1)).setText(state);
            return row;
        }
    }
}
