/*
 * Request body carrying a config id with optional service charge, checkout items and token; commit
 * defaults to 1.
 */
package com.alnotec.android.dineathome

data class DetailReqeuest( val config_id: String,
                           val service_charge:String? = null,
                           val commit: Int = 1,
                           val struct_items: List<ItemCheckout>? = null,
                           val resy_token: String? = null)
