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
 * order of ivs, tvs, resids and selectorResIds; the classify tab is the fifth view (iv5, lay5).
 */
public class MainTabView extends LinearLayout implements  View.OnClickListener {
    public LottieAnimationView iv1,iv2,iv3,iv4,iv5;
    public TextView tv1,tv2,tv3,tv4,tv5;
    public LinearLayout lay1,lay2,lay3,lay4,lay5;
    public View msgview5;
    /**
     * This has an empty body, so calling it changes nothing. showRed and hideRed toggle the dot.
     */
    public void setRedviewVisiable(int visiable){
    }
    /**
     * The two icon lists must keep the same order and size as ivs, because select() indexes all
     * four lists by the same i.
     */
    public ArrayList<Integer>resids=new ArrayList<>();
    public ArrayList<Integer>selectorResIds=new ArrayList<>();

    public ArrayList<LottieAnimationView>ivs=new ArrayList<>();
    public ArrayList<TextView>tvs=new ArrayList<>();
    /**
     * These indexes must match the list positions filled in init and addImage.
     */
    public int searHomeIndex=0;
    public int bookIndex=1;
    public int classifyIndex=2;
    public int shelfIndex=3;
    public int mineIndex=4;
    public int tagsss=1;
    public  Context context;
    public MainTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    /**
     * This starts at 0, matching the select(0) call in init.
     */
    public int index=0;
    public void hideRed(){
        msgview5.setVisibility(View.GONE);
    }
    public void showRed(){
        msgview5.setVisibility(View.VISIBLE);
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
        iv1 = findViewById(R.id.main_tab_iv1);
        iv2 = findViewById(R.id.main_tab_iv2);
        iv3 = findViewById(R.id.main_tab_iv3);
        iv4 = findViewById(R.id.main_tab_iv4);
        iv5 = findViewById(R.id.main_tab_iv5);
        tv1 = findViewById(R.id.main_tab_tv1);
        tv2 = findViewById(R.id.main_tab_tv2);
        tv3 = findViewById(R.id.main_tab_tv3);
        tv4 = findViewById(R.id.main_tab_tv4);
        tv5 = findViewById(R.id.main_tab_tv5);
        lay1 = findViewById(R.id.main_lay1);
        lay2 = findViewById(R.id.main_lay2);
        lay3 = findViewById(R.id.main_lay3);
        lay4 = findViewById(R.id.main_lay4);
        lay5 = findViewById(R.id.main_lay5);
        msgview5=findViewById(R.id.main_msg_view_5);
        ivs.add(iv1);
        ivs.add(iv2);
        ivs.add(iv5);
        ivs.add(iv3);
        ivs.add(iv4);
        tvs.add(tv1);
        tvs.add(tv2);
        tvs.add(tv5);
        tvs.add(tv3);
        tvs.add(tv4);
        lay1.setOnClickListener(this);
        lay2.setOnClickListener(this);
        lay3.setOnClickListener(this);
        lay4.setOnClickListener(this);
        lay5.setOnClickListener(this);

        // This must run before select(0). Otherwise resids and selectorResIds are empty and get(i)
        // throws.
        addImage();

        if(StateHelper.isHideSearchHome(context)) {
            lay1.setVisibility(View.GONE);
        }



        // This runs from the constructor, before any listener can be set, so the listener never
        // hears this first selection.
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
            select(bookIndex);

        }else  if (view.getId() == R.id.main_lay5) {
            select(classifyIndex);

        }else  if (view.getId() == R.id.main_lay3) {
            select(shelfIndex);

        } else  if (view.getId() == R.id.main_lay4) {
            select(mineIndex);

        }

        // This runs on every tab click, including a click on the tab that is already selected.
        ShowLastTimeReadUtils.getInstance().hideView();
    }

    private void setSelect(LottieAnimationView icon, int resid, TextView label) {

        label.setTextColor(context.getResources().getColor(R.color.c2b3138));


        icon.setImageResource(resid);
    }

    private void setNoselect(LottieAnimationView icon, int resid, TextView label) {
        icon.setImageResource(resid);


        label.setTextColor(context.getResources().getColor(R.color.c989fa6));

    }

    public  void setTagggsss(int i){
        tagsss=i;
    }

public void select(int index){


        // A repeat tap on the current tab is ignored, except for tab 0. Tab 0 always redraws and
        // re-notifies the listener.
        if(this.index==index&&index!=0){
            return;
        }
        this.index=index;
    // An index outside 0 to 4 leaves every tab unselected and fires no callback.
    for(int i = 0; i<ivs.size(); i++){
        if(i==index) {
            setSelect(ivs.get(i),selectorResIds.get(i), tvs.get(i));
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
