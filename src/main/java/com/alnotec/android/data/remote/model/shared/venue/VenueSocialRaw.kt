/*
 * Declares a class with no properties or body, so instances carry no data.
 */
package com.alnotec.android.data.remote.model.shared.venue

class VenueSocialRaw
