/*
 * Shared int constants: an empty-data result code and two display-type values.
 */
package com.welsalia.frame.common;

public class Constants {

    //数据为空code 2001
    public final static int resultNotCode = 2001;

    public static final int SYMBOL_TYPE_GRID = 0;
    public static final int SYMBOL_TYPE_LIST = 1;

}
