package com.alnotec.android.ui.payment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The payment settings of a signed-in user: cards listed from the server, added, made default and removed. */
public class PaymentFragmentTest extends AppTestBase {

    /** The cards the list shows, as "4242*" for the default card and "4242" for another. */
    private List<String> cards() {
        List<String> out = new ArrayList<>();
        ViewGroup list = (ViewGroup) view(R.id.paymentRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView display = list.getChildAt(i).findViewById(R.id.itemPaymentMethodDisplay);
            if (display == null) continue;
            String last4 = display.getText().toString().replaceAll("\\D", "");
            out.add(list.getChildAt(i).findViewById(R.id.itemPaymentMethodDefault).isShown() ? last4 + "*" : last4);
        }
        return out;
    }

    /** Taps the action of the card that ends in last4, then the option of the sheet that opens. */
    private void cardOption(String last4, int option) {
        ViewGroup list = (ViewGroup) view(R.id.paymentRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView display = list.getChildAt(i).findViewById(R.id.itemPaymentMethodDisplay);
            if (display != null && display.getText().toString().endsWith(last4)) {
                list.getChildAt(i).findViewById(R.id.itemPaymentAction).performClick();
            }
        }
        ViewGroup options = view(R.id.paymentBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        options.getChildAt(option).performClick();
    }

    @Test
    public void aCardIsAddedMadeDefaultAndRemoved() throws InterruptedException {
        openSettingsSection(AppRunner.TEST_USER_TOKEN, 1); // Payment
        await(() -> cards().equals(List.of("4242*")));

        int logged = StubServerRule.log().size();
        view(R.id.paymentAddButton).performClick();
        await(() -> shownDialog(R.id.credit_card_save_button, null) != null);
        Dialog form = shownDialog(R.id.credit_card_save_button, null);
        ((TextView) form.findViewById(R.id.credit_card_number_input)).setText("4111111111111111");
        // a one-digit month typed with its slash, then the date written out
        ((TextView) form.findViewById(R.id.credit_card_expiration_input)).setText("1");
        ((TextView) form.findViewById(R.id.credit_card_expiration_input)).setText("1/");
        ((TextView) form.findViewById(R.id.credit_card_expiration_input)).setText("12/30");
        ((TextView) form.findViewById(R.id.credit_card_cvv_input)).setText("123");
        // the form asks the server for a card client token first
        await(() -> StubServerRule.log().subList(logged, StubServerRule.log().size()).stream().anyMatch(l -> l.contains("client_token/generate -> 200")));
        Thread.sleep(300);
        await(() -> true);
        form.findViewById(R.id.credit_card_save_button).performClick();
        // the server keeps the new card as the default
        await(() -> shown(R.id.paymentRecyclerView) && cards().equals(List.of("4242", "1111*")));

        cardOption("4242", 0); // Make default
        await(() -> cards().equals(List.of("4242*", "1111")));
        cardOption("1111", 1); // Remove
        ((ViewGroup) view(R.id.paymentBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(0).performClick();
        await(() -> cards().equals(List.of("4242*")));
        assertEquals(List.of("4242*"), cards());
    }
}
