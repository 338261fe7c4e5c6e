package com.mellavel.screencap.app;

import androidx.lifecycle.ViewModelProvider;

import com.mellavel.screencap.server.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;

/**
 * Each test is a fresh process start: Koin, the default EventBus and the view-model factory are
 * static, so what one test started or registered is dropped before the next.
 */
public abstract class AppTestBase {

    /**
     * The app's server stand-in, before anything of the app reaches its server (see README).
     */
    @Before
    public void startAppServer() throws Exception {
        AppServer.start();
    }

    @After
    public void endProcess() throws Exception {
        GlobalContext.INSTANCE.stop();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the view-model factory keeps the first test's Application
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
