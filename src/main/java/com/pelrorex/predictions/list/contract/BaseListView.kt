/*
 * A list part loads its data and attaches or detaches a view of type T.
 */
package com.pelrorex.predictions.list.contract

interface BaseListView<T> {
    fun loadData()

    fun attach(view: T)

    fun detach()
}
