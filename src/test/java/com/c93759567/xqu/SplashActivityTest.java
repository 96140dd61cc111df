/*
 * Runs SplashActivity and H5Activity under Robolectric with a paused main looper, so the splash's
 * delayed step happens only when a test idles the looper. Small helpers start the splash past that
 * delay, take the next started intent, and locate the WebView. The tests check when the consent
 * dialog appears and how its links are styled. They also check how yes and no change stored
 * consent, crash reporting and navigation, and that the links and H5Activity's controls work.
 * Robolectric rebuilds the application for each test, so stored consent carries over only within
 * one test.
 */
package com.c93759567.xqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Index i pairs a title with its URL, in the order the two links are expected to appear in the
     * dialog text.
     */
    private static final String[] TITLES = {"用户协议", "隐私政策"};
    private static final String[] URLS = {Constant.USER_AGREEMENT_URL, Constant.PRIVACY_POLICY_URL};

    /**
     * Creates, starts and resumes the splash, then idles 500 ms so the dialog or the next activity
     * already exists.
     */
    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return splash;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The WebView has no id lookup here. It is taken as the last child of the root layout, so this
     * depends on H5Activity adding it last.
     */
    private static WebView webView(H5Activity h5) {
        LinearLayout root = h5.findViewById(R.id.root_layout);
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void firstStartAsksForConsentAfterTheSplashAndKeepsAsking() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing at 450 ms but a dialog at 500 ms, which brackets the splash delay between those
        // two times.
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
        assertNull(getLatestDialog());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Dialog dialog = getLatestDialog();
        dialog.onBackPressed();
        // An ACTION_UP at (-100, -100) falls outside the dialog window. The dialog still showing
        // after this and back shows it can be dismissed by neither.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -100, 0));
        assertTrue(dialog.isShowing());

        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        assertTrue(text.toString().contains("完整版《用户协议》和《隐私政策》以便了解"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            int start = text.getSpanStart(links[i]);
            assertEquals("《" + TITLES[i] + "》", text.subSequence(start, text.getSpanEnd(links[i])).toString());
            // A zero-width range at the link's first character picks the colour span laid over it.
            // 0xFF2CC972 is an opaque ARGB value.
            assertEquals(0xFF2CC972, text.getSpans(start, start, ForegroundColorSpan.class)[0].getForegroundColor());
            TextPaint paint = new TextPaint();
            paint.setUnderlineText(true);
            // The paint starts underlined, so the assertion proves that updateDrawState turns the
            // underline off.
            links[i].updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
        }
    }

    @Test
    public void backDuringTheSplashShowsNothingAfterIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy both happen before the looper runs. Idling afterwards must show no
        // dialog, so the delayed step may not act on a finished splash.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(getLatestDialog());
    }

    @Test
    public void yesStoresAcceptanceStartsBuglyAndOpensMain() {
        SplashActivity splash = start();
        // Before consent, the crash reporter does not hold the configured id, which shows Bugly
        // starts only after yes.
        assertNotEquals(Constant.BUGLY_APP_ID, CrashReport.getAppID());
        getLatestDialog().findViewById(R.id.yes).performClick();

        assertFalse(getLatestDialog().isShowing());
        // The stored value is the key string itself.
        assertEquals(Constant.PRIVACY_POLICY, MMKV.defaultMMKV().decodeString(Constant.PRIVACY_POLICY));
        assertEquals(Constant.BUGLY_APP_ID, CrashReport.getAppID());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noFinishesWithoutStoringSoTheNextStartAsksAgain() {
        SplashActivity splash = start();
        getLatestDialog().findViewById(R.id.no).performClick();

        assertFalse(getLatestDialog().isShowing());
        assertTrue(splash.isFinishing());
        // Null means the splash finished without launching any activity.
        assertNull(nextStarted());
        // Same test, same preferences, and no was never stored, so a second start shows the dialog
        // again.
        start();
        assertTrue(getLatestDialog().isShowing());
    }

    @Test
    public void startAfterAcceptanceGoesStraightToMain() {
        // MMKV must be initialised before encoding, because defaultMMKV returns the instance that
        // initialize created.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().encode(Constant.PRIVACY_POLICY, Constant.PRIVACY_POLICY);
        SplashActivity splash = start();

        assertNull(getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linksOpenTheirDocumentsInH5Activity() {
        start();
        TextView content = getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // The intent the link started carries the title and URL that H5Activity reads when it
            // is built from it.
            H5Activity h5 = Robolectric.buildActivity(H5Activity.class, nextStarted()).setup().get();
            assertEquals(TITLES[i], ((TextView) h5.findViewById(R.id.mCommonTitle)).getText().toString());
            assertEquals(URLS[i], shadowOf(webView(h5)).getLastLoadedUrl());
        }
        assertTrue(getLatestDialog().isShowing());
    }

    @Test
    public void h5ProgressHidesAtHundredAndBackCloses() {
        // H5Activity.start only needs a live context to launch from. A MainActivity serves, and
        // its intent is picked up by nextStarted.
        H5Activity.start(Robolectric.buildActivity(MainActivity.class).setup().get(), URLS[1], TITLES[1]);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, nextStarted()).setup().get();
        ProgressBar progress = h5.findViewById(R.id.progress_bar);
        WebView web = webView(h5);

        // Calls the WebChromeClient directly: 40 shows the bar at 40, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        h5.findViewById(R.id.mCommonBack).performClick();
        assertTrue(h5.isFinishing());
    }
}
