/*
 * Checks that a ResyShiftFilter built in a bare Robolectric activity reports taps and programmatic
 * picks to its listener in order. The activity runs under a plain Application, and the filter gets
 * four labels. Each callback appends a word to the heard list, so one assertion at the end checks
 * both which callbacks fired and their order.
 */
package com.alnotec.android.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alnotec.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The time filter's buttons: a tap picks that shift, a tap on the picked one clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResyShiftFilterTest {

    @Test
    public void tapPicksThatShiftAndTappingItAgainClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResyShiftFilter filter = new ResyShiftFilter(activity);
        filter.setLabels("Dinner", "Early", "Prime", "Late");
        List<String> heard = new ArrayList<>();
        filter.setShiftSelectionListener(new ResyShiftFilter.ShiftSelectionListener() {
            @Override public void onFirstSelected() { heard.add("first"); }
            @Override public void onSecondSelected() { heard.add("second"); }
            @Override public void onThirdSelected() { heard.add("third"); }
            @Override public void onFourthSelected() { heard.add("fourth"); }
            @Override public void onCleared() { heard.add("cleared"); }
        });

        // The third option is picked from nothing picked, so only "third" is heard.
        filter.findViewById(R.id.option_three_shift_filter).performClick();
        // Moving straight from the third option to the second adds only "second", with no
        // "cleared" in between.
        filter.findViewById(R.id.option_two_shift_filter).performClick();
        // A tap on the option that is already picked clears the filter and reports "cleared".
        filter.findViewById(R.id.option_two_shift_filter).performClick();
        // setSelection(4) picks the fourth option from code, and the expected "fourth" shows it
        // notifies the listener just as a tap does.
        filter.setSelection(4);

        assertEquals(Arrays.asList("third", "second", "cleared", "fourth"), heard);
    }
}
