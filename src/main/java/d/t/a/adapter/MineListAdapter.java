/*
 * Binds MineMenuItem entries into RecyclerView rows that show an optional icon, title, message,
 * description, red dot and a tinted arrow. Items come from the list held by BaseListAdapter;
 * createVH inflates each row and MineViewHolder looks up its child views once. onBindViewHolder
 * sets every property it uses on each call, because rows are recycled and would otherwise keep an
 * earlier item's state. Clicks report the bound position to an OnMenuItemClickListener, and only
 * the last row shows the bottom rectangle view.
 */
package d.t.a.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.youyuan.ff.R;

import lib.mine.data.bean.MineMenuItem;
import lib.mine.data.listener.OnMenuItemClickListener;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class MineListAdapter extends BaseListAdapter<MineMenuItem, MineListAdapter.MineViewHolder> {

  /**
   * May stay null; clicks are ignored until setListener supplies one.
   */
  public OnMenuItemClickListener listener;

  public MineListAdapter(Context context, ArrayList<MineMenuItem> items) {
    super(context, items);
  }

  @Override
  public MineViewHolder createVH(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself, while parent still supplies
    // the layout params the row is inflated with.
    return new MineViewHolder(inflater.inflate(R.layout.ff_mine_list_item_layout, parent, false));
  }

  public void setListener(OnMenuItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull MineViewHolder holder, int position) {

    MineViewHolder.getIcon(holder).setImageResource(list.get(position).getIconRes());
    // An icon resource of 0 hides the icon; any other value shows it.
    if (list.get(position).getIconRes() == 0) {
      MineViewHolder.getIcon(holder).setVisibility(View.GONE);
    } else {
      MineViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
    }
    // A row the fragment hides (visibility GONE) takes no height.
    holder.itemView.setVisibility(list.get(position).getVisibility());
    // The params are changed in place, so a recycled row that was hidden must get WRAP_CONTENT
    // back here, or it would stay at height 0.
    holder.itemView.getLayoutParams().height = list.get(position).getVisibility() == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
    MineViewHolder.getTitle(holder).setText(list.get(position).getTitle());
    // Empty text is set explicitly so a recycled row does not keep the previous item's message.
    if (TextUtils.isEmpty(list.get(position).getMessage())) {
      MineViewHolder.getMessage(holder).setText("");
    } else {
      MineViewHolder.getMessage(holder).setText(list.get(position).getMessage());
    }
    if (TextUtils.isEmpty(list.get(position).getDescription())) {
      MineViewHolder.getDescription(holder).setText("");
    } else {
      MineViewHolder.getDescription(holder).setText(list.get(position).getDescription());
    }
    // Only the value 1 shows the red dot; any other value hides it.
    if (list.get(position).getRedSpot() == 1) {
      MineViewHolder.getRedSpot(holder).setVisibility(View.VISIBLE);
    } else {
      MineViewHolder.getRedSpot(holder).setVisibility(View.GONE);
    }
    // The arrow is fetched and tinted grey on each bind; description style 2 below tints it again.
    Drawable setResource = ContextCompat.getDrawable(context, R.mipmap.qqj_mine_ic_more);
    DrawableCompat.setTint(setResource, ContextCompat.getColor(context, com.renlemex.ad.R.color.c989fa6));
    MineViewHolder.getGotoIcon(holder).setImageDrawable(setResource);
    // Style 1 colours only the description; style 2 colours the description and the arrow; any
    // other value keeps both grey. Example: style 2 first gets grey from the else branch, then the
    // next block overrides it.
    if (list.get(position).getDescriptionStyle() == 1) {
      MineViewHolder.getDescription(holder).setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.fe7033));
    } else {
      MineViewHolder.getDescription(holder).setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.c989fa6));
    }
    if (list.get(position).getDescriptionStyle() == 2) {
      MineViewHolder.getDescription(holder).setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.fe7033));
      DrawableCompat.setTint(setResource, ContextCompat.getColor(context, com.renlemex.ad.R.color.fe7033));
      MineViewHolder.getGotoIcon(holder).setImageDrawable(setResource);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // position is the value this bind received, captured by the click handler.
          listener.onItemClick(position);
        }
      }
    });
    // The divider is visible in both branches; only buttonRect depends on the row being last, e.g.
    // with 5 items only position 4 shows it.
    if (position == list.size() - 1) {
      MineViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
      MineViewHolder.getButtonRect(holder).setVisibility(View.VISIBLE);
    } else {
      MineViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
      MineViewHolder.getButtonRect(holder).setVisibility(View.GONE);
    }
  }

  /**
   * A static nested class (its static accessors need that under Java 8); it keeps no reference to
   * the adapter.
   */
  public static class MineViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public ImageView redSpot;
    public TextView message;
    public TextView description;
    public ImageView gotoIcon;
    public View divider;
    public View buttonRect;

    /**
     * Looks up the child views once per holder, so later binds reuse these references instead of
     * searching the row again.
     */
    public MineViewHolder(@NonNull View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_qqj_mine_item);
      title = itemView.findViewById(R.id.tv_qqj_mine_title);
      message = itemView.findViewById(R.id.tv_qqj_mine_msg);
      description = itemView.findViewById(R.id.tv_qqj_mine_des);
      redSpot = itemView.findViewById(R.id.iv_qqj_mine_red_spot);
      divider = itemView.findViewById(R.id.view_qqj_mine_line);
      buttonRect = itemView.findViewById(R.id.view_qqj_mine_button_rect);
      gotoIcon = itemView.findViewById(R.id.iv_qqj_mine_goto);
    }

    /**
     * Static accessors return the public fields directly; they add no checks.
     */
    public static ImageView getIcon(MineViewHolder mineViewHolder) {
      return mineViewHolder.icon;
    }

    public static TextView getTitle(MineViewHolder mineViewHolder) {
      return mineViewHolder.title;
    }

    public static TextView getMessage(MineViewHolder mineViewHolder) {
      return mineViewHolder.message;
    }

    public static TextView getDescription(MineViewHolder mineViewHolder) {
      return mineViewHolder.description;
    }

    public static ImageView getRedSpot(MineViewHolder mineViewHolder) {
      return mineViewHolder.redSpot;
    }

    public static ImageView getGotoIcon(MineViewHolder mineViewHolder) {
      return mineViewHolder.gotoIcon;
    }

    public static View getDivider(MineViewHolder mineViewHolder) {
      return mineViewHolder.divider;
    }

    public static View getButtonRect(MineViewHolder mineViewHolder) {
      return mineViewHolder.buttonRect;
    }
  }
}
