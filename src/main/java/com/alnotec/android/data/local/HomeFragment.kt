/*
 * Declares an empty class with no members, body or supertype.
 */
package com.alnotec.android.data.local

class HomeFragment
