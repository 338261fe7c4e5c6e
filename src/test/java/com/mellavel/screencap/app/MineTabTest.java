/*
 * Robolectric tests of the Mine tab against the app's server, reached through the full launch
 * flow. mine launches through the base class, accepts the agreement, opens the third tab and waits
 * for the update request. Tests then tap rows, build the activities that the resulting intents
 * name, and check toasts, dialogs, the clipboard, shown texts and what the server records. Tests
 * that need different server answers call server.serve before launching or resuming, and
 * resumeMain replays pause and resume so the tab asks the server again.
 */
package com.mellavel.screencap.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mellavel.screencap.app.activity.AccountManageActivity;
import com.mellavel.screencap.app.activity.FeedBackActivity;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.SoundSettingActivity;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.mellavel.screencap.app.fragment.MineFragment;
import com.mellavel.screencap.app.fragment.SearchFragment;
import com.welsalia.common.module.update.UpdateDialog;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, from the launcher (agreement accepted) through the main screen, against the
 * app's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {

    /**
     * Kept so that resumeMain can drive the same activity's lifecycle after mine returns.
     */
    private ActivityController<MainActivity> main;

    /**
     * Launcher → agree → main screen → Mine tab; [token]: a session a former login stored, or null.
     */
    private MainActivity mine(String token) {
        main = launchAndAgree(token);
        main.get().findViewById(R.id.tab_layout3).performClick();
        // Waiting for this request ensures the tab has made its startup calls before a test
        // inspects the page.
        waitUntil("the update info loaded", () -> server.requests().contains("GET /api/app/ad_op/new_update"));
        return main.get();
    }

    private void resumeMain() {
        // Pausing and then resuming replays the lifecycle step that makes the page ask the server
        // again, which the checks after each resume depend on.
        main.pause().resume();
    }

    private static void nextTap() {
        // Moves both the looper's virtual clock and real time forward by 400 ms, more than the 300
        // ms window in which a repeated tap is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The latest toast's text, once the main looper has shown it.
     */
    private static String toast() {
        // Toasts are posted, so the looper runs first; otherwise the previous toast would still be
        // the latest.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.toast();
    }

    private static boolean shows(Activity activity, String text) {
        return Screens.texts(activity).contains(text);
    }

    private static Intent tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Idling lets the click's posted work start its activity before the intent is read; the
        // result is null if nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    // 1. Mine page state

    @Test
    public void storedSessionShowsUserAndMembershipFromServerRefreshedOnResume() {
        MainActivity main = mine("token-member");
        // The user's name comes from the server's answer on another thread, so the test polls with
        // waitUntil instead of a fixed wait.
        waitUntil("the user shown", () -> shows(main, "录屏达人"));
        assertTrue(shows(main, "(2027-12-31到期)"));
        assertTrue(shows(main, "您已开通会员"));
        assertTrue("online: the VIP row shows", main.findViewById(R.id.layout_member).isShown());

        // Counts the profile requests so far; the resume must raise this count, which shows the
        // page asked again instead of reusing the first answer.
        long asked = server.requests().stream().filter("GET /api/auth/app/info"::equals).count();
        resumeMain();
        waitUntil("asked again on resume",
                () -> server.requests().stream().filter("GET /api/auth/app/info"::equals).count() > asked);
    }

    @Test
    public void loggedOutOrRefusedSessionShowsLoginPromptAndNoVipRowInReview() throws Exception {
        // Called before mine so that the launch's options request already gets the in-review
        // answer.
        server.serve("ad_options.json", "ad_options_auditing.json");
        MainActivity main = mine("token-ended");
        // The server refuses this token with 401, which is expected to clear the session and bring
        // back the login prompt.
        waitUntil("401 logs the page out", () -> shows(main, "立即登录"));
        assertFalse("in review: no VIP row", main.findViewById(R.id.layout_member).isShown());

        // The account row needs a login; when logged out it only shows a toast and starts nothing.
        main.findViewById(R.id.layout_item_08).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // 2. Feedback

    @Test
    public void feedbackReachesServerAndCloses() {
        // mine(null) stores no session, so feedback must work while logged out.
        Intent intent = tap(mine(null), R.id.layout_item_05);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edit_feedback_cont)).setText("录屏没有声音");
        page.findViewById(R.id.tv_submit).performClick();
        // The page closes after the server answers on another thread, so waitUntil polls for it.
        waitUntil("the page closed", page::isFinishing);
        assertEquals("提交成功,感谢您的意见！", toast());
        assertEquals(1, server.feedbacks().size());
        // The server records each request body, and the content must appear in it as a JSON field.
        assertTrue(server.feedbacks().get(0).contains("\"content\":\"录屏没有声音\""));
    }

    @Test
    public void feedbackRefusesEmptyContentAndMalformedPhone() {
        Intent intent = tap(mine(null), R.id.layout_item_05);
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        EditText content = page.findViewById(R.id.edit_feedback_cont);
        EditText phone = page.findViewById(R.id.edit_phone);

        // Three spaces are refused like an empty field.
        content.setText("   ");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("提交反馈内容不能为空", toast());

        nextTap(); // xUtils drops a tap within 300 ms of the last
        content.setText("建议");
        // Five digits fail the phone check, so the page stays open; the single recorded feedback
        // below shows nothing was sent.
        phone.setText("12345");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertFalse(page.isFinishing());

        nextTap();
        // Eleven digits starting with 13 pass, so this third tap is the only one that posts.
        phone.setText("13812345678");
        page.findViewById(R.id.tv_submit).performClick();
        waitUntil("the page closed", page::isFinishing);
        assertEquals(1, server.feedbacks().size());
        assertTrue(server.feedbacks().get(0).contains("\"phone\":\"13812345678\""));
    }

    // 3. Account

    @Test
    public void logoutEndsServerAndLocalSessionAndMinePageLogsOut() {
        MainActivity main = mine("token-free");
        // Waiting for the name ensures the session has loaded; otherwise the account row would
        // only show the not-logged-in toast.
        waitUntil("the user shown", () -> shows(main, "新用户"));
        Intent intent = tap(main, R.id.layout_item_08);
        assertEquals(AccountManageActivity.class.getName(), intent.getComponent().getClassName());
        AccountManageActivity page = Robolectric.buildActivity(AccountManageActivity.class, intent).setup().get();
        page.findViewById(R.id.layout_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is the page's only fragment, so index 0 finds it.
        Dialog ask = ((DialogFragment) page.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("是否确认退出当前账号？", ((TextView) ask.findViewById(R.id.tv_show_msg)).getText().toString());
        ask.findViewById(R.id.tv_sure).performClick();
        // The toast and the page closing happen on the tap itself; the server ends the session
        // later, which is checked below.
        assertEquals("已退出登录", toast());
        assertTrue(page.isFinishing());

        waitUntil("the server ended the session", () -> !server.hasSession("token-free"));
        // The main screen was paused under the account page; resuming it makes the Mine tab reload
        // and show the logged-out state.
        resumeMain();
        waitUntil("logged out", () -> shows(main, "立即登录"));
        assertFalse(shows(main, "新用户"));
    }

    // 4. Update check

    @Test
    public void updateSaysUpToDateForSameVersionAndShowsDialogForNewer() {
        MainActivity main = mine(null);
        main.findViewById(R.id.layout_item_09).performClick();
        // The default update answer carries the app's own version, so the row reports the app as
        // current and opens no dialog.
        assertEquals("当前已是最新版本", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // From here on a newer version is served; resuming makes the tab fetch it, and the wait
        // watches the view model because the row shows no change.
        server.serve("update.json", "update_newer.json");
        resumeMain();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MineFragment");
        waitUntil("the newer version known", () -> Boolean.TRUE.equals(mine.getViewModel().hasNewVersion().getValue()));
        main.findViewById(R.id.layout_item_09).performClick();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.updateContent)).getText().toString().contains("录屏更流畅"));

        // No app store here, so 立即更新 downloads; the server has no such file and the buttons come back.
        View now = dialog.findViewById(R.id.updateConfirm);
        now.performClick();
        // Checked right after the click: the buttons are disabled before any network answer
        // arrives.
        assertFalse(now.isEnabled());
        waitUntil("the failed download gives the buttons back", () -> now.isEnabled() && dialog.findViewById(R.id.updateCancel).isEnabled());
    }

    // 5. Log in

    @Test
    public void loginAsksForAgreementThenEndsInInstallWeChat() {
        Intent intent = tap(mine(null), R.id.layout_user_info);
        assertEquals(WeChatLoginActivity.class.getName(), intent.getComponent().getClassName());
        WeChatLoginActivity page = Robolectric.buildActivity(WeChatLoginActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_login_wechat).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Agreeing goes on to the login attempt; with no WeChat app installed on the test device,
        // the page shows a toast and closes with RESULT_CANCELED.
        agreement.findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agreement.isShowing());
        assertEquals("请先安装应用", toast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    // 6. Contact; 7. agreement and policy; 8. item 1

    @Test
    public void rowsCopyContactEmailAndOpenTheirPages() {
        MainActivity main = mine(null);
        main.findViewById(R.id.layout_item_04).performClick();
        // Row 4 copies the contact email to the clipboard instead of starting a page.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@screencap.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制邮箱地址", toast());

        // tap reads each started intent as soon as its row is tapped, so every row's intent is
        // checked on its own.
        Intent policy = tap(main, R.id.layout_item_06);
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertTrue(policy.getStringExtra("link").contains("privacy_policy"));
        Intent agreement = tap(main, R.id.layout_item_07);
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("link").contains("user_agreement"));
        assertEquals(SoundSettingActivity.class.getName(), tap(main, R.id.layout_item_01).getComponent().getClassName());
    }

    // 9. Search

    @Test
    public void searchOpensServersSearchUrlAndRefusesEmptyKeyword() {
        // mine runs only for its setup, such as the agreement starting Koin; the search fragment
        // is then hosted in a plain FragmentActivity.
        mine(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment immediately, so its views can be looked up on the next
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        EditText keyword = host.findViewById(R.id.edit_search_text);
        View search = host.findViewById(R.id.tv_search);

        // A single space counts as an empty keyword and starts nothing.
        keyword.setText(" ");
        search.performClick();
        assertEquals("搜索内容不能为空!~", toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        keyword.setText("录屏");
        search.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The keyword is percent-encoded as UTF-8 and appended after search?q= to the server's
        // base address.
        assertEquals(server.address() + "search?q=%E5%BD%95%E5%B1%8F", web.getStringExtra("link"));
    }
}
