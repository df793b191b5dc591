/*
 * Cycles the promotion pages in a loop driven by a timer. It inflates the phone or tablet layout,
 * starts the two indicator animations, and schedules a tick every 500 ms. Each tick is handed to
 * bgHandler, which counts ticks to decide when to advance the ViewAnimator and when to swap the
 * keyboard background image. Ticks stop when the view is detached.
 */
package com.welvavik.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HuPromotionLayout extends FrameLayout {

    private ViewAnimator mPromotionPages;
    private ImageView mKeyboardBgImg;
    private Timer mTimer;

    public HuPromotionLayout(Context context) {
        super(context);
        initializeView();
    }

    public HuPromotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public HuPromotionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    private void initializeView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addView(HuRemoteAppMainActivity.IS_PHONE ?
                inflater.inflate(R.layout.remoteapp_intro_promotion_contents_phone_layout, null)
                : inflater.inflate(R.layout.remoteapp_intro_promotion_contents_layout, null));


        // Both layout variants must contain these ids, and each indicator's background must be an
        // AnimationDrawable, or the casts below fail.
        mPromotionPages = (ViewAnimator) findViewById(R.id.remoteapp_intro_promotion_pages);
        ImageView indicator1 = (ImageView) findViewById(R.id.remoteapp_intro_promotion_indicator_1);
        ImageView indicator2 = (ImageView) findViewById(R.id.remoteapp_intro_promotion_indicator_2);

        TimerTask task = new TimerTask() {
            public void run() {
                bgHandler.sendEmptyMessage(0);
            }
        };
        mTimer = new Timer();
        // A tick fires every 500 ms on the timer's own thread, until the view leaves its window.
        // The handler moves the work to the thread that built the view.
        mTimer.schedule(task, 500, 500);

        ((AnimationDrawable)indicator1.getBackground()).start();
        ((AnimationDrawable)indicator2.getBackground()).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled Timer cannot be reused, and the timer is only scheduled in the constructor,
        // so a view that is reattached later stays on its current page.
        mTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before the
     * timer's first tick. mTimeCount is only touched on the handler's thread.
     */
    Handler bgHandler = new Handler() {
        private int mTimeCount = 0;
        public void handleMessage(Message msg) {
            mTimeCount++;
            // The sixth tick comes 3 s into a cycle.
            if (mTimeCount == 6) {
                mPromotionPages.showNext();
            } else if (mTimeCount > 6 && mTimeCount < 12) {


                mKeyboardBgImg = (ImageView) findViewById(R.id.remoteapp_intro_promotion_bg_03);

                // Ticks 7 to 11 alternate the image: the even ticks 8 and 10 use the first
                // drawable, and the odd ticks 7, 9 and 11 use the second.
                if (mTimeCount % 2 == 0) {
                    if (HuRemoteAppMainActivity.IS_PHONE) {
                        mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_bg_03_1);
                    } else {
                        mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_img_02_01);
                    }
                } else {
                    if (HuRemoteAppMainActivity.IS_PHONE) {
                        mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_bg_03_2);
                    } else {
                        mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_img_02_02);
                    }
                }
            } else if (mTimeCount >= 12) {
                mPromotionPages.showNext();
                mTimeCount = 0;
            }

            super.handleMessage(msg);
        }
    };
}
