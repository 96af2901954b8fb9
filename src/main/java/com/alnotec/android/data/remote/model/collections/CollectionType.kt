/*
 * Maps collection kinds to numeric type ids; HIT_LIST carries id 8.
 */
package com.alnotec.android.data.remote.model.collections

enum class CollectionType(val typeId: Int) {
    HIT_LIST(8)
}
