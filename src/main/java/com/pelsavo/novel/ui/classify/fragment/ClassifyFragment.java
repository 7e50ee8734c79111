/*
 * Top-level classify page: loads the channels through ClassifyPrecenter and shows one
 * ClassifyChannelFragment per channel in a ViewPager2, with a ClassSlidTabLayout above it. The
 * pages are built once; later channel responses are ignored. The pager's page-change callback
 * keeps the tab highlight in step, and the search icon opens IntentUtils.jumpWeb with argument 1.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.customview.ClassSlidTabLayout;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;
import com.pelsavo.novel.utils.other.IntentUtils;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyView;
import app.ui.adapter.FragmentStateListAdapter;

import java.util.ArrayList;

@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyFragment extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView, View.OnClickListener {
    @BindView(R.id.classify_tab_layout) public ClassSlidTabLayout mTabLayout;
    @BindView(R.id.classify_vp) public ViewPager2 vp ;
    /**
     * The page list handed to the pager adapter. onChannelsLoaded fills it only once.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_layout;
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyFragment.class;
    }

    @Override
    public void setupViews() {
        mTabLayout = findView(R.id.classify_tab_layout);
        vp = findView(R.id.classify_vp);
        findView(R.id.classify_search_iv).setOnClickListener(this);
        vp.setAdapter(new FragmentStateListAdapter(this, fragments));
        // The tab layout is linked before any pages exist; setTitles gives it labels once the
        // channels arrive.
        mTabLayout.setViewPager(vp);
        mTabLayout.setColor(getResources().getColor(R.color.ff293a), getResources().getColor(R.color.c2b3138));
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.selected(position);
            }
        });
        showLoading();
        getPresenter().loadChannels();
    }

    @Override
    public void onChannelsLoaded(ArrayList<HomeChannelBean> channels) {
        showContent();
        // Returning when pages exist prevents duplicate tabs if channels load twice. A null list
        // leaves the pager empty, although the loading view is already hidden.
        if (fragments.size() > 0 || channels == null) return;
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // getVal supplies the tab title and getKey the channel that each page loads.
            titles.add(channels.get(i).getVal());
            fragments.add(ClassifyChannelFragment.newInstance(channels.get(i).getKey()));
        }
        vp.getAdapter().notifyDataSetChanged();
        mTabLayout.setTitles(titles);
    }

    @Override
    public void onClassifyLoaded(ArrayList<ClassifyTypeBean> types) {
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A retry view is offered only while no channel pages exist.
        if (fragments.size() == 0) {
            showErrorView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    showLoading();
                    getPresenter().loadChannels();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.classify_search_iv) {
            IntentUtils.jumpWeb(getContext(), 1);
        }
    }
}
