package com.alnotec.android.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alnotec.android.R
import com.alnotec.android.fragments.CreditCardDialogFragment
import com.alnotec.android.models.PaymentMethodModel

/**
 * The add-card step of payment settings. It hands on to the card form that booking uses, which
 * tokenizes the card and posts it to the server; when the form ends, saved
 * or cancelled, this step leaves the back stack and the payment list shows again.
 */
class NewCardFragment : Fragment() {

    private val cardListener = object : CreditCardDialogFragment.OnCreditCardFinishedListener {
        override fun onCreditCardFinished(paymentMethodModels: List<PaymentMethodModel>) {
            fragmentManager?.popBackStack()
        }

        override fun onCancelCreditCard() {
            fragmentManager?.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form is a platform dialog, so it goes through the activity's platform fragment manager.
        val manager = requireActivity().fragmentManager
        val form = manager.findFragmentByTag(CreditCardDialogFragment.TAG) as? CreditCardDialogFragment
            ?: CreditCardDialogFragment().also { it.show(manager, CreditCardDialogFragment.TAG) }
        form.setOnCreditCardFinishedListener(cardListener)
    }
}
