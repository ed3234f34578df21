/*
 * Walks the how-to pager with its buttons. Previous is hidden on the first page. Next reads Finish
 * on the last page and Next elsewhere. Pressing it on the last page finishes the screen with
 * RESULT_OK.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HowToActivityTest extends AppTest {

    @Test
    public void nextAndPreviousGoThroughThreePagesAndNextOnTheLastCloses() {
        HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        ViewPager pager = howTo.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, howTo.findViewById(R.id.btnPrevious).getVisibility());

        click(howTo, R.id.btnNext);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, howTo.findViewById(R.id.btnPrevious).getVisibility());
        click(howTo, R.id.btnNext);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Finish", text(howTo, R.id.btnNext));
        click(howTo, R.id.btnPrevious);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", text(howTo, R.id.btnNext));

        click(howTo, R.id.btnNext);
        // The first press moves to the last page, and the second, now labelled Finish, closes the
        // screen.
        click(howTo, R.id.btnNext);
        assertTrue(howTo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(howTo).getResultCode());
    }
}
