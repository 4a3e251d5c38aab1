/*
 * Title, description and button label texts, each possibly null.
 */
package com.pelrorex.predictions.data.local.model

data class BoardText(
	val title: String?,
	val description: String?,
	val btnText: String?,
)
