package com.alnotec.android.utils

import kotlin.Pair

// Top-left position of a view of the given radius centred on the circle at the given angle (degrees)
fun getPositionOnCircle(circleCenterX: Int, circleCenterY: Int, circleRadius: Int, viewRadius: Int, angle: Int) : Pair<Int, Int> {
    // Subtracting viewRadius turns the centre point into top-left; 0° points right, angles run
    // clockwise on screen.
    val x = circleCenterX + (circleRadius * Math.cos(Math.toRadians(angle.toDouble()))).toInt() - viewRadius
    val y = circleCenterY + (circleRadius * Math.sin(Math.toRadians(angle.toDouble()))).toInt() - viewRadius
    return Pair(x, y)
}
