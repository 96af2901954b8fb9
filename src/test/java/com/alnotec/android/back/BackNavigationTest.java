package com.alnotec.android.back;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Back on the screens: the top fragment first, then the last shown fragment goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackNavigationTest {
    private static final int CONTAINER = 0x7f0a0001;

    public static class Holding extends Fragment implements BackFragment {
        boolean hold;

        @Override
        public boolean onBack() {
            return hold;
        }
    }

    @Test
    public void backAsksTheTopFragmentThenRemovesTheLastShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(CONTAINER);
        activity.setContentView(container);
        Fragment first = new Fragment();
        Holding second = new Holding();
        ActivityUtilsKt.showFragment(activity, first, CONTAINER);
        ActivityUtilsKt.showFragment(activity, second, CONTAINER);
        activity.getSupportFragmentManager().executePendingTransactions();

        second.hold = true;
        assertTrue(ActivityUtilsKt.onBackExtension(activity, fragment -> false));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(second, activity.getSupportFragmentManager().findFragmentById(CONTAINER));

        second.hold = false;
        assertTrue(ActivityUtilsKt.onBackExtension(activity, fragment -> false));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(first, activity.getSupportFragmentManager().findFragmentById(CONTAINER));

        ActivityUtilsKt.removeFragment(activity, CONTAINER);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(ActivityUtilsKt.onBackExtension(activity, fragment -> false));
    }
}
