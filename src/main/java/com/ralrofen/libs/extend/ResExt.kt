/*
 * Resource lookups. The forms without a context use BaseApplication.gContext, so they need the
 * application's onCreate to have run, and they use its configuration rather than an activity's.
 * The Context and View overloads use that object's own context instead.
 */
package com.ralrofen.libs.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralrofen.libs.BaseApplication

/**
 * This is a getter, so gContext is read on every call.
 */
private val app: Context get() = BaseApplication.gContext

/**
 * With no args the plain string is returned. Otherwise it is used as a format string with the
 * args.
 */
fun string(@StringRes id: Int, vararg args: Any?): String =
    if (args.isEmpty()) app.getString(id) else app.getString(id, *args)

/**
 * Int.string(args) would compile to the same JVM signature as string(id, args), hence the JvmName.
 */
@JvmName("stringOf")
fun Int.string(vararg args: Any?): String =
    if (args.isEmpty()) app.getString(this) else app.getString(this, *args)

fun color(@ColorRes id: Int): Int = ContextCompat.getColor(app, id)

fun color(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * Without the JvmName, this would clash with color(context, id) on the JVM.
 */
@JvmName("contextColor")
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun View.color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(app, id)

fun drawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

@JvmName("contextDrawable")
fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** A dimension in whole pixels. */
fun dimen(@DimenRes id: Int): Int = app.resources.getDimensionPixelSize(id)

fun dimen(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

fun int(@IntegerRes id: Int): Int = app.resources.getInteger(id)

fun boolean(@BoolRes id: Int): Boolean = app.resources.getBoolean(id)

/**
 * Without the JvmName, this would clash with boolean(id), which also compiles to boolean(int).
 */
@JvmName("booleanOf")
fun Int.boolean(): Boolean = boolean(this)

fun View.boolean(@BoolRes id: Int): Boolean = context.resources.getBoolean(id)

fun Context.boolean(@BoolRes id: Int): Boolean = resources.getBoolean(id)

/**
 * The 0.5 rounds positive values to the nearest pixel, for example 10dp at density 2.75 gives 27.5
 * + 0.5 = 28. A null context uses the application's density.
 */
private fun px(dp: Float, context: Context?): Int =
    (dp * (context ?: app).resources.displayMetrics.density + 0.5f).toInt()

fun dp2Px(dp: Int): Int = px(dp.toFloat(), null)

fun dp2Px(dp: Float, context: Context?): Int = px(dp, context)

/**
 * Without the JvmName, this would clash with dp2Px(dp: Int), which also compiles to dp2Px(int).
 */
@JvmName("intDp2Px")
fun Int.dp2Px(): Int = px(toFloat(), null)

fun Int.dp2Px(context: Context): Int = px(toFloat(), context)
