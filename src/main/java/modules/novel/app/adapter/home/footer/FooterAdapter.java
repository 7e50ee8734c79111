package modules.novel.app.adapter.home.footer;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsavo.novel.R;

import app.base.holder.DelegateViewHolder;
import app.home.adapter.SingleLayoutAdapter;

/**
 * 列表底部加载状态：1 可继续加载，2 没有更多
 */
public class FooterAdapter extends SingleLayoutAdapter {
    public int loadState = 1;

    public FooterAdapter(Context context, LayoutHelper helper, int layoutId, int itemCount, int viewType) {
        super(context, helper, layoutId, itemCount, viewType);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.loadtitle_title_tv);
        if (tv != null) tv.setText(loadState == 2 ? "没有更多了" : "上拉加载更多");
    }
}
