/*
 * Drives the VIP purchase pages, the welcome guide and the WeChat pay entry activity through real
 * clicks. Each test checks what the screens show through Screens and what the server field
 * recorded. Most tests begin with start, which reaches the main screen through the inherited
 * launchAndAgree. vipPage continues from there through the Mine tab to the VIP page. Asynchronous
 * results are awaited with waitUntil. After clicks whose effect is posted, tests idle the main
 * looper before checking.
 */
package com.mellavel.screencap.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.screencap.app.activity.GuideActivity;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.MemberDetailActivity;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.mellavel.screencap.app.dialog.WaiverOfferDialog;
import com.mellavel.screencap.app.fragment.vip.VipFragment;
import com.mellavel.screencap.app.wxapi.WXPayEntryActivity;
import com.welsalia.base.util.FragmentHostActivity;
import com.welsalia.common.AppCore;
import com.welsalia.common.data.bean.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP pages, payment and the welcome guide, from the launcher (agreement accepted) against the
 * app's server stand-in, where every order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends AppTestBase {

    /** Launcher → agree → main screen; [token]: a session a former login stored, or null. */
    private MainActivity start(String token) {
        // The token is passed to launchAndAgree. null means no stored session; the paying tests
        // pass one so that a user can be read.
        return launchAndAgree(token).get();
    }

    /** Main screen → Mine tab → the VIP row → the VIP page with its goods. */
    private FragmentActivity vipPage(String token) {
        MainActivity main = start(token);
        main.findViewById(R.id.tab_layout3).performClick();
        // The row is waited for rather than checked at once, because it appears only after the
        // tab's content is ready.
        waitUntil("the VIP row shows", () -> main.findViewById(R.id.layout_member).isShown());
        main.findViewById(R.id.layout_member).performClick();
        // Under Robolectric the click only records the intent. The page is then built from that
        // intent by hand, after asserting that it targets the generic fragment host.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
        // Waiting for three bound item views makes sure the adapter holds the goods before prices
        // and discounts are read.
        waitUntil("the goods shown", () -> goods(page).getChildCount() == 3);
        return page;
    }

    private static RecyclerView goods(Activity page) {
        return page.findViewById(R.id.recyclerGoodsView);
    }

    private static VipFragment vip(FragmentActivity page) {
        // The host is assumed to hold the VipFragment as its first fragment; if it does not, the
        // cast or get throws.
        return (VipFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    private static boolean shows(Activity activity, String text) {
        // Only a whole shown text matches, not a substring.
        return Screens.texts(activity).contains(text);
    }

    // 1. The VIP page from the Mine tab

    @Test
    public void mineVipRowOpensVipPageWithGoodsTipAndPayChannelsHeaderCloses() {
        FragmentActivity page = vipPage(null);
        VipFragment fragment = vip(page);
        // The page was opened from the Mine tab, not the guide, so guide mode is off and the
        // header only closes the page.
        assertFalse(fragment.getViewModel().getGuide());
        assertTrue(shows(page, "年度会员"));
        assertTrue(shows(page, "68.0"));
        // With nothing clicked, the goods chosen on entry decide the discount text.
        assertTrue("the recommended one is chosen: its discount", shows(page, "已优惠60.0元"));
        assertEquals(PayChannel.WEPAY, fragment.getViewModel().getOPayChannel().getValue());

        page.findViewById(R.id.layout_ali_pay).performClick();
        // The channel update is posted, so the looper is idled before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayChannel.ALIPAY, fragment.getViewModel().getOPayChannel().getValue());
        goods(page).getChildAt(0).performClick();
        // Choosing the first goods item changes the discount shown from 60.0 to 6.0.
        assertTrue(shows(page, "已优惠6.0元"));

        page.findViewById(R.id.header_layout).performClick();
        assertTrue(page.isFinishing());
        assertNull("not from the guide: no main screen", shadowOf(page).getNextStartedActivity());
    }

    // 2. Pay on the VIP page; an unpaid order gives no VIP

    @Test
    public void payMakesAnOrderOfTheChosenGoodsButUnpaidOrdersGiveNoVip() {
        FragmentActivity page = vipPage("token-free");
        // The stored token lets a user load, and paying needs one.
        waitUntil("the user read", () -> AppCore.INSTANCE.getUser(page) != null);
        page.findViewById(R.id.tv_sure_money).performClick();
        // Screens.toast stays null until a toast appears, so this waits for the first payment
        // attempt to end.
        waitUntil("WeChat ends", () -> Screens.toast() != null);
        assertEquals("WeChat isn't installed", "请先安装微信", Screens.toast());

        page.findViewById(R.id.layout_ali_pay).performClick();
        page.findViewById(R.id.tv_sure_money).performClick();
        waitUntil("Alipay ends", () -> "支付未完成".equals(Screens.toast()));

        // Each attempt made one order, in click order. The second names goods 102, the one chosen
        // on entry since no goods were clicked.
        assertEquals(2, server.orders().size());
        assertEquals("wx", server.orders().get(0).channel);
        assertEquals("alipay", server.orders().get(1).channel);
        assertTrue(server.orders().get(1).request.contains("\"goodId\":\"102\""));
        assertFalse(server.orders().get(1).isPaid());
        assertFalse(shows(page, "开通成功"));
        // An unfinished payment never asks the server for the transaction result, and the user's
        // status stays non-VIP.
        assertFalse(server.requests().contains("GET /api/app/pay/alipay/transactions/query"));
        assertFalse("no VIP", AppCore.INSTANCE.getUser(page).getMStatus());
    }

    // 3. The other VIP page

    @Test
    public void memberDetailShowsChannelGoodsPaysUnpaidAndAsksBeforeLeaving() {
        start("token-free");
        // The detail page is built directly with no intent. start is called only to set up the app
        // and session.
        FragmentActivity page = Robolectric.buildActivity(MemberDetailActivity.class).setup().get();
        TextView price = page.findViewById(R.id.tv_pay_money);
        waitUntil("the goods shown", () -> "68.0".equals(price.getText().toString()));
        // The request path carries the goods group for the default channel; the unlisted-channel
        // test expects a different group.
        assertTrue(server.requests().contains("GET /api/app/goods/group/1635836157331865602/not"));
        assertEquals("已优惠60.0元", ((TextView) page.findViewById(R.id.tv_discount_price)).getText().toString());
        // The countdown may already have ticked once by the time texts are read, so either value
        // passes.
        assertTrue("the chosen one counts down", shows(page, "10:00") || shows(page, "09:59"));

        // Choosing the first goods item sets the price to 12.0, and the later order names goods
        // 101.
        goods(page).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12.0", price.getText().toString());
        page.findViewById(R.id.layout_ali_pay).performClick();
        page.findViewById(R.id.tv_sure_money).performClick();
        waitUntil("paying ends", () -> "已取消支付".equals(Screens.toast()));
        assertTrue(server.orders().get(0).request.contains("\"goodId\":\"101\""));
        // A cancelled payment leaves the page open.
        assertFalse(page.isFinishing());

        page.findViewById(R.id.tv_app_privacy).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The policy link opens the web page with its title passed as the "title" extra.
        assertEquals("会员服务政策", web.getStringExtra("title"));

        // The back key is sent through onKeyDown, which shows the waiver dialog. Idling lets the
        // dialog fragment commit and show.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel keeps the page open; a second back press and then the confirm button finish it.
        waiver(page).getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        waiver(page).getDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first WaiverOfferDialog whose dialog is showing, and throws AssertionError,
     * failing the test with a message, when there is none.
     */
    private static DialogFragment waiver(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaiverOfferDialog && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no WaiverOfferDialog");
    }

    @Test
    public void unlistedChannelFallsBackToTheTestGoodsGroup() throws Exception {
        start(null);
        // Robolectric's mutable package info lets the test change the installed app's metadata. It
        // is changed after start, so only the detail page created afterwards reads the new
        // channel.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData.putString("UMENG_CHANNEL", "unlisted");
        FragmentActivity page = Robolectric.buildActivity(MemberDetailActivity.class).setup().get();
        // The channel value is not in the app's list, so the page must ask for the other goods
        // group and not the default channel's one.
        waitUntil("the goods asked", () -> server.requests().contains("GET /api/app/goods/group/1635828763348533250/not"));
        assertFalse(server.requests().contains("GET /api/app/goods/group/1635836157331865602/not"));
    }

    // 4. The welcome guide (nothing opens it in this version)

    private static View button(Activity guide, int page) {
        // Pages are found by their text, not by child index, because ViewPager children are not
        // kept in page order.
        ViewGroup pager = guide.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tv_content);
            // page selects one of the three guide texts; a value outside 0 to 2 throws.
            if (text.getText().toString().equals(guide.getString(new int[]{
                    R.string.guide_content_1, R.string.guide_content_2, R.string.guide_content_3}[page]))) {
                return pager.getChildAt(i).findViewById(R.id.btn_start);
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void guideNextPagesOnThenOpensVipInGuideModeWhoseHeaderOpensMain() {
        start(null);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals("下一步", ((TextView) button(guide, 0)).getText().toString());
        // Clicking the first page's button moves the pager to item 1. By default ViewPager builds
        // only the current page and its neighbours, so page 2's button exists only after this.
        button(guide, 0).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("立即体验", ((TextView) button(guide, 2)).getText().toString());

        button(guide, 2).performClick();
        // The last button finishes the guide and opens the fragment host with the VIP page in
        // guide mode.
        assertTrue(guide.isFinishing());
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
        assertTrue(vip(page).getViewModel().getGuide());
        // In guide mode the header opens the main screen before closing, unlike the Mine-tab case.
        page.findViewById(R.id.header_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideInReviewOpensMainScreen() {
        // The server answers ad_options.json with the auditing file, and in that state the guide's
        // last button skips the VIP page and opens the main screen.
        server.serve("ad_options.json", "ad_options_auditing.json");
        start(null);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        button(guide, 2).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // 5. WeChat's pay callback

    @Test
    public void wxPayEntryHandsItsIntentToWechatAndCloses() {
        start(null);
        // The entry activity gets an empty intent and is expected to finish right after setup.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }
}
