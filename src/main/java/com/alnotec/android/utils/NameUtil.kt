/*
 * Appends the last name's initial to the first name, so "Ann" and "Lee" give "Ann L.".
 */
package com.alnotec.android.utils

fun getDisplayName(firstName : String, lastName : String): String {
    var finalName = firstName

    if (lastName.isNotEmpty()) {
        finalName += " ${lastName[0]}."
    }

    return finalName
}
