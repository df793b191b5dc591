/*
 * Checks the splash of a first start, with WIZARD_COMPLETE "false", by running the main looper in
 * two steps. At 1900 ms no screen has started, and by 2100 ms the intro for the screen size has.
 * The qualifiers give a phone-sized or tablet-sized configuration, and the class name of the
 * started intent shows which intro was chosen. The last test takes the promotion layout out of its
 * parent and checks that its pages no longer turn.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;
import com.welvavik.widget.HuPromotionLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A first start shows the splash, then after 2 s the phone or the tablet intro and its promotion. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static String introAfterSplash() {
        TestHost.settings().setValue("WIZARD_COMPLETE", "false");
        HuRemoteAppMainActivity splash = Robolectric.buildActivity(HuRemoteAppMainActivity.class).setup().get();
        // Splitting the idle at 1900 and 2100 ms brackets the 2 s delay. A single 2100 ms idle
        // would also pass if the intro started too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void phoneOpensPhoneIntro() {
        assertEquals(HuRemoteMobileIntroActivity.class.getName(), introAfterSplash());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletOpensTabletIntro() {
        assertEquals(HuRemoteIntroActivity.class.getName(), introAfterSplash());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void introPromotionStopsOnceItLeavesTheScreen() throws Exception {
        TestHost.settings();
        Activity intro = Robolectric.buildActivity(HuRemoteMobileIntroActivity.class).setup().get();
        ViewAnimator pages = intro.findViewById(R.id.remoteapp_intro_promotion_pages);
        View promotion = pages;
        // Walks up the parents from the pages to the enclosing HuPromotionLayout, so the pages
        // must sit inside one.
        while (!(promotion instanceof HuPromotionLayout)) {
            promotion = (View) promotion.getParent();
        }
        ((ViewGroup) promotion.getParent()).removeView(promotion);
        // A real 3.6 s wait followed by idle() lets a page-turn timer fire and post its work. The
        // displayed child staying at 0 shows that none did.
        Thread.sleep(3600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page turns after 3 s", 0, pages.getDisplayedChild());
    }
}
