/*
 * Shows a no-ad offer label, whose tap posts NoAdEvent(13) on the default EventBus, with an image
 * that slides across it to draw attention. When the view becomes visible, startNyAnima runs first;
 * onVisibilityChanged then replaces its animator with a full-width slide that restarts itself
 * after each end. The handler, the restart runnable and every stop path share the animator field,
 * so nulling that field is what stops a pending restart.
 */
package com.pelsavo.novel.customview.book.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.base.thread.HandlerManager;
import com.pelsavo.novel.R;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

import lib.novel.core.event.read.NoAdEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 无广告时间显示及控制
 */
public class NoAdBtnView extends LinearLayout {
    public Context context;
    public TextView nodataTv;
    public ImageView imageView;
    public int originalWidth;//原始宽度
    /**
     * The only live animator; the handler and the restart runnable read it when they run, so it
     * must be nulled, not only cancelled, to stop the loop.
     */
    public ObjectAnimator animator;

    public NoAdBtnView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NoAdBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public NoAdBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Measuring with 0,0 (an UNSPECIFIED spec) gives the layout's natural width before any parent
     * layout has run; originalWidth is the slide distance for the animations.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.noad_btn_view_layout, this);
        RelativeLayout relativeLayout = findViewById(R.id.ad_item_btn_lay);
        nodataTv = findViewById(R.id.ad_item_btn_tv);
        relativeLayout.measure(0, 0);
        originalWidth = relativeLayout.getMeasuredWidth();
        imageView = findViewById(R.id.ad_item_btn_iv);
        nodataTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoAdEvent(13));
            }
        });
    }

    /**
     * True only when imageView exists and is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isAnimaVisiable() {
        if (imageView != null) {
            if (imageView.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startNyAnima();
            // startNyAnima has already started its animator, so cancelling it fires that
            // animator's end listener: the image is hidden and a handler message is queued for one
            // second later, which restarts whatever animator is current by then.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            animator = ObjectAnimator.ofFloat(imageView, "translationX", 0f, originalWidth);
            animator.setDuration(700);//动画时间
            animator.start();
            // Added after start, but it still receives the end; each end posts a restart, so the
            // slide loops until the field is nulled.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    HandlerManager.getInstance().postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animator != null) {
                                animator.start();
                            }

                        }
                    });

                }
            });
        } else {
            // Nulling makes the queued handler message and any posted runnable find null and do
            // nothing.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the thread that
     * created the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (animator != null) {
                if (imageView != null) {
                    // istouch only keeps the image hidden; the current animator is restarted
                    // either way.
                    if (!istouch) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                animator.start();
            }
        }
    };

    public boolean istouch = false;

    public void setImageGone() {
        // Cancelling a started animator runs its end listener, which can queue a handler message;
        // nulling the field right after makes that message do nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setImageVisi() {

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setNoAdTime(String time) {
        // time is inserted as given, for example "30" gives 看视频免30分钟广告.
        nodataTv.setText("看视频免" + time + "分钟广告");
    }

    public void startNyAnima() {
        setImageGone();
        // The slide ends at originalWidth minus ScreenUtils.dpToPx(40); if originalWidth is 300
        // and that call returns 120, the image travels from 0 to 180 over 700 ms.
        animator = ObjectAnimator.ofFloat(imageView, "translationX", 0f, originalWidth - ScreenUtils.dpToPx(40));
        animator.setDuration(700);//动画时间
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The image is hidden now, and one second later the handler shows it again and
                // restarts the current animator.
                Message msg = new Message();
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                handler.sendMessageDelayed(msg, 1000);
            }
        });
    }

}
