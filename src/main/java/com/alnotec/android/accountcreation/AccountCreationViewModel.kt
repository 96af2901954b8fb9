/*
 * Publishes a profile's payment methods to the user manager, an empty list when null, then saves
 * the profile in the repository.
 */
package com.alnotec.android.accountcreation

import androidx.lifecycle.ViewModel
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.models.ProfileModel

class AccountCreationViewModel(val userManager: UserManager, val repository: ResyRepository) : ViewModel() {

    fun saveUser(user: ProfileModel) {
        userManager.onPaymentMethods(user.paymentMethods ?: emptyList())
        repository.saveUser(user)
    }

}
