/*
 * Shows, creates on demand or hides a text bar over the activity's content frame. It appears only
 * while PlayService has a book and is playing and the last pager page is not shown. The bar is
 * made once and reused, with its text and click target refreshed on each loadType call.
 */
package com.pelsavo.novel.utils.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.ui.book.ListenBookActivity;
import com.pelsavo.novel.utils.listen.PlayAppHelper;

/**
 * The floating "listening" bar of the main screen: shown over the book store and shelf pages while
 * a book plays; a tap opens the listen screen.
 */
public class HomeFloatHelper {
    private final Activity activity;
    private TextView floatView;

    public HomeFloatHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * pagerPosition: the page now shown; the bar is hidden on the mine page (the last one).
     */
    public void loadType(int pagerPosition) {
        PlayService service = PlayAppHelper.get().getPlayService();
        // The service is null when none is running, and then the book is null too.
        final CollBookBean book = service == null ? null : service.getCollBook();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        // The last adapter page counts as the mine page; with 4 pages, position 3 hides the bar,
        // and a missing pager or adapter never does.
        boolean isMine = pager != null && pager.getAdapter() != null && pagerPosition == pager.getAdapter().getCount() - 1;
        // The book is checked first, so isPlayingState is never called on a null service.
        if (book == null || !service.isPlayingState() || isMine) {
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }
            return;
        }
        if (floatView == null) {
            floatView = new TextView(activity);
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundResource(R.drawable.bg_home_float);
            // 10 dp in pixels; at density 3 this gives 30 px side padding, 15 px vertical padding
            // and a 240 px bottom margin.
            int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
            floatView.setPadding(pad, pad / 2, pad, pad / 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            params.bottomMargin = pad * 8;
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(floatView, params);
        }
        floatView.setText("正在收听：" + book.getName());
        floatView.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so a tap opens the book captured by the latest
        // call.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenBookActivity.invoke(activity, book.get_id());
            }
        });
    }
}
