/*
 * Room caches one payment method per row in this entity. The id is supplied rather than generated,
 * and three columns use snake_case names.
 */
package com.alnotec.android.data.local.payment

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payment_methods")
data class PaymentMethod(
    @PrimaryKey
    val id: Int,
    val display: String,
    @ColumnInfo(name = "is_default")
    val isDefault: Boolean,
    @ColumnInfo(name = "provider_id")
    val providerId: Int,
    @ColumnInfo(name = "provider_name")
    val providerName: String,
)
