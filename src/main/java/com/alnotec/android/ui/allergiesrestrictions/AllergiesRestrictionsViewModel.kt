/*
 * Gives the allergies and restrictions screen access to the reservation repository.
 */
package com.alnotec.android.ui.allergiesrestrictions

import androidx.lifecycle.ViewModel
import com.alnotec.android.data.ResyRepository

class AllergiesRestrictionsViewModel (
    val repository: ResyRepository
) : ViewModel()
