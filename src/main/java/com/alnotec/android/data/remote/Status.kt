/*
 * Lists three status values, in ordinal order RUNNING, SUCCESS, FAILED.
 */
package com.alnotec.android.data.remote

enum class Status {RUNNING, SUCCESS, FAILED}
