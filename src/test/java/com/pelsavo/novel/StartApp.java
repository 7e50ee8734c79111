/*
 * Walks the app's launch path once under Robolectric and prints what it sees instead of asserting,
 * so the run passes unless something throws. run opens SplashActivity, taps the privacy agree
 * button if such a dialog is showing, then polls the splash for the next started activity and
 * builds MainActivity from that intent, falling back to a plain intent when the splash opened
 * something else or nothing. Pumps after each step give both the looper clock and network threads
 * time. print and collect walk the view tree depth first and keep each visible non-blank text
 * once, in the order first seen.
 */
package com.pelsavo.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelsavo.novel.ui.splash.SplashActivity;
import com.renlemex.common.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (the README's start command runs this class by name): the stub
 * server starts, MyApplication comes from the manifest, the launcher (SplashActivity) opens the
 * main screen, the main looper runs through the app's delayed steps, the texts shown are printed,
 * a screenshot PNG is written (system property start.screenshot, default <build.dir>/start-screen.png),
 * each bottom tab is tapped and one back press is made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.defaultPort());
        try {
            // The finally block stops the server even when run throws, so its port is released for
            // the next test class.
            run(server);
        } finally {
            server.stop();
        }
    }

    private void run(StubServer server) throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Twenty pumps are 2 s of splash time before its texts are printed.
        pump(20);
        print("splash screen", splash.get().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that is already dismissed, so it is only used while
        // showing.
        if (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
            // A dialog without this button is printed but left alone.
            View agree = dialog.findViewById(R.id.privacy_agree_btn);
            if (agree != null) {
                System.out.println("> tap agree");
                agree.performClick();
            }
        }
        Intent next = null;
        // Up to 100 pumps, that is 10 s of app time, waiting for the splash to start something;
        // each call takes the recorded intent off the list.
        for (int i = 0; i < 100 && next == null; i++) {
            pump(1);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            System.out.println("the launcher did not open MainActivity (next: " + next + "); opening it directly");
            next = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        // Building from the splash's own intent keeps any extras it put there.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // Sixty pumps are 6 s of app time for the main screen's delayed steps and first requests.
        pump(60);
        print("main screen", main.getWindow().getDecorView());
        screenshot(main);

        String gtoken = UserInfoHelper.getInstance().getGToken(main);
        // A null and an empty token both print as "(none)".
        System.out.println("guest token: " + (gtoken == null || gtoken.isEmpty() ? "(none)" : gtoken));
        System.out.println("events received by the stub server: " + server.events.size());

        // Tab ids and the label ids below are listed in the same order, so index i pairs each tab
        // with its label.
        int[] tabs = {R.id.main_lay1, R.id.main_lay2, R.id.main_lay5, R.id.main_lay3, R.id.main_lay4};
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        for (int i = 0; i < tabs.length; i++) {
            View tab = main.findViewById(tabs[i]);
            // A tab that is gone or invisible is skipped, and its label is not read.
            if (tab.getVisibility() != View.VISIBLE) {
                continue;
            }
            tab.performClick();
            pump(30);
            String name = ((TextView) main.findViewById(new int[]{R.id.main_tab_tv1, R.id.main_tab_tv2,
                    R.id.main_tab_tv5, R.id.main_tab_tv3, R.id.main_tab_tv4}[i])).getText().toString();
            System.out.println("> tap tab " + name + " -> page " + pager.getCurrentItem() + " ("
                    + pageName(pager) + ")");
            print("page " + name, pager);
        }

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One pump before reading the toast, then its text is printed, or "null" if none was
        // shown.
        pump(1);
        System.out.println("> back: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    private static String pageName(ViewPager pager) {
        // Any pager whose adapter is not a FragmentPagerAdapter is shown as "?".
        if (pager.getAdapter() instanceof FragmentPagerAdapter) {
            return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                    .getClass().getSimpleName();
        }
        return "?";
    }

    /**
     * Runs the main looper 100 ms of app time per step, giving network threads real time between.
     */
    private static void pump(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // The real sleep comes first in each step, so network replies can be posted before the
            // looper runs.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(String title, View root) {
        // A LinkedHashSet drops repeats and keeps first-seen order, so a text that appears in two
        // views prints once.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== " + title + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not visible cuts off its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and newlines become spaces so every text stays on the one
            // printed line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        // For a pager, only the current page's fragment view is walked instead of the pager's
        // children, which can include other pages it keeps alive.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof FragmentPagerAdapter) {
            // only the page being shown
            ViewPager pager = (ViewPager) view;
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            // getView is null when the fragment returned has no view, and then nothing from the
            // pager is printed.
            if (page != null) {
                collect(page, texts);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so an unmeasured window still
        // gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path comes from start.screenshot, else build.dir plus "/start-screen.png", else
        // "target/start-screen.png".
        File file = new File(System.getProperty("start.screenshot", System.getProperty("build.dir", "target") + "/start-screen.png"));
        // getParentFile is null for a bare file name, which is written to the working directory.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
