package com.ralrofen.common.extend

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.graphics.Bitmap
import com.ralrofen.libs.glideTransform.BlurTransformation

const val OPTION_CIRCLE = "option_circle"
const val OPTION_CORNER = "option_corner"

/**
 * Loads [model] (url, resource id, uri, file...) with Glide, center-cropped: [option]
 * "option_circle" (or [isCircle]) crops to a circle, "option_corner" rounds the corners by [radius]
 * pixels ([cornerRadius] rounds them without the option), [blur] blurs it first. [placeholder] shows
 * while loading and on failure.
 */
fun ImageView.load(
    model: Any?,
    option: String? = null,
    blur: Boolean = false,
    radius: Int = 0,
    isCircle: Boolean = false,
    cornerRadius: Int = 0,
    placeholder: Int = 0,
) {
    val transforms = arrayListOf<Transformation<Bitmap>>(CenterCrop())
    if (blur) transforms.add(BlurTransformation())
    when {
        isCircle || option == OPTION_CIRCLE -> transforms.add(CircleCrop())
        option == OPTION_CORNER && radius > 0 -> transforms.add(RoundedCorners(radius))
        cornerRadius > 0 -> transforms.add(RoundedCorners(cornerRadius))
    }
    var request = Glide.with(this).load(model).transform(*transforms.toTypedArray())
    if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
    request.into(this)
}
