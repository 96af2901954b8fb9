package com.alnotec.android.notify

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.super_rabbit.wheel_picker.WheelPicker
import java.util.Calendar
import java.util.Date

// The picker keeps its text paint in a private field, so it is reached via reflection.
private fun WheelPicker.setTypeface(typeface : Typeface) {
    val wheelPickerClass: Class<*> = javaClass
    // This throws NoSuchFieldException if the picker class declares no field named mTextPaint.
    val mTextFieldPaint = wheelPickerClass.getDeclaredField("mTextPaint")
    mTextFieldPaint.isAccessible = true
    val old = mTextFieldPaint[this] as Paint
    // This changes the picker's own Paint object in place, so any later text it draws uses this
    // typeface.
    old.typeface = typeface
}

fun ViewGroup.forEach(operate: (View) -> Unit) {
    (0 until childCount).forEach { operate(getChildAt(it)) }
}

private fun getCal(date: Date): Calendar {
    // The calendar keeps the default time zone and locale. Only its instant comes from date.
    val cal = Calendar.getInstance()
    cal.time = date
    return cal
}
