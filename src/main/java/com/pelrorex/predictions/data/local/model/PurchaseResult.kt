package com.pelrorex.predictions.data.local.model

/**
 * The answer of the purchase choice (MainActivity.purchase): bought through Play, bought for a
 * bonus, one of the subscription routes, or CANCEL when nothing was bought.
 */
enum class PurchaseResult {
    SUCCESS,
    SUCCESS_FOR_BONUSES,
    VIP,
    VIPPREMIUM,
    VIPEXPRESS,
    CANCEL
}
