/*
 * Builds text led by a badge: model as white text on a coloured background, then a plain space,
 * then content. Questions and answers differ only in the badge colour.
 */
package com.zz.doctors.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

/**
 * Question / answer text led by a coloured badge carrying model (e.g. "问", "答").
 */
interface MessageTextQAUtil {

    fun setTextQ(context: Context, model: String, content: String): CharSequence {
        return badgeText(model, content, Color.parseColor("#AB236E"))
    }

    fun setTextA(context: Context, model: String, content: String): CharSequence {
        return badgeText(model, content, Color.parseColor("#AAB83D"))
    }

    private fun badgeText(model: String, content: String, color: Int): CharSequence {
        val builder = SpannableStringBuilder()
        // An empty model gives the content alone.
        if (model.isNotEmpty()) {
            builder.append(" ").append(model).append(" ")
            // Both spans cover the label and its padding spaces, e.g. " 问 " is 0..3. The exclusive
            // flags keep the spacer and content appended later unstyled.
            builder.setSpan(BackgroundColorSpan(color), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.WHITE), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        return builder.append(content)
    }
}
