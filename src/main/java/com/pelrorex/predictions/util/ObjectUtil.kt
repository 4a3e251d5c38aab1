/*
 * Returns the receiver when it is not null, otherwise the result of calling other, which is
 * evaluated only in that case.
 */
package com.pelrorex.predictions.util

fun<T> T?.valueOrElse(other: () -> T) = if (this != null) {
    this
} else {
    other()
}
