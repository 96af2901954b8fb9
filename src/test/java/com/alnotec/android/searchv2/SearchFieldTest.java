/*
 * Types into SearchField's inner EditText with raw key events and records each text handed to its
 * onSearch callback. This checks that a letter's down and up events type one character and that
 * one Enter press, down and up, searches once.
 */
package com.alnotec.android.searchv2;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alnotec.android.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search field's keys: Enter searches once per press, other keys type into the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchFieldTest {

    @Test
    public void enterSearchesOncePerPressAndLettersReachTheField() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchField field = new SearchField(activity, null);
        activity.setContentView(field);
        List<String> searches = new ArrayList<>();
        // The callback is a Kotlin function, so it must return Unit.INSTANCE.
        field.setOnSearch(text -> {
            searches.add(text);
            return Unit.INSTANCE;
        });
        EditText edit = field.findViewById(R.id.edit);
        // The field is focused first, as it would be when typing on a device.
        edit.requestFocus();

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_P));
        // The P key's down and up together type a single "p".
        assertEquals("p", edit.getText().toString());

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter's down and up make a single search with the field's text, not one search per
        // event.
        assertEquals(List.of("p"), searches);
    }
}
