package com.pelrorex.predictions.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The price test: users of group B (isPriceTest) see the discount label while less than saleTime ms
 * have passed since the app's first start. ViewUtil.getPriceTestGroup records the group and the
 * start; saleTime is the remote-config value PE_SALE. The m/F_/PE_ names are the same values.
 */
object PriceTestConfig {
    var isPriceTest = false
    var startTime = 0L
    val saleTime get() = FirebaseRemoteConfig.getInstance().getString("PE_SALE").toLongOrNull() ?: 86_400_000L

    val mPriceTest get() = isPriceTest
    val F_START get() = startTime
    val PE_SALE get() = saleTime
}
