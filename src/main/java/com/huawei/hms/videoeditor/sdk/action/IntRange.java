/*
 * Serializable pair of a position, starting at 0, and a limit, starting at -1; setters store
 * values as given with no checks.
 */
package com.huawei.hms.videoeditor.sdk.action;

import java.io.Serializable;

public class IntRange implements Serializable {

    private int position = 0;

    private int limit = -1;

    public int getPosition() {
        return position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLimit() {
        return limit;
    }
}
