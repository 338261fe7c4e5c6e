package com.mellavel.screencap.app;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.SplashActivity;
import com.mellavel.screencap.app.dialog.AgreementDialog;
import com.mellavel.screencap.app.utils.NotificationUtils;
import com.mellavel.screencap.app.utils.RecordSManage;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.mellavel.screencap.server.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a fresh process start: Koin, the default EventBus, the view-model factory and the
 * app's singletons are static, so what one test started or registered is dropped before the next.
 */
public abstract class AppTestBase {

    /**
     * The app's server stand-in (see README), started before anything of the app reaches it.
     */
    protected AppServer server;

    @Before
    public void freshProcess() throws Exception {
        server = AppServer.start();
        server.reset();
        Installed.sign(RuntimeEnvironment.getApplication());
        // Only static fields typed as the class itself are cleared, so getInstance builds a new
        // singleton bound to this test's Application. Other statics carry over.
        for (Class<?> type : new Class<?>[]{RecordSManage.class, WindowManagerHelper.class, NotificationUtils.class,
                com.mellavel.screencap.app.db.FileBeanHelper.class, com.mellavel.screencap.app.data.db.FileBeanHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void endProcess() throws Exception {
        // Koin refuses to start while a context is running, so the next test's start would fail
        // without this.
        GlobalContext.INSTANCE.stop();
        // getDefault() builds a new bus when this field is null, which drops this test's
        // subscribers and sticky events.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the view-model factory keeps the first test's Application
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // the database outlives a test: xUtils keeps it open, on the first test's file
        App.getInstance().getDbManager().dropDb();
    }

    /**
     * Launcher → agree → main screen; [token]: a session a former login stored, or null.
     */
    protected ActivityController<MainActivity> launchAndAgree(String token) {
        if (token != null) {
            // commit() writes synchronously, so the token is stored before the splash reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("ahzy_sp", Context.MODE_PRIVATE).edit()
                    .putString("token", token).commit();
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Clicks agree on any dialog found; when the flag is already set there is none and nothing
        // is clicked.
        for (Fragment f : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            if (f instanceof AgreementDialog) {
                ((AgreementDialog) f).getDialog().findViewById(R.id.tv_btn_agree).performClick();
            }
        }
        // The request runs on other threads, so idling the looper alone cannot tell when it has
        // gone out.
        waitUntil("the options loaded", () -> server.requests().contains("GET /api/app/ad_op/info"));
        // Then the splash delay of 1500 ms passes before the main screen is started.
        wait(1500);
        // Builds the main screen from the intent the splash started; if the splash started
        // nothing, this fails.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    protected static void wait(int millis) {
        // Advances the paused main looper's clock and runs the tasks due within millis, without
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until [done] holds; the server's answers come on other threads.
     */
    protected void waitUntil(String what, BooleanSupplier done) {
        // The limit is 10 seconds of real time, because the server answers on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the server had " + server.requests());
            }
            try {
                // Polls every 20 ms, giving background threads time to post their results to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
