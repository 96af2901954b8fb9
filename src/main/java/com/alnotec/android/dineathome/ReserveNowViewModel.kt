/*
 * ViewModel that holds the application, the service client and Moshi, with no behaviour of its
 * own.
 */
package com.alnotec.android.dineathome

import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.data.remote.ResyService
import com.squareup.moshi.Moshi

class ReserveNowViewModel(
  val app: ResyApplication,
  val resyService: ResyService,
  val moshi: Moshi,

) : ViewModel()
