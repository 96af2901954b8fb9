/*
 * Links a collection id and order number to its descriptive info.
 */
package com.alnotec.android.data.remote.model.collections

data class CollectionRaw(val id: Int, val info: CollectionInfoRaw, val order_num: Int)
