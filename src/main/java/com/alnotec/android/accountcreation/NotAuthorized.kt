/*
 * Throwable with no message, thrown when a Facebook lookup returns 403.
 */
package com.alnotec.android.accountcreation

class NotAuthorized : Throwable()
