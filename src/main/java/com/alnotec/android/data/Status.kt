/*
 * Lists the three states that a Resource can report.
 */
package com.alnotec.android.data

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
