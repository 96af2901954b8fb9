/*
 * Retrofit interface with two GET calls that share the venue and template path parameters and a
 * date query string; each returns an RxJava Single emitting one parsed list.
 */
package com.alnotec.android.dineathome

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ItemsService {
    @GET("/1/{venueId}/templates/{templateId}/items")
    fun templateItems(
        @Path("venueId") venueId: Int,
        @Path("templateId") templateId: Int,
        @Query("date") date: String
    ): Single<List<Item>>

    @GET("/1/{venueId}/templates/{templateId}/menus")
    fun templateMenu(
        @Path("venueId") venueId: Int,
        @Path("templateId") templateId: Int,
        @Query("date") date: String
    ): Single<List<PickupMenu>>
}
