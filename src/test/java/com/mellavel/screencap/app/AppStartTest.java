/*
 * Robolectric tests that drive the splash and main screens through their real views. Each test
 * launches an activity, taps controls, advances the main looper's virtual clock with wait, and
 * checks started intents, saved preferences, Koin's global context and which tab fragment is on
 * screen. launch and agreement find the splash and its dialog, and visible decides whether a tab's
 * fragment is shown.
 */
package com.mellavel.screencap.app;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.SplashActivity;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.dialog.AgreementDialog;
import com.mellavel.screencap.app.fragment.HomeFragment;
import com.mellavel.screencap.app.fragment.MineFragment;
import com.mellavel.screencap.app.fragment.ScreencapManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: launch, the agreement, the main screen and its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    /**
     * setup runs create, start and resume, so whatever the splash shows on start is present when
     * the test looks.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AgreementDialog agreement(Activity splash) {
        for (Fragment f : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            // Only a dialog that is actually showing counts; null means no agreement is on screen,
            // which is what a later launch expects.
            if (f instanceof AgreementDialog && ((AgreementDialog) f).getDialog().isShowing()) {
                return (AgreementDialog) f;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchAgreeSavesFlagStartsLibrariesAndOpensMainAfterDelay() {
        Activity splash = launch();
        AgreementDialog dialog = agreement(splash);
        assertNotNull("the agreement shows on the first launch", dialog);
        // Before agreeing, Koin has not been started.
        assertNull(GlobalContext.INSTANCE.getOrNull());

        dialog.getDialog().findViewById(R.id.tv_btn_agree).performClick();
        assertTrue(MySharedPreferencesMgr.getBoolean("agreement_flag", false));
        assertNotNull("initInfo started Koin", GlobalContext.INSTANCE.getOrNull());
        // The main screen opens 1500 ms after agreeing: at 1400 ms nothing has started, and 100 ms
        // more reaches it. peek leaves the intent queued for getNextStartedActivity below.
        wait(1400);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        wait(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchCancelClosesWithoutMainScreen() {
        Activity splash = launch();
        agreement(splash).getDialog().findViewById(R.id.tv_btn_cancel).performClick();
        // Two seconds is longer than the 1500 ms navigation delay, so a cancel that had scheduled
        // the main screen would show here.
        wait(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(MySharedPreferencesMgr.getBoolean("agreement_flag", false));
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Setting the flag before launch makes this a later launch, in which the splash skips the
        // dialog.
        MySharedPreferencesMgr.setBoolean("agreement_flag", true);
        Activity splash = launch();
        assertNull(agreement(splash));
        wait(1500);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenWebPagesWithTitleAndLink() {
        Activity splash = launch();
        TextView text = agreement(splash).getDialog().findViewById(R.id.tv_show_agree_01);
        Spanned spanned = (Spanned) text.getText();
        // Each row holds the linked text, the page title the link passes, and a fragment the link
        // URL must contain, in the order the spans are returned.
        String[][] expected = {{"《用户协议》", "用户协议", "user_agreement"}, {"《隐私政策》", "隐私政策", "privacy_policy"}};
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            ClickableSpan span = spans[i];
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
            // Calling onClick directly has the same effect as tapping the linked text; each call
            // queues exactly one started intent, which is read right after.
            span.onClick(text);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][1], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("link").contains(expected[i][2]));
            // Building the web page from that intent checks that the title reaches the screen, not
            // only the extras.
            Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertTrue(Screens.texts(web).contains(expected[i][1]));
        }
    }

    @Test
    public void tabsShowTheirOwnScreens() {
        // MainActivity is built directly, without the splash or the agreement, so no startup delay
        // applies.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(visible(main, HomeFragment.class));
        assertTrue(main.findViewById(R.id.rl_vertical).isShown());
        // Tab fragments are tagged with their simple class names, which visible also relies on.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        home.showToast(0, "已保存");
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_msg)).getText().toString());
        assertNull("the toast's view is not put into the screen", main.findViewById(R.id.tv_show_msg));

        main.findViewById(R.id.tab_layout2).performClick();
        // wait(0) runs what the tab click posted without moving the clock.
        wait(0);
        assertFalse(visible(main, HomeFragment.class));
        assertTrue(visible(main, ScreencapManageFragment.class));
        assertTrue("no rows: the empty view", Screens.texts(main).contains("暂无内容"));

        // No tap follows the insert, so the open list must pick up the new row by itself once the
        // looper runs.
        FileBeanHelper.getInstance().insertFileBean(new FileBean("新录屏", "/sdcard/a.mp4", "1.00MB", "2026-12-13 10:00:00", 1, 0));
        wait(0);
        assertTrue("event 3001 refreshes the list", Screens.texts(main).contains("新录屏"));

        main.findViewById(R.id.tab_layout3).performClick();
        wait(0);
        assertTrue(visible(main, MineFragment.class));
        assertFalse(visible(main, ScreencapManageFragment.class));
        // No session was stored, so the Mine tab offers login.
        assertTrue("logged out", Screens.texts(main).contains("立即登录"));
    }

    private static boolean visible(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        // isVisible requires the fragment to be added, not hidden and attached; isShown also
        // requires every ancestor view to be visible.
        return fragment != null && fragment.isVisible() && fragment.getView().isShown();
    }
}
