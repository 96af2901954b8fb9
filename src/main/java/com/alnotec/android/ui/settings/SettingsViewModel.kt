/*
 * Passes sign-out data deletion to the repository and picks the help email recipient from the
 * repository's membership flag.
 */
package com.alnotec.android.ui.settings

import androidx.lifecycle.ViewModel
import com.alnotec.android.data.ResyRepository

class SettingsViewModel(val repository: ResyRepository) : ViewModel() {
    companion object {
        private const val HELP_EMAIL = "help@support.example"
        private const val SELECT_EMAIL = "select@support.example"
    }

    fun deleteData() {
        repository.deleteData()
    }

    fun getHelpEmail(): String {
        // Users for whom isUserSelectMember() returns true get SELECT_EMAIL; all others get
        // HELP_EMAIL.
        return if(repository.isUserSelectMember()){
            SELECT_EMAIL
        } else {
            HELP_EMAIL
        }
    }
}
