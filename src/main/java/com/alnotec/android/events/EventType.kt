/*
 * Maps numeric ids to types through a lazily built table, and ids missing from it resolve to
 * GENERAL_ADMISSION.
 */
package com.alnotec.android.events

enum class EventType(val id: Int) {
    GENERAL_ADMISSION(1),
    UNKNOWN(-999999),
    SEATED(2);

    companion object {
        fun fromId(id: Int): EventType {
            return idMap[id] ?: GENERAL_ADMISSION
        }

        private val idMap by lazy {
            values().associateBy { it.id }
        }
    }
}
