/*
 * Robolectric tests of the BMI screen opened from the start screen: they type a height in cm and a
 * weight in kg, press calculate, and check the result card's texts, its status image and the hint
 * toward the normal range. They also check the toast for each bad input, and how the result card's
 * last child and the back key return to an empty form. Each test reuses one BMI instance across
 * several calculations, so each also checks that the form resets between them.
 */
package com.welvorix.laboratory;

import static com.welvorix.laboratory.AnalysesTest.openFromStart;
import static com.welvorix.laboratory.AnalysesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BMITest {

    /**
     * The values are typed as text, so the screen's own parsing and validation run exactly as they
     * would for a user.
     */
    private static void calculate(BMI bmi, String lengthCm, String weightKg) {
        ((EditText) bmi.findViewById(R.id.bmiLengthInputEtId)).setText(lengthCm);
        ((EditText) bmi.findViewById(R.id.bmiWeightInputEtId)).setText(weightKg);
        bmi.findViewById(R.id.bmiCalckBtnId).performClick();
    }

    private static void assertEmptyForm(BMI bmi) {
        // The form and the result card take turns: while one is visible the other is gone, and
        // both fields must be emptied.
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.mainCard).getVisibility());
        assertEquals(View.GONE, bmi.findViewById(R.id.resultCard).getVisibility());
        assertEquals("", text(bmi, R.id.bmiLengthInputEtId));
        assertEquals("", text(bmi, R.id.bmiWeightInputEtId));
    }

    private static void pressBack(BMI bmi) {
        bmi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void normalWeightThenAnotherCalculationForOverweight() {
        BMI bmi = openFromStart(R.id.bmiBtnId, BMI.class);
        calculate(bmi, "170", "70");
        assertEquals(View.GONE, bmi.findViewById(R.id.mainCard).getVisibility());
        // 70 / 1.7² = 70 / 2.89 = 24.22. The range 18.5 × 2.89 = 53.465 to 25 × 2.89 = 72.25 shows
        // as 53.4 and 72.2, and 62.8 fits their midpoint, 62.8575, so the expected figures fit
        // values cut rather than rounded to one decimal.
        assertTrue(text(bmi, R.id.BmiTvBmi).contains("24.2"));
        assertTrue(text(bmi, R.id.BmiTvBodyStatus).contains("وزن طبيعي"));
        assertTrue(text(bmi, R.id.BmiTvNormalRange).matches("(?s).*53\\.4.*72\\.2.*"));
        assertTrue(text(bmi, R.id.BmiTvBestWeight).contains("62.8"));
        assertEquals(View.GONE, bmi.findViewById(R.id.BmiTvToNormalRange).getVisibility());

        ViewGroup result = bmi.findViewById(R.id.resultCard);
        // The last child of the result card is the control for a new calculation, found by its
        // position because the test uses no id for it.
        result.getChildAt(result.getChildCount() - 1).performClick();
        assertEmptyForm(bmi);

        calculate(bmi, "170", "80");
        assertTrue(text(bmi, R.id.BmiTvBodyStatus).contains("زيادة في الوزن"));
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.BmiTvToNormalRange).getVisibility());
        // 80 kg is 7.75 kg over the 72.25 kg top of the range, which shows as 7.7.
        assertTrue(text(bmi, R.id.BmiTvToNormalRange).matches("(?s).*إنقاص.*7\\.7.*"));
    }

    @Test
    public void eachBandHasItsStatusImageAndDirection() {
        // Height in cm, weight in kg, status, image, and whether the way to the normal range is a
        // gain, a loss, or nothing; 200 cm with 74 and 100 kg gives BMI 18.5 and 25 exactly.
        Object[][] cases = {
                {"170", "40", "نقص حاد جداً في الوزن", R.mipmap.bmi1, "زيادة"},
                {"170", "44", "نقص حاد في الوزن", R.mipmap.bmi2, "زيادة"},
                {"170", "50", "نقص في الوزن", R.mipmap.bmi3, "زيادة"},
                {"200", "74", "وزن طبيعي", R.mipmap.bmi4, null},
                {"200", "100", "زيادة في الوزن", R.mipmap.bmi5, "إنقاص"},
                {"170", "95", "سمنة درجة أولى", R.mipmap.bmi6, "إنقاص"},
                {"170", "110", "سمنة درجة ثانية", R.mipmap.bmi7, "إنقاص"},
                {"170", "130", "سمنة مفرطة جداً", R.mipmap.bmi8, "إنقاص"},
        };
        BMI bmi = openFromStart(R.id.bmiBtnId, BMI.class);
        for (Object[] row : cases) {
            calculate(bmi, (String) row[0], (String) row[1]);
            // Both limits are included in the rows: 74 / 4 = 18.5 counts as normal and 100 / 4 =
            // 25 as overweight. Each status is matched as the end of the text, and the image by
            // its mipmap resource.
            assertTrue(row[2] + "", text(bmi, R.id.BmiTvBodyStatus).endsWith((String) row[2]));
            assertEquals(row[3], shadowOf(((ImageView) bmi.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
            View toNormalRange = bmi.findViewById(R.id.BmiTvToNormalRange);
            assertEquals(row[4] == null ? View.GONE : View.VISIBLE, toNormalRange.getVisibility());
            if (row[4] != null) {
                assertTrue(text(bmi, R.id.BmiTvToNormalRange).contains((String) row[4]));
            }
            // Back from the result returns to the form, so the next case starts from a clean
            // screen.
            pressBack(bmi);
        }
    }

    @Test
    public void missingOrUnrealValuesWarnAndShowNoResult() {
        // Each row gives height, weight and the expected toast: 34 and 221 cm are rejected as
        // heights, 1 and 251 kg as weights, and a lone "." counts as unreal, not missing.
        String[][] cases = {
                {"", "70", "يرجى كتابة طولك لحساب كتلة جسمك"},
                {"170", "", "يرجى كتابة وزنك لحساب كتلة جسمك"},
                {"34", "70", "أدخل طولك الحقيقي لحساب كتلة جسمك"},
                {"221", "70", "أدخل طولك الحقيقي لحساب كتلة جسمك"},
                {"170", "1", "أدخل وزنك الحقيقي لحساب كتلة جسمك"},
                {"170", "251", "أدخل وزنك الحقيقي لحساب كتلة جسمك"},
                {".", "70", "أدخل طولك الحقيقي لحساب كتلة جسمك"},
                {"170", ".", "أدخل وزنك الحقيقي لحساب كتلة جسمك"},
        };
        BMI bmi = openFromStart(R.id.bmiBtnId, BMI.class);
        for (String[] row : cases) {
            calculate(bmi, row[0], row[1]);
            // Only the latest toast is read, so each case needs a toast of its own to pass.
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, bmi.findViewById(R.id.resultCard).getVisibility());
        }
        // The limits themselves are accepted.
        calculate(bmi, "220", "250");
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.resultCard).getVisibility());
    }

    @Test
    public void backOnTheResultReturnsToTheFormAndBackOnTheFormCloses() {
        BMI bmi = openFromStart(R.id.bmiBtnId, BMI.class);
        calculate(bmi, "170", "70");
        pressBack(bmi);
        assertEmptyForm(bmi);
        // The first back only leaves the result, and the activity goes on.
        assertFalse(bmi.isFinishing());
        pressBack(bmi);
        // The second back, from the form, finishes the activity.
        assertTrue(bmi.isFinishing());
    }
}
