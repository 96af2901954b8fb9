/*
 * Throwable that carries a numeric error code and an optional parsed error message.
 */
package com.alnotec.android.events

import com.alnotec.android.models.ErrorMessage

class ApiException(val code: Int, val errorMessage: ErrorMessage?): Throwable()
