/*
 * Maps meal types to integer ids and resolves them by name or id, with DINNER as the fallback.
 */
package com.alnotec.android.notify

enum class MealType(val id: Int) {
    BREAKFAST(5),
    BRUNCH(1),
    LUNCH(3),
    DINNER(2),
    DEMOS(4),
    EVENT_1(6),
    EVENT_2(7),
    EVENT_3(8),
    EVENT_UNKNOWN(0);

    companion object {
        private val meals: Map<String, MealType> by
            lazy { values().associateBy { it.name } }
        private val mealInt: Map<Int, MealType> by
            lazy { values().associateBy { it.id }}
        fun from(str: String): MealType {
            return meals[str.toUpperCase()] ?: DINNER
        }
        fun from(id: Int): MealType {
            // Id 0 gives EVENT_UNKNOWN, but an unlisted id such as 9 gives DINNER.
            return mealInt[id] ?: DINNER
        }
    }
}
