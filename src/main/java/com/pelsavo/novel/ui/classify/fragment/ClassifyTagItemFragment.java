/*
 * Shows the tags of one classify type in a three-column grid, built straight from the type bean in
 * the arguments; the fragment makes no presenter request, so its view callbacks are empty. The
 * intent it starts carries no "type" extra, so ClassifyActivity keeps type -1 and its requests
 * carry no "type" parameter.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyListBean;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;
import com.pelsavo.novel.ui.classify.activity.ClassifyActivity;

import app.base.core.fragment.BasePresenterFragment;
import app.base.holder.DelegateViewHolder;
import app.novel.core.view.classify.ClassifyView;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * Shares ClassifyPrecenter and ClassifyView with the channel fragment. Only its RecyclerView is
 * injected. A tapped tag opens ClassifyActivity with the channel and the tag.
 */
@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyTagItemFragment  extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView{
    @BindView(R.id.classify_tag_rv) public RecyclerView recyclerView;

    public static ClassifyTagItemFragment newInstance(String channel, ClassifyTypeBean type) {
        ClassifyTagItemFragment fragment = new ClassifyTagItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chanenll", channel);
        // putSerializable requires ClassifyTypeBean to be Serializable.
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_tag_layout;
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyTagItemFragment.class;
    }

    @Override
    public void setupViews() {
        recyclerView = findView(R.id.classify_tag_rv);
        // Declared final so the click listener inside the adapter can capture it.
        final String channel = getArguments().getString("chanenll");
        ClassifyTypeBean type = (ClassifyTypeBean) getArguments().getSerializable("type");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Needs the "type" argument; without it, type is null and getList throws. Instances must
        // therefore be built with newInstance.
        recyclerView.setAdapter(new BaseListAdapter<ClassifyListBean, DelegateViewHolder>(getContext(), type.getList()) {
            @Override
            public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
                return new DelegateViewHolder(inflater.inflate(R.layout.classify_tag_item_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull DelegateViewHolder holder, final int position) {
                TextView tv = holder.getView(R.id.classify_tag_item_tv);
                tv.setText(list.get(position).getName());
                // The listener is set on the text view itself, so the tap must land on the text
                // view rather than the rest of the row.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ClassifyActivity.class);
                        intent.putExtra("chanenll", channel);
                        // The tag name is both the label and the query: ClassifyActivity reads it
                        // as "tag" and sends it with every request.
                        intent.putExtra("tag", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Empty because ClassifyView is shared with the fragments that load channels and types.
     */
    @Override
    public void onChannelsLoaded(ArrayList<HomeChannelBean> channels) {
    }

    @Override
    public void onClassifyLoaded(ArrayList<ClassifyTypeBean> types) {
    }
}
