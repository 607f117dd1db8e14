/*
 * Robolectric tests of the blood pressure screen: they type systolic and diastolic values, press
 * calculate, and read the text and colour of the result view under the group chosen in spinner2.
 * They cover the preselected group and the group at position 0, which give different verdicts for
 * the same pair. They also check that short input is widened to full values, that an empty field
 * puts a prompt into the result view, and that back finishes the screen.
 */
package com.welvorix.laboratory;

import static com.welvorix.laboratory.AnalysesTest.openFromStart;
import static com.welvorix.laboratory.AnalysesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowResultTest {
    /**
     * Verdict openings, matched with startsWith, since the full result text continues after them.
     */
    private static final String HIGH = "ضغطك مرتفع جداً";
    private static final String LOW = "ضغطك منخفض جداً";
    private static final String NORMAL = "ضغطك ضمن الحدود الطبيعية";

    private static TextView check(ShowResult heart, String systolic, String diastolic) {
        ((EditText) heart.findViewById(R.id.highEtId)).setText(systolic);
        ((EditText) heart.findViewById(R.id.lowEtId)).setText(diastolic);
        heart.findViewById(R.id.heartCalckBtnId).performClick();
        // Prompts and verdicts both appear in this one view, so callers read either from it.
        return heart.findViewById(R.id.showHeartResultTvId);
    }

    @Test
    public void preselectedGroupCallsItsIdealPairIdeal() {
        ShowResult heart = openFromStart(R.id.heartBtnId, ShowResult.class);
        Spinner group = heart.findViewById(R.id.spinner2);
        // The row is drawn with the font asset.
        assertEquals("من 25 إلى 29", ((TextView) group.getSelectedView()).getText().toString());
        TextView result = check(heart, "121", "80");
        assertTrue(result.getText().toString().startsWith("ممتاز .. ضغطك مثالي"));
        // The result text ends with the reading as systolic/diastolic.
        assertTrue(result.getText().toString().endsWith("121/80"));
        assertEquals(Color.BLUE, result.getCurrentTextColor());
    }

    @Test
    public void verdictsFollowTheGroupThresholds() {
        // Systolic, diastolic, verdict, colour; high is reported before low.
        Object[][] cases = {
                {"150", "95", HIGH, Color.RED}, {"95", "60", LOW, Color.RED}, {"150", "60", HIGH, Color.RED},
                {"125", "82", NORMAL, Color.DKGRAY}, {"109", "76", NORMAL, Color.DKGRAY},
        };
        ShowResult heart = openFromStart(R.id.heartBtnId, ShowResult.class);
        // One screen serves every case with no reset, so each verdict depends only on the values
        // typed for it.
        for (Object[] row : cases) {
            TextView result = check(heart, (String) row[0], (String) row[1]);
            assertTrue(row[0] + "/" + row[1], result.getText().toString().startsWith((String) row[2]));
            assertEquals(row[3], result.getCurrentTextColor());
        }

        ((Spinner) heart.findViewById(R.id.spinner2)).setSelection(0);
        assertTrue(check(heart, "117", "77").getText().toString().matches("(?s)ممتاز .. ضغطك مثالي.*117/77"));
        assertTrue(check(heart, "121", "80").getText().toString().startsWith(HIGH));
    }

    @Test
    public void shortValuesAreTakenAsTens() {
        ShowResult heart = openFromStart(R.id.heartBtnId, ShowResult.class);
        // "12" and "8" are widened, and the fields are rewritten to show 120 and 80.
        assertTrue(check(heart, "12", "8").getText().toString().endsWith("121/80"));
        assertEquals("120", text(heart, R.id.highEtId));
        assertEquals("80", text(heart, R.id.lowEtId));
        // Two digits that don't start with 1 or 2 are a value in themselves.
        assertTrue(check(heart, "90", "60").getText().toString().startsWith(LOW));
        assertEquals("90", text(heart, R.id.highEtId));
    }

    @Test
    public void emptyFieldPromptsAndGivesNoVerdict() {
        ShowResult heart = openFromStart(R.id.heartBtnId, ShowResult.class);
        // With both fields checked, an empty systolic prompt comes first, and the empty diastolic
        // prompt only once systolic has a value.
        assertEquals("يرجى كتابة قيمة ضغطك الانقباضي (القيمة العليا)", check(heart, "", "80").getText().toString());
        assertEquals("يرجى كتابة قيمة ضغطك الانبساطي (القيمة الدنيا)", check(heart, "121", "").getText().toString());
    }

    @Test
    public void backClosesTheScreen() {
        ShowResult heart = openFromStart(R.id.heartBtnId, ShowResult.class);
        // Only a key-down event is sent, and it is enough to finish the screen.
        heart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(heart.isFinishing());
    }
}
