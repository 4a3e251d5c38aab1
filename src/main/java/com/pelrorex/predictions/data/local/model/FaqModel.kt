/*
 * Describes a FAQ entry; isOpen, its only var field, can change after creation.
 */
package com.pelrorex.predictions.data.local.model

data class FaqModel(
    val title: String?,
    val name: String?,
    val description: String? = null,
    var isOpen: Boolean = false,
    val italicExist: Boolean = false,
    val italic_description: String? = null
)
