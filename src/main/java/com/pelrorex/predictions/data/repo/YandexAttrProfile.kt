package com.pelrorex.predictions.data.repo

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.m.a_2
import com.yandex.metrica.m.d_2

/**
 * Single shared instance with a private constructor; obtain it through instance.
 */
class YandexAttrProfile private constructor() {

    var period_of_paid_subscription: Double = 0.0

    /**
     * Null means never set; sendAllAttrProfile reports it as false.
     */
    var paid_subscription: Boolean? = null
    var paid_subscription_express: Boolean? = null
    var paid_subscription_prem: Boolean? = null
    var paid_subscription_vip: Boolean? = null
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
        val b = d_2.b()
        // Only positive counters are sent. A zero or negative counter is skipped and kept as it
        // is, not reset.
        if (saw_lose_forecasts > 0) {
            b.a(
                a_2.b("saw_lose_forecasts").a(saw_lose_forecasts)
            )
            // x -= x sets the counter to 0.0, so the next call sends only what was added after
            // this one.
            saw_lose_forecasts -= saw_lose_forecasts
        }
        if (saw_win_forecasts > 0) {
            b.a(
                a_2.b("saw_win_forecasts").a(saw_win_forecasts)
            )
            saw_win_forecasts -= saw_win_forecasts
        }
        if (saw_return_forecasts > 0) {
            b.a(
                a_2.b("saw_return_forecasts").a(saw_return_forecasts)
            )
            saw_return_forecasts -= saw_return_forecasts
        }
        if (bought_prem_money > 0) {
            b.a(
                a_2.b("bought_prem_money").a(bought_prem_money)
            )
            bought_prem_money -= bought_prem_money
        }
        if (bought_express_money > 0) {
            b.a(
                a_2.b("bought_express_money").a(bought_express_money)
            )
            bought_express_money -= bought_express_money
        }
        if (bought_prem_bonus > 0) {
            b.a(
                a_2.b("bought_prem_bonus").a(bought_prem_bonus)
            )
            bought_prem_bonus -= bought_prem_bonus
        }
        if (bought_express_bonus > 0) {
            b.a(
                a_2.b("bought_express_bonus").a(bought_express_bonus)
            )
            bought_express_bonus -= bought_express_bonus
        }
        if (saw_lose_prem_forecasts > 0) {
            b.a(
                a_2.b("saw_lose_prem_forecasts").a(saw_lose_prem_forecasts)
            )
            saw_lose_prem_forecasts -= saw_lose_prem_forecasts
        }
        if (saw_lose_express_forecasts > 0) {
            b.a(
                a_2.b("saw_lose_express_forecasts").a(saw_lose_express_forecasts)
            )
            saw_lose_express_forecasts -= saw_lose_express_forecasts
        }
        if (saw_win_prem_forecasts > 0) {
            b.a(
                a_2.b("saw_win_prem_forecasts").a(saw_win_prem_forecasts)
            )
            saw_win_prem_forecasts -= saw_win_prem_forecasts
        }
        if (saw_win_express_forecasts > 0) {
            b.a(
                a_2.b("saw_win_express_forecasts").a(saw_win_express_forecasts)
            )
            saw_win_express_forecasts -= saw_win_express_forecasts
        }
        if (saw_return_prem_forecasts > 0) {
            b.a(
                a_2.b("saw_return_prem_forecasts").a(saw_return_prem_forecasts)
            )
            if (saw_return_prem_forecasts >= saw_return_prem_forecasts) saw_return_prem_forecasts -= saw_return_prem_forecasts
            else return
        }
        if (saw_return_express_forecasts > 0) {
            b.a(a_2.b("saw_return_express_forecasts").a(saw_return_express_forecasts))
            if (saw_return_express_forecasts >= saw_return_express_forecasts) saw_return_express_forecasts -= saw_return_express_forecasts
            else return
        }
        // A null (never set) flag is reported as false rather than left out.
        if (paid_subscription != null) {
            b.a(
                a_2.a("paid_subscription").a(paid_subscription!!)
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("paid_subscription").b(false)
                    )
                }
            }
        } else b.a(a_2.a("paid_subscription").b(false))
        // Same null-as-false rule as paid_subscription.
        if (is_authorized != null) {
            b.a(
                a_2.a("is_authorized").a(is_authorized!!)
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("is_authorized").b(false)
                    )
                }
            }
        } else b.a(a_2.a("is_authorized").b(false))
        // The period is sent whenever it is positive but never reset, so every call repeats the
        // last stored value.
        if (period_of_paid_subscription > 0) {
            b.a(
                a_2.b("period_of_paid_subscription").a(period_of_paid_subscription)
            )
        }
        // Everything gathered above goes out in a single report. If no counter is positive, the
        // report still carries both flags.
        YandexMetrica.reportUserProfile(b.a())
    }

    fun sendIsSubscription(boolean: Boolean?) {
        val b = d_2.b()
        if (boolean != null) {
            b.a(
                a_2.a("paid_subscription").a(boolean.apply { paid_subscription = this })
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("paid_subscription").b(false)
                    )
                }
            }
        } else b.a(a_2.a("paid_subscription").b(false))
        YandexMetrica.reportUserProfile(b.a())
    }

    fun sendIsSubscriptionExpress(boolean: Boolean?) {
        val b = d_2.b()
        if (boolean != null) {
            b.a(
                a_2.a("paid_subscription_express").a(boolean.apply {
                    // Same store-then-send pattern as sendIsSubscription.
                    paid_subscription_express = this
                })
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("paid_subscription_express").b(false)
                    )
                }
            }
        } else b.a(a_2.a("paid_subscription_express").b(false))
        YandexMetrica.reportUserProfile(b.a())
    }

    fun sendIsSubscriptionPremium(boolean: Boolean?) {
        val b = d_2.b()
        if (boolean != null) {
            b.a(
                a_2.a("paid_subscription_prem").a(boolean.apply {
                    paid_subscription_prem = this
                })
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("paid_subscription_prem").b(false)
                    )
                }
            }
        } else b.a(a_2.a("paid_subscription_prem").b(false))
        YandexMetrica.reportUserProfile(b.a())
    }

    fun sendIsSubscriptionVip(boolean: Boolean?) {
        val b = d_2.b()
        if (boolean != null) {
            b.a(
                a_2.a("paid_subscription_vip").a(boolean.apply {
                    paid_subscription_vip = this
                })
            ).also {
                if (it == null) {
                    b.a(
                        a_2.a("paid_subscription_vip").b(false)
                    )
                }
            }
        } else b.a(a_2.a("paid_subscription_vip").b(false))
        YandexMetrica.reportUserProfile(b.a())
    }

    fun sendPeriodSubscription(days: Int) {
        // Zero days sends nothing and leaves the stored period unchanged. Negative days are still
        // sent and stored.
        if (days != 0) {
            val b = d_2.b()
            b.a(
                a_2.b("period_of_paid_subscription").a(
                    days.toDouble().apply {
                        // Stored here so sendAllAttrProfile repeats the period later.
                        period_of_paid_subscription = this
                    }
                )
            )
            YandexMetrica.reportUserProfile(b.a())
        } else return
    }

    /**
     * Takes the number after "..", plus one: "1..30" gives 31. Without "..", or with ".." at index
     * 0, the result is 0 and nothing is sent. A non-integer tail such as "1..30d" makes toInt
     * throw NumberFormatException.
     */
    fun setPeriod(string: String) {

        var i = string.indexOf("..")
        var result: Int
        if (i > 0) {
            result = string.substring(i + 2).toInt().plus(1)
        } else result = 0
        sendPeriodSubscription(result)
    }

    companion object {

        @Volatile
        private var cachedInstance: YandexAttrProfile? = null

        /**
         * Double-checked locking. The volatile field is read once into a local, so once the
         * instance exists the fast path takes no lock. The second check inside synchronized keeps
         * two racing threads from building two instances.
         */
        val instance: YandexAttrProfile
            get() {
                val instance: YandexAttrProfile? = cachedInstance
                return instance
                    ?: synchronized(this) {
                        cachedInstance ?: YandexAttrProfile().apply { cachedInstance = this }
                    }
            }
    }
}
