/*
 * Mutable generic holder of a load state, nullable payload and error code defaulting to zero.
 */
package com.pelrorex.predictions.data.local.model

data class ListData<T>(
    var state: ListDataState?,
    var data: T?,
    var error_code: Int = 0
)
