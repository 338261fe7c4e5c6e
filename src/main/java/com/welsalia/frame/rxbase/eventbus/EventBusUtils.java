/*
 * Static helpers over the default greenrobot EventBus. register and unregister check isRegistered
 * first, so repeated calls do nothing instead of reaching EventBus twice. Posted events must be
 * BaseEvent instances.
 */
package com.welsalia.frame.rxbase.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 是否注册了事件
     * @param subscribe
     * @return
     */
    public static boolean isRegister(Object subscribe){
        return EventBus.getDefault().isRegistered(subscribe);
    }

    /**
     * 为事件注册订阅者
     * @param subscribe
     */
    public static void register(Object subscribe){
        if(!isRegister(subscribe)){
            EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * 取消注册
     * @param subscribe
     */
    public static void unregister(Object subscribe){
        if(isRegister(subscribe)){
            EventBus.getDefault().unregister(subscribe);
        }
    }

    /**
     * 发送消息
     * @param event
     */
    public static void sendEvent(BaseEvent event){
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘滞性消息
     * @param event
     */
    public static void sendStickyEvent(BaseEvent event){
        // A sticky event of a type is kept by EventBus and delivered to subscribers that register
        // later, not only to current ones.
        EventBus.getDefault().postSticky(event);
    }

}
