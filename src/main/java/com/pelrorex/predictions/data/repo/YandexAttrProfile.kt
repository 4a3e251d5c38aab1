/*
 * Collects user-profile attributes and reports them to AppMetrica as UserProfile updates through
 * one shared instance obtained from instance. The numeric fields hold pending counter increments.
 * sendAllAttrProfile adds each positive one to a single builder as a customCounter delta, zeroes
 * it, then sends one profile that also carries the boolean flags. The sendIsSubscription methods
 * and sendPeriodSubscription instead report one attribute at once and store the sent value in the
 * matching field. setPeriod turns a range string into a day count for sendPeriodSubscription.
 */
package com.pelrorex.predictions.data.repo

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

/**
 * The private constructor leaves the companion instance as the only way to get an object, so every
 * caller reads and writes the same field state.
 */
class YandexAttrProfile private constructor() {

    /**
     * Holds the last non-zero day count passed to sendPeriodSubscription. sendAllAttrProfile
     * reports it again as a delta whenever it is positive and does not zero it.
     */
    var period_of_paid_subscription: Double = 0.0

    /**
     * Null means the value is not known. In that case the matching send code falls back to
     * withValueIfUndefined(false) instead of withValue.
     */
    var paid_subscription: Boolean? = null
    var paid_subscription_express: Boolean? = null
    var paid_subscription_prem: Boolean? = null
    var paid_subscription_vip: Boolean? = null
    /**
     * Pending increments that build up between reports. They are Double because withDelta takes a
     * double. Only values above zero are reported, so a zero or negative value stays in the field
     * and is never sent.
     */
    var saw_lose_forecasts: Double = 0.0
    var saw_win_forecasts: Double = 0.0
    var saw_return_forecasts: Double = 0.0
    var bought_prem_money: Double = 0.0
    var bought_express_money: Double = 0.0
    var bought_prem_bonus: Double = 0.0
    var bought_express_bonus: Double = 0.0
    var saw_lose_prem_forecasts: Double = 0.0
    var saw_lose_express_forecasts: Double = 0.0
    var saw_win_prem_forecasts: Double = 0.0
    var saw_win_express_forecasts: Double = 0.0
    var saw_return_prem_forecasts: Double = 0.0
    var saw_return_express_forecasts: Double = 0.0
    var is_authorized: Boolean? = null

    // Counters are reported as increments and reset once added to the profile.
    fun sendAllAttrProfile() {
        // One builder gathers every update, so all of them go out in a single reportUserProfile
        // call at the end.
        val builder = UserProfile.newBuilder()
        if (saw_lose_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_lose_forecasts").withDelta(saw_lose_forecasts)
            )
            // Subtracting the value from itself zeroes the counter once it has been added, so the
            // next call sends only new increments. For example, 3.0 is sent as delta 3 and the
            // field becomes 0.0.
            saw_lose_forecasts -= saw_lose_forecasts
        }
        if (saw_win_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_win_forecasts").withDelta(saw_win_forecasts)
            )
            saw_win_forecasts -= saw_win_forecasts
        }
        if (saw_return_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_return_forecasts").withDelta(saw_return_forecasts)
            )
            saw_return_forecasts -= saw_return_forecasts
        }
        if (bought_prem_money > 0) {
            builder.apply(
                Attribute.customCounter("bought_prem_money").withDelta(bought_prem_money)
            )
            bought_prem_money -= bought_prem_money
        }
        if (bought_express_money > 0) {
            builder.apply(
                Attribute.customCounter("bought_express_money").withDelta(bought_express_money)
            )
            bought_express_money -= bought_express_money
        }
        if (bought_prem_bonus > 0) {
            builder.apply(
                Attribute.customCounter("bought_prem_bonus").withDelta(bought_prem_bonus)
            )
            bought_prem_bonus -= bought_prem_bonus
        }
        if (bought_express_bonus > 0) {
            builder.apply(
                Attribute.customCounter("bought_express_bonus").withDelta(bought_express_bonus)
            )
            bought_express_bonus -= bought_express_bonus
        }
        if (saw_lose_prem_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_lose_prem_forecasts").withDelta(saw_lose_prem_forecasts)
            )
            saw_lose_prem_forecasts -= saw_lose_prem_forecasts
        }
        if (saw_lose_express_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_lose_express_forecasts").withDelta(saw_lose_express_forecasts)
            )
            saw_lose_express_forecasts -= saw_lose_express_forecasts
        }
        if (saw_win_prem_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_win_prem_forecasts").withDelta(saw_win_prem_forecasts)
            )
            saw_win_prem_forecasts -= saw_win_prem_forecasts
        }
        if (saw_win_express_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_win_express_forecasts").withDelta(saw_win_express_forecasts)
            )
            saw_win_express_forecasts -= saw_win_express_forecasts
        }
        if (saw_return_prem_forecasts > 0) {
            builder.apply(
                Attribute.customCounter("saw_return_prem_forecasts").withDelta(saw_return_prem_forecasts)
            )
            if (saw_return_prem_forecasts >= saw_return_prem_forecasts) saw_return_prem_forecasts -= saw_return_prem_forecasts
            else return
        }
        if (saw_return_express_forecasts > 0) {
            builder.apply(Attribute.customCounter("saw_return_express_forecasts").withDelta(saw_return_express_forecasts))
            if (saw_return_express_forecasts >= saw_return_express_forecasts) saw_return_express_forecasts -= saw_return_express_forecasts
            else return
        }
        // A known flag overwrites the profile value. Null sets false only when the profile has no
        // value yet, so an earlier true stays in place.
        if (paid_subscription != null) {
            builder.apply(
                Attribute.customBoolean("paid_subscription").withValue(paid_subscription!!)
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("paid_subscription").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("paid_subscription").withValueIfUndefined(false))
        if (is_authorized != null) {
            builder.apply(
                Attribute.customBoolean("is_authorized").withValue(is_authorized!!)
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("is_authorized").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("is_authorized").withValueIfUndefined(false))
        // Of the boolean fields, only paid_subscription and is_authorized are sent here. The
        // express, prem and vip flags go out only through their own methods.
        if (period_of_paid_subscription > 0) {
            builder.apply(
                Attribute.customCounter("period_of_paid_subscription").withDelta(period_of_paid_subscription)
            )
        }
        // The report is sent even when no counter was positive, and it then carries just the two
        // boolean attributes.
        YandexMetrica.reportUserProfile(builder.build())
    }

    /**
     * Sends the paid_subscription flag at once as its own profile update, separate from
     * sendAllAttrProfile.
     */
    fun sendIsSubscription(boolean: Boolean?) {
        val builder = UserProfile.newBuilder()
        if (boolean != null) {
            builder.apply(
                Attribute.customBoolean("paid_subscription").withValue(boolean.apply { paid_subscription = this })
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("paid_subscription").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("paid_subscription").withValueIfUndefined(false))
        YandexMetrica.reportUserProfile(builder.build())
    }

    /**
     * Follows the same pattern as sendIsSubscription, for paid_subscription_express and its field.
     */
    fun sendIsSubscriptionExpress(boolean: Boolean?) {
        val builder = UserProfile.newBuilder()
        if (boolean != null) {
            builder.apply(
                Attribute.customBoolean("paid_subscription_express").withValue(boolean.apply {
                    paid_subscription_express = this
                })
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("paid_subscription_express").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("paid_subscription_express").withValueIfUndefined(false))
        YandexMetrica.reportUserProfile(builder.build())
    }

    /**
     * Follows the same pattern as sendIsSubscription, for paid_subscription_prem and its field.
     */
    fun sendIsSubscriptionPremium(boolean: Boolean?) {
        val builder = UserProfile.newBuilder()
        if (boolean != null) {
            builder.apply(
                Attribute.customBoolean("paid_subscription_prem").withValue(boolean.apply {
                    paid_subscription_prem = this
                })
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("paid_subscription_prem").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("paid_subscription_prem").withValueIfUndefined(false))
        YandexMetrica.reportUserProfile(builder.build())
    }

    /**
     * Follows the same pattern as sendIsSubscription, for paid_subscription_vip and its field.
     */
    fun sendIsSubscriptionVip(boolean: Boolean?) {
        val builder = UserProfile.newBuilder()
        if (boolean != null) {
            builder.apply(
                Attribute.customBoolean("paid_subscription_vip").withValue(boolean.apply {
                    paid_subscription_vip = this
                })
            ).also {
                if (it == null) {
                    builder.apply(
                        Attribute.customBoolean("paid_subscription_vip").withValueIfUndefined(false)
                    )
                }
            }
        } else builder.apply(Attribute.customBoolean("paid_subscription_vip").withValueIfUndefined(false))
        YandexMetrica.reportUserProfile(builder.build())
    }

    /**
     * A zero day count is skipped and no report is sent. Any other value, negative included, is
     * sent as a counter delta and replaces period_of_paid_subscription.
     */
    fun sendPeriodSubscription(days: Int) {
        if (days != 0) {
            val builder = UserProfile.newBuilder()
            builder.apply(
                Attribute.customCounter("period_of_paid_subscription").withDelta(
                    days.toDouble().apply {
                        period_of_paid_subscription = this
                    }
                )
            )
            YandexMetrica.reportUserProfile(builder.build())
        } else return
    }

    /**
     * Takes the number after ".." and adds one. For example, "1..29" gives indexOf 1, then
     * substring(3) is "29", which yields 30 days. A string without "..", or one that starts with
     * it, yields 0, which sendPeriodSubscription ignores.
     */
    fun setPeriod(string: String) {

        var i = string.indexOf("..")
        var result: Int
        if (i > 0) {
            // toInt throws NumberFormatException when the text after ".." is not a plain integer,
            // such as "1..29d" or an empty tail.
            result = string.substring(i + 2).toInt().plus(1)
        } else result = 0
        sendPeriodSubscription(result)
    }

    companion object {

        @Volatile
        private var cachedInstance: YandexAttrProfile? = null

        val instance: YandexAttrProfile
            get() {
                // Double-checked locking. The fast path reads the cached reference without a lock,
                // and only a null result enters synchronized, where it is checked again so two
                // threads cannot each create an object.
                val instance: YandexAttrProfile? = cachedInstance
                return instance
                    ?: synchronized(this) {
                        cachedInstance ?: YandexAttrProfile().apply { cachedInstance = this }
                    }
            }
    }
}
