/*
 * Runs the shelf tab list. refreshBooks rebuilds the shared items list from BookRepository's shelf
 * books and splices in the one loaded feed ad. It runs on resume, on BookShelfEvent and
 * RefreshEvent from EventBus, and when an ad arrives through loadView. setupViews must run first,
 * because it creates the adapter and empty label that refreshBooks uses and registers for events;
 * onDestroyView unregisters.
 */
package com.pelsavo.novel.ui.shelf.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.shelf.adapter.ShelfBookAdapter;
import com.pelsavo.novel.utils.adver.MyShelfAdUtils;
import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;

import app.base.core.fragment.BasePresenterFragment;
import lib.novel.core.event.BookShelfEvent;
import lib.novel.core.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The shelf tab: books on the shelf, newest read first, with their progress, and the feed ad.
 */
public class ShelfFragment extends BasePresenterFragment implements FeedAdCallBack {
    /** ad slot of the shelf feed ad */
    public static final int SHELF_AD_INDEX = 12;
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * First ad of the last non-empty load, kept so that every later refresh puts it back.
     */
    public DrawAdBean adBean;
    private ShelfBookAdapter adapter;
    private TextView emptyTv;

    public ShelfFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shelf_layout;
    }

    @Override
    public Class getFragmentClass() {
        return ShelfFragment.class;
    }

    @Override
    public void setupViews() {
        emptyTv = rootView.findViewById(R.id.shelf_empty_tv);
        RecyclerView rv = rootView.findViewById(R.id.shelf_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShelfBookAdapter(getContext(), items, 3);
        rv.setAdapter(adapter);
        EventBus.getDefault().register(this);
        MyShelfAdUtils.getInstance().loadViewIndex(getContext(), SHELF_AD_INDEX, 1, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBooks();
    }

    public void refreshBooks() {
        // Skips calls that come before setupViews has made the adapter, such as an early resume or
        // event.
        if (adapter == null) {
            return;
        }
        items.clear();
        items.addAll(BookRepository.getInstance().getShelfBooks());
        // The empty label follows the books alone, so it stays visible when the only row is the
        // ad.
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (adBean != null) {
            // The ad goes at row 3, or at the end if there are fewer books: with 5 books it sits
            // between the third and fourth, and with 2 books it comes after the second.
            items.add(Math.min(3, items.size()), adBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfEvent(BookShelfEvent event) {
        refreshBooks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        refreshBooks();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in setupViews, so the event handlers stop reaching this
        // fragment's views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void loadView(ArrayList<DrawAdBean> list, int adindex, String adid) {
        // A null or empty result keeps any earlier ad.
        if (list != null && !list.isEmpty()) {
            adBean = list.get(0);
            refreshBooks();
        }
    }

    @Override
    public void ad_err(int adindex, String adid, String code, String msg) {
    }

    @Override
    public void ad_show(int adindex, String adid) {
    }

    @Override
    public void ad_click(int adindex, String adid, int position) {
    }

    @Override
    public void ad_click2(int adindex, String adid, int position) {
    }
}
