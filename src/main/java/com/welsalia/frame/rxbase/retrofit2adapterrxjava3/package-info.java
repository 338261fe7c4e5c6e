/**
 * Makes every parameter, return value and field in this package non-null by default.
 */
@EverythingIsNonNull
package com.welsalia.frame.rxbase.retrofit2adapterrxjava3;

import retrofit2.internal.EverythingIsNonNull;
