/*
 * Data class that wraps a single DineAddonPres and compares by value.
 */
package com.alnotec.android.dineathome

data class State(
  val pres: DineAddonPres
)
