/*
 * Declares one action, run through perform(), that takes no arguments and returns nothing.
 */
package com.pelrorex.predictions.util.appupdate

interface UpdateAction{
    fun perform()
}
