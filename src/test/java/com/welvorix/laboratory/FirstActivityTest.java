/*
 * Starts the launcher from the package's launch Intent, so the manifest must route that Intent to
 * FirstActivity. The test then checks that both scale factors were set and that each of the three
 * buttons records an Intent naming its screen.
 */
package com.welvorix.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void launcherShowsThreeButtonsThatOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        // The factors are static and set in onCreate; at zero, every text sized through
        // setTextSize would get size zero.
        assertTrue(FirstActivity.measuredWidth > 0);
        assertTrue(FirstActivity.measuredHeight > 0);
        int[] buttons = {R.id.analysisBtnId, R.id.bmiBtnId, R.id.heartBtnId};
        Class<?>[] screens = {RecyclerViewActivity.class, BMI.class, ShowResult.class};
        for (int n = 0; n < buttons.length; n++) {
            activity.findViewById(buttons[n]).performClick();
            // getNextStartedActivity also takes the recorded Intent off the queue, so each pass of
            // the loop sees only its own button's Intent.
            assertEquals(screens[n].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
