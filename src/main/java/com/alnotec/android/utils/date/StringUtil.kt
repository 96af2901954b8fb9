/*
 * Capitalises each space-separated word and trims trailing space, so "hello world " gives "Hello
 * World".
 */
package com.alnotec.android.utils.date

val String.sentenceCase get() = this.split(" ").joinToString(" ") { word -> word.capitalize() }.trimEnd()
