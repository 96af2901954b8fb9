package com.alnotec.android.pickup

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.super_rabbit.wheel_picker.WheelPicker

// WheelPicker has no typeface setter, so its private text paint is changed directly
internal fun WheelPicker.setTypeface(typeface: Typeface) {
    // getDeclaredField searches only this exact class and throws NoSuchFieldException if it has no
    // mTextPaint.
    val declaredField = this.javaClass.getDeclaredField("mTextPaint");
    declaredField.isAccessible = true
    val paint = declaredField.get(this) as Paint
    paint.typeface = typeface
}

fun ViewGroup.forEach(operate: (View) -> Unit) {
    for (i in 0 until childCount) {
        operate(getChildAt(i))
    }
}
