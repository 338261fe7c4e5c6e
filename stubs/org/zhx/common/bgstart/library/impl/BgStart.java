/*
 * Stand-in for the BgStart library (org.zhx.common.bgstart.library.impl.BgStart, starting an activity
 * from the background), which is not served here: it starts the activity with a plain
 * startActivity in a new task.
 */
package org.zhx.common.bgstart.library.impl;

import android.content.Context;
import android.content.Intent;

public class BgStart {

    private static final BgStart INSTANCE = new BgStart();

    public static BgStart getInstance() {
        return INSTANCE;
    }

    public void startActivity(Context context, Intent intent, String className) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
