package com.mellavel.screencap.app;

/**
 * Ids of the binding variables, in name order after _all; the bindings use these values.
 */
public class BR {
  /**
   * 0 means every property: notifying _all refreshes all bound expressions.
   */
  public static final int _all = 0;

  public static final int loadMoreState = 1;

  public static final int onClickBack = 2;

  public static final int onClickJump = 3;

  public static final int onClickListener = 4;

  public static final int page = 5;

  public static final int url = 6;

  public static final int viewModel = 7;
}
