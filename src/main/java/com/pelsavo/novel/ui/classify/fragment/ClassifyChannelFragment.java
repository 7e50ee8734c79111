/*
 * Loads one channel's classify types through ClassifyPrecenter and lists them vertically; the
 * first type is chosen as soon as the list arrives. Choosing a type marks only that entry, rebinds
 * the list, and swaps the child fragment in classify_item_lay: a rank list when the type has a
 * non-empty url, a tag grid otherwise. The channel key reaches setupViews through the "chanenll"
 * argument that newInstance writes, so instances must be built with newInstance. The channel
 * callback of the shared view interface does nothing here.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.base.holder.DelegateViewHolder;
import app.novel.core.view.classify.ClassifyView;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * One channel ("chanenll"): its classify types on the left, the chosen type's tags (or its rank
 * list when the type has a url) in the frame on the right.
 */
@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyChannelFragment  extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView {
    @BindView(R.id.classify_item_lay) public FrameLayout layout;
    @BindView(R.id.classify_type_rv) public RecyclerView mClassifyTypeRv;
    private String channel;
    /**
     * The list the type adapter is built on. Every change is followed by notifyDataSetChanged.
     */
    private ArrayList<ClassifyTypeBean> types = new ArrayList<>();

    public static ClassifyChannelFragment newInstance(String channel) {
        ClassifyChannelFragment fragment = new ClassifyChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chanenll", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_channel_layout;
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyChannelFragment.class;
    }

    @Override
    public void setupViews() {
        layout = findView(R.id.classify_item_lay);
        mClassifyTypeRv = findView(R.id.classify_type_rv);
        // getArguments is non-null only for instances made by newInstance.
        channel = getArguments().getString("chanenll");
        mClassifyTypeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mClassifyTypeRv.setAdapter(new BaseListAdapter<ClassifyTypeBean, DelegateViewHolder>(getContext(), types) {
            @Override
            public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
                return new DelegateViewHolder(inflater.inflate(R.layout.classify_type_item_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull DelegateViewHolder holder, final int position) {
                TextView tv = holder.getView(R.id.classify_type_item_tv);
                tv.setText(list.get(position).getName());
                // The selected state follows isChoose, so the selector styling shows which type is
                // current.
                tv.setSelected(list.get(position).isChoose());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(position);
                    }
                });
            }
        });
        showLoading();
        getPresenter().loadClassify(channel);
    }

    private void choose(int position) {
        // Exactly one entry ends up chosen. For example, with four types and position 2 the flags
        // become false, false, true, false.
        for (int i = 0; i < types.size(); i++) {
            types.get(i).setChoose(i == position);
        }
        mClassifyTypeRv.getAdapter().notifyDataSetChanged();
        ClassifyTypeBean type = types.get(position);
        // A null or empty url selects the tag grid, which receives the whole type bean.
        Fragment fragment = type.getUrl() != null && type.getUrl().length() > 0
                ? ClassifyRankItemFragment.newInstance(channel, type.getUrl())
                : ClassifyTagItemFragment.newInstance(channel, type);
        // replace removes the previous child fragment. commitAllowingStateLoss lets the commit go
        // through after state has been saved, although the change may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.classify_item_lay, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onChannelsLoaded(ArrayList<HomeChannelBean> channels) {
    }

    @Override
    public void onClassifyLoaded(ArrayList<ClassifyTypeBean> list) {
        showContent();
        // A null list counts as empty. With no types, choose is skipped and the frame keeps
        // whatever child it had.
        types.clear();
        if (list != null) types.addAll(list);
        mClassifyTypeRv.getAdapter().notifyDataSetChanged();
        if (types.size() > 0) choose(0);
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // The error view appears only when nothing has loaded; otherwise the current list stays on
        // screen.
        if (types.size() == 0) {
            showErrorView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    showLoading();
                    getPresenter().loadClassify(channel);
                }
            });
        }
    }
}
