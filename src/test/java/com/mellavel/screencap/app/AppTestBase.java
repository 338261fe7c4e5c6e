package com.mellavel.screencap.app;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;

/**
 * Each test is a fresh process start: Koin and the default EventBus are static, so what one test
 * started or registered is dropped before the next.
 */
public abstract class AppTestBase {

    @After
    public void endProcess() throws Exception {
        GlobalContext.INSTANCE.stop();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
