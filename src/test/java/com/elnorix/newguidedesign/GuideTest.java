/*
 * Walks the guide in both forms and checks that each screen shows the matching entry of
 * GuideContent.titles and bodies. The paged form is driven through the next and back buttons,
 * following each started activity with AppStart.startNext. The slide form is driven by synthetic
 * taps on the ClickableViewPager and by selecting each slide directly.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amongu.youamon.uadviceamong.R;
import com.elnorix.newguidedesign.content.GuideContent;
import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.MainActivity;
import com.elnorix.newguidedesign.ui.pages.Pag2Activity;
import com.elnorix.newguidedesign.ui.pages.PageActivity;
import com.elnorix.newguidedesign.ui.view.ClickableViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The guide, paged (PageActivity and Pag2Activity) and as slides (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks next, follows the started activity and checks that it shows entry index, so the
     * caller passes the expected index.
     */
    private static Activity next(Activity page, int index) throws Exception {
        page.findViewById(R.id.next_btn).performClick();
        Activity next = AppStart.startNext(page);
        assertEquals(GuideContent.titles[index], text(next, R.id.title));
        assertEquals(GuideContent.bodies[index], text(next, R.id.content));
        return next;
    }

    @Test
    public void nextAlternatesPageClassesUntilTheClosingScreenAndBackReturns() throws Exception {
        Activity first = Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("INDEX", 0)).setup().get();
        assertEquals(GuideContent.titles[0], text(first, R.id.title));
        // Pages alternate classes: index 1 opens in Pag2Activity and index 2 back in PageActivity.
        Activity second = next(first, 1);
        assertTrue(second instanceof Pag2Activity);
        assertTrue(next(second, 2) instanceof PageActivity);

        Activity lastPage = Robolectric.buildActivity(Pag2Activity.class,
                new Intent().putExtra("INDEX", GuideContent.titles.length - 1)).setup().get();
        // On the last index, next leads to LastActivity instead of another page; only the intent
        // is checked, and that screen is not built.
        lastPage.findViewById(R.id.next_btn).performClick();
        assertEquals(LastActivity.class.getName(), shadowOf(lastPage).getNextStartedActivity().getComponent().getClassName());

        for (Activity page : new Activity[]{first, second}) {
            // Back finishes the current page rather than starting another.
            page.findViewById(R.id.back_btn).performClick();
            assertTrue(page.isFinishing());
        }
    }

    private static void tap(ClickableViewPager pager) {
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a single tap for the GestureDetector,
        // with no movement to start a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void slidesHoldEveryPageAndATapMovesOnOrCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClickableViewPager pager = main.findViewById(R.id.view_pager_slide);

        tap(pager);
        // A tap on slide 0 moves to slide 1.
        assertEquals(1, pager.getCurrentItem());

        assertEquals(GuideContent.titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < GuideContent.titles.length; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = false;
            // The pager also keeps neighbouring pages as children, so the slide counts as shown if
            // any child holds its title and body.
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView title = pager.getChildAt(c).findViewById(R.id.title);
                TextView body = pager.getChildAt(c).findViewById(R.id.content);
                shown |= title.getText().toString().equals(GuideContent.titles[i])
                        && body.getText().toString().equals(GuideContent.bodies[i]);
            }
            assertTrue("slide " + i, shown);
        }
        // A second of virtual time lets the last page change settle before the final tap, which on
        // the last slide starts LastActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(pager);
        assertEquals(LastActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
