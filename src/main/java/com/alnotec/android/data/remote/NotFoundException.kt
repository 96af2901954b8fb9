/*
 * Unchecked exception type with no message or cause of its own.
 */
package com.alnotec.android.data.remote

class NotFoundException : RuntimeException()
