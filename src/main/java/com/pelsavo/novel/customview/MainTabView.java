/*
 * Builds the five-tab bottom bar from main_tab_layout and keeps parallel lists of icon views,
 * labels, default drawables and selected drawables. Each tap is routed to select. select records
 * the current index, switches each tab's icon and label colour between the selected and unselected
 * styles, and reports the chosen index to the listener set through setMainSelectLinster. After
 * select returns, every tap also hides the ShowLastTimeReadUtils view.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavo.novel.R;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.book.ShowLastTimeReadUtils;

import modules.novel.app.event.TabEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Bottom bar with five tabs. Index 0 to 4 maps to search-home, book, classify, shelf and mine, in the
 * order of ivs, tvs, resids and selectorResIds; the classify tab is the fifth view (main_tab_iv5, main_lay5).
 */
public class MainTabView extends LinearLayout implements  View.OnClickListener {
    public LottieAnimationView searchIv,bookIv,shelfIv,mineIv,classifyIv;
    public TextView searchTv,bookTv,shelfTv,mineTv,classifyTv;
    public LinearLayout searchLay,bookLay,shelfLay,mineLay,classifyLay;
    /**
     * The badge on the mine tab; hideRed and showRed switch it between GONE and VISIBLE.
     */
    public View mineMsgView;
    public void setRedviewVisiable(int visiable){
    }
    public ArrayList<Integer>resids=new ArrayList<>();
    public ArrayList<Integer>selectorResIds=new ArrayList<>();

    public ArrayList<LottieAnimationView>ivs=new ArrayList<>();
    public ArrayList<TextView>tvs=new ArrayList<>();
    /**
     * onClick turns each layout id into one of these indices, so changing one without reordering
     * the four lists would pair a tab with another tab's icons and label.
     */
    public int searHomeIndex=0;
    public int bookIndex=1;
    public int classifyIndex=2;
    public int shelfIndex=3;
    public int mineIndex=4;
    public int positionTag=1;
    public  Context context;
    public MainTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    /**
     * Starts at 0, the same value init passes to select, which is why select lets index 0 through
     * its repeat check.
     */
    public int index=0;
    public void hideRed(){
        mineMsgView.setVisibility(View.GONE);
    }
    public void showRed(){
        mineMsgView.setVisibility(View.VISIBLE);
    }
    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
private void addImage(){
    resids.add(R.drawable.ic_search_default);
    resids.add(R.drawable.ic_sbook_default);
    resids.add(R.drawable.ic_classify_default);
    resids.add(R.drawable.ic_shelf_default);
    resids.add(R.drawable.ic_mine_default);

    selectorResIds.add(R.drawable.ic_search_selecter);
    selectorResIds.add(R.drawable.ic_book_selecter);
    selectorResIds.add(R.drawable.ic_classify_selecter);
    selectorResIds.add(R.drawable.ic_shelf_selecter);
    selectorResIds.add(R.drawable.ic_mine_selecter);

}
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.main_tab_layout, this);
        searchIv = findViewById(R.id.main_tab_iv1);
        bookIv = findViewById(R.id.main_tab_iv2);
        shelfIv = findViewById(R.id.main_tab_iv3);
        mineIv = findViewById(R.id.main_tab_iv4);
        classifyIv = findViewById(R.id.main_tab_iv5);
        searchTv = findViewById(R.id.main_tab_tv1);
        bookTv = findViewById(R.id.main_tab_tv2);
        shelfTv = findViewById(R.id.main_tab_tv3);
        mineTv = findViewById(R.id.main_tab_tv4);
        classifyTv = findViewById(R.id.main_tab_tv5);
        searchLay = findViewById(R.id.main_lay1);
        bookLay = findViewById(R.id.main_lay2);
        shelfLay = findViewById(R.id.main_lay3);
        mineLay = findViewById(R.id.main_lay4);
        classifyLay = findViewById(R.id.main_lay5);
        mineMsgView=findViewById(R.id.main_msg_view_5);
        ivs.add(searchIv);
        ivs.add(bookIv);
        ivs.add(classifyIv);
        ivs.add(shelfIv);
        ivs.add(mineIv);
        tvs.add(searchTv);
        tvs.add(bookTv);
        tvs.add(classifyTv);
        tvs.add(shelfTv);
        tvs.add(mineTv);
        searchLay.setOnClickListener(this);
        bookLay.setOnClickListener(this);
        shelfLay.setOnClickListener(this);
        mineLay.setOnClickListener(this);
        classifyLay.setOnClickListener(this);

        // Must run before select(0) below, because select reads resids and selectorResIds by index
        // and would throw on empty lists.
        addImage();

        // Hiding only removes the search layout from view; the list entries stay, so the other
        // tabs keep their indices.
        if(StateHelper.isHideSearchHome(context)) {
            searchLay.setVisibility(View.GONE);
        }



        // index is already 0 and no listener is set yet, so this call only paints the initial
        // icons and colours.
        select(0);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.main_lay1) {
            select(searHomeIndex);
            
        }else  if (view.getId() == R.id.main_lay2) {
            // A tap on the book store while it is shown takes its feed back to the top.
            if (index == bookIndex) {
                EventBus.getDefault().post(new TabEvent(3));
            }
            // The check above has to come before this call, because select sets index to bookIndex
            // and every book tap would then look like a repeat.
            select(bookIndex);

        }else  if (view.getId() == R.id.main_lay5) {
            select(classifyIndex);

        }else  if (view.getId() == R.id.main_lay3) {
            select(shelfIndex);

        } else  if (view.getId() == R.id.main_lay4) {
            select(mineIndex);

        }

        // Runs after every handled tap, including a repeat tap that select ignores.
        ShowLastTimeReadUtils.getInstance().hideView();
    }

    /**
     * A selected tab shows its selectorResIds drawable and the c2b3138 label colour; setNoselect
     * uses resids and c989fa6.
     */
    private void setSelect(LottieAnimationView icon, int resid, TextView label) {

        label.setTextColor(context.getResources().getColor(R.color.c2b3138));


        icon.setImageResource(resid);
    }

    private void setNoselect(LottieAnimationView icon, int resid, TextView label) {
        icon.setImageResource(resid);


        label.setTextColor(context.getResources().getColor(R.color.c989fa6));

    }

    public  void setPositionTag(int i){
        positionTag=i;
    }

public void select(int index){


        // A repeat of the current index returns with no repaint and no callback, except index 0,
        // which always repaints and notifies again, so repeat taps on search-home reach the
        // listener each time.
        if(this.index==index&&index!=0){
            return;
        }
        this.index=index;
    // An index outside 0 to 4 leaves every tab unselected and fires no callback.
    for(int i = 0; i<ivs.size(); i++){
        if(i==index) {
            setSelect(ivs.get(i),selectorResIds.get(i), tvs.get(i));
            // The listener is called once per select, from inside the loop at the matching tab:
            // tabs before it are already repainted and tabs after it are not yet.
            if(mainSelectLinster!=null){
                mainSelectLinster.select(index);
            }
        }else{
            setNoselect(ivs.get(i), resids.get(i),tvs.get(i));
        }
    }
}


    public MainSelectLinster mainSelectLinster;
    public interface MainSelectLinster{
        public void select(int index);

    }
    public void setMainSelectLinster(MainSelectLinster linster){
        this.mainSelectLinster=linster;
    }
}
