/*
 * Value holder for a named, counted amount, optionally flagged as included.
 */
package com.alnotec.android.dineathome

data class AmountItem(
  val id :Int,
  val amount : Float?,
  val name : String,
  val quantity : Int,
  val is_included : Boolean?
)
