/*
 * Holds one comment with its author details, the replied-to author's name, its reply count and
 * nested replies.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

/**
 * child reuses this type, so replies can nest to any depth.
 */
data class Comment(
    val id: Int,
    val user_id: Int,
    val user_name: String?,
    val user_surname: String?,
    val user_avatar: String?,
    val parent_name: String?,
    val parent_surname: String?,
    val child: List<Comment>?,
    val text: String?,
    val datetime: String?,
    val timestamp: Long,
    val count_answers: Int,
    val parent_id: Int?,
    val avatars: List<String>?,
) : Serializable
