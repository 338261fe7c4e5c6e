package com.mellavel.screencap.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.mellavel.screencap.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, with Robolectric as the host: the Application named in
 * the manifest, then the launcher activity from its intent filter. A person's taps follow: accept
 * the agreement, then each tab of the main screen. Each screen reached is printed and saved under
 * target/screens/. Run with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's server stand-in first: the app reaches it through the setting it sets.
        System.out.println("== server stand-in: " + AppServer.start().address());
        Application app = RuntimeEnvironment.getApplication();
        Installed.sign(app);
        System.out.println("== application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity matching the launcher intent; with none, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The intent names its component, as a launch from the home screen would.
        launcher.setClassName(app, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        Screens.show("1-launch", splash);

        // Taps agree on every dialog showing over the splash.
        for (android.app.Dialog dialog : Screens.dialogs(splash)) {
            dialog.findViewById(R.id.tv_btn_agree).performClick();
        }
        // Moves the main looper's clock on by 1.5 s so that a delayed start of the next screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // If the splash started nothing, next is null and the build below fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Screens.show("2-main", main);

        // The main screen's three tabs, saved as 3-tab1 to 3-tab3.
        int[] tabs = {R.id.tab_layout1, R.id.tab_layout2, R.id.tab_layout3};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Screens.show("3-tab" + (i + 1), main);
        }
    }
}
