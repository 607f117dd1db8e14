/*
 * Robolectric tests drive the analyses flow the way a user would: the start screen, then the list,
 * then a tap on a row, then ListOfAnalysis, where they work its group spinner, value field, result
 * spinner and section buttons. Each helper starts an activity, takes the Intent that activity
 * recorded, and starts the next screen from that Intent. Some tests edit an entry in the static
 * RecyclerViewActivity.analysisList after the list is built and before the tap, to reach limit
 * combinations the data file lacks. Verdicts are checked against the entry's ifLow and ifHigh
 * texts or the normal message, along with which explanation panel is left open.
 */
package com.welvorix.laboratory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AnalysesTest {
    /**
     * The verdict text expected when the value falls inside the chosen group's range.
     */
    private static final String NORMAL = "ممتاز .. نتيجتك طبيعية";
    /**
     * The four explanation panels; assertOpenPanel expects exactly one of these visible, or none
     * of them.
     */
    private static final int[] PANELS = {R.id.analysisAboutTxtId, R.id.analysisNormalRangeTxtId,
            R.id.analysisWhyHighTxtId, R.id.analysisWhyLowTxtId};

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through creation to resumed and visible, so its layout is
        // inflated and its listeners are set before the test touches any view.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that this button of the start screen opens. */
    static <T extends Activity> T openFromStart(int button, Class<T> screen) {
        // A null Intent lets Robolectric give the launcher a default one.
        FirstActivity first = start(FirstActivity.class, null);
        first.findViewById(button).performClick();
        // The opened screen gets exactly the Intent that the click recorded, with whatever extras
        // the app put in it.
        return start(screen, shadowOf(first).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to the row at index, as a user would, and returns it. */
    private static View row(RecyclerView rows, int index) {
        rows.scrollToPosition(index);
        // scrollToPosition only requests a layout; idling the main looper runs that layout, so a
        // holder exists for index instead of the lookup returning null.
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Opens the entry at index as the app does: by a tap on its row in the analyses list. */
    private static ListOfAnalysis open(int index) {
        return open(index, item -> {});
    }

    /** Opens the entry at index after edit has changed its data as read from the file. */
    private static ListOfAnalysis open(int index, java.util.function.Consumer<AnalysisItem> edit) {
        RecyclerViewActivity list = start(RecyclerViewActivity.class, null);
        // The edit runs after onCreate has read the file and before the tap, so the detail screen
        // sees the changed entry; the next start of the list reads the file again and undoes the
        // change.
        edit.accept(RecyclerViewActivity.analysisList.get(index));
        row(list.findViewById(R.id.analysisRecyclerView), index).performClick();
        return start(ListOfAnalysis.class, shadowOf(list).getNextStartedActivity());
    }

    /** Checks that the panel with this id is the only one open. */
    private static void assertOpenPanel(Activity activity, int id) {
        for (int panel : PANELS) {
            // Passing an id that is not a panel, such as 0, asserts that all four panels are gone.
            assertEquals(panel == id ? View.VISIBLE : View.GONE, activity.findViewById(panel).getVisibility());
        }
    }

    private static String[] groups(ListOfAnalysis analysis) {
        Spinner spinner = analysis.findViewById(R.id.spinner);
        // Reads the spinner's adapter items in order, so tests can compare the exact groups
        // offered and their order.
        String[] groups = new String[spinner.getCount()];
        for (int n = 0; n < groups.length; n++) {
            groups[n] = (String) spinner.getItemAtPosition(n);
        }
        return groups;
    }

    private static String check(ListOfAnalysis analysis, String group, String value) {
        Spinner spinner = analysis.findViewById(R.id.spinner);
        // The group is chosen by its text rather than its position, so cases keep working if an
        // entry offers fewer groups. The method then types the value, presses calculate and
        // returns the verdict text.
        spinner.setSelection(java.util.Arrays.asList(groups(analysis)).indexOf(group));
        ((EditText) analysis.findViewById(R.id.enterYourResultEtId)).setText(value);
        analysis.findViewById(R.id.calckAnalysisResultBtnId).performClick();
        return text(analysis, R.id.showAnalysisResultTv);
    }

    @Test
    public void analysesButtonListsEveryEntryAndTheThirdOpensWithItsDetails() throws Exception {
        RecyclerViewActivity list = openFromStart(R.id.analysisBtnId, RecyclerViewActivity.class);
        // The expected rows come from the same asset the app reads, so the test follows any change
        // to the data file.
        JSONArray data = new JSONArray(new Scanner(list.getAssets().open("analysis.json"), "UTF-8").useDelimiter("\\A").next());
        RecyclerView rows = list.findViewById(R.id.analysisRecyclerView);
        assertEquals(data.length(), rows.getAdapter().getItemCount());
        // Each row is scrolled to first, because RecyclerView binds only the rows near the visible
        // area.
        for (int n = 0; n < data.length(); n++) {
            View row = row(rows, n);
            assertEquals(data.getJSONObject(n).getString("aNameAr"), ((TextView) row.findViewById(R.id.rowNameArTv)).getText().toString());
            assertEquals(data.getJSONObject(n).getString("aNameEn"), ((TextView) row.findViewById(R.id.rowNameEnTv)).getText().toString());
        }

        // The strings checked below are the data of entry 2, the third row.
        row(rows, 2).performClick();
        ListOfAnalysis analysis = start(ListOfAnalysis.class, shadowOf(list).getNextStartedActivity());
        assertEquals("الكوليسترول النافع", text(analysis, R.id.showAnalysisSubTv));
        assertEquals("HDL Cholesterol", text(analysis, R.id.showAnalysisEnSubTv));
        assertEquals("تحاليل الدهون Lipid Profile", text(analysis, R.id.showAnalysisCatTv));
        assertEquals("المعدل الطبيعي للرجل:\nأعلى من 40\nالمعدل الطبيعي للمرأة:\nأعلى من 50",
                text(analysis, R.id.analysisNormalRangeTxtId));
    }

    @Test
    public void numericModesGiveLowNormalAndHighForEachGroupOfTheEntry() {
        // Entries 0 to 2 have both limits, only a maximum, only a minimum; each row gives a group
        // and a value under, inside and over that group's range, and the verdicts they get.
        String[][] cases = {
                {"0", "ذكر", "13", "15", "18", "LNH"}, {"0", "اُنثى", "11.5", "14", "16", "LNH"},
                {"0", "طفل", "10.5", "13", "16.5", "LNH"},
                {"1", "ذكر", "150", "199", "201", "NNH"}, {"1", "اُنثى", "150", "199", "201", "NNH"},
                {"1", "طفل", "150", "169", "171", "NNH"},
                {"2", "ذكر", "39", "45", "60", "LNN"}, {"2", "اُنثى", "49", "55", "70", "LNN"},
        };
        // The expected spinner contents for entries 0, 1 and 2, indexed by the first column of the
        // case rows.
        String[][] groups = {{"ذكر", "اُنثى", "طفل"}, {"ذكر", "اُنثى", "طفل"}, {"ذكر", "اُنثى"}};
        for (String[] row : cases) {
            int index = Integer.parseInt(row[0]);
            ListOfAnalysis analysis = open(index);
            AnalysisItem item = RecyclerViewActivity.analysisList.get(index);
            assertEquals(java.util.Arrays.asList(groups[index]), java.util.Arrays.asList(groups(analysis)));
            // row[5] holds one letter for each of row[2], row[3] and row[4]. L expects ifLow and
            // the why-low panel, N expects the normal text and the normal-range panel, and any
            // other letter expects ifHigh and the why-high panel. The joined row is the failure
            // message, so a failure names its case.
            for (int n = 0; n < 3; n++) {
                String verdict = check(analysis, row[1], row[2 + n]);
                switch (row[5].charAt(n)) {
                    case 'L':
                        assertEquals(String.join(" ", row), item.ifLow, verdict);
                        assertOpenPanel(analysis, R.id.analysisWhyLowTxtId);
                        break;
                    case 'N':
                        assertEquals(String.join(" ", row), NORMAL, verdict);
                        assertOpenPanel(analysis, R.id.analysisNormalRangeTxtId);
                        break;
                    default:
                        assertEquals(String.join(" ", row), item.ifHigh, verdict);
                        assertOpenPanel(analysis, R.id.analysisWhyHighTxtId);
                }
            }
        }
    }

    @Test
    public void eachGroupIsCheckedAgainstItsOwnLimitsWhenTheEntryMixesThem() {
        // Haemoglobin without the child minimum: men keep both limits, children only a maximum.
        ListOfAnalysis haemoglobin = open(0, item -> item.chMin = "");
        // Both checks run on the same screen: 10 is below the first group's minimum, and 17 is
        // above the child group's maximum once chMin is empty.
        assertEquals(RecyclerViewActivity.analysisList.get(0).ifLow, check(haemoglobin, "ذكر", "10"));
        assertEquals(RecyclerViewActivity.analysisList.get(0).ifHigh, check(haemoglobin, "طفل", "17"));
        // HDL with a child maximum: men have only a minimum, children only a maximum.
        ListOfAnalysis hdl = open(2, item -> item.chMax = "60");
        assertEquals(RecyclerViewActivity.analysisList.get(2).ifLow, check(hdl, "ذكر", "30"));
        assertEquals(RecyclerViewActivity.analysisList.get(2).ifHigh, check(hdl, "طفل", "70"));
    }

    @Test
    public void positiveNegativeModesColourTheirVerdicts() {
        // The two verdict colours as ARGB ints, in the form getCurrentTextColor returns.
        int blue = Color.parseColor("#373df4"), red = Color.parseColor("#8a0000");
        // Entry 3 ("f"): negative is normal. Entry 4 ("t"): positive is normal.
        Object[][] cases = {
                {3, 0, "ifLow", blue, R.id.analysisNormalRangeTxtId}, {3, 1, "ifHigh", red, R.id.analysisWhyHighTxtId},
                {4, 1, "ifHigh", blue, R.id.analysisNormalRangeTxtId}, {4, 0, "ifLow", red, R.id.analysisWhyLowTxtId},
        };
        // Each row gives the entry index, the position picked in the result spinner, which verdict
        // field is expected, its colour, and the panel left open.
        for (Object[] row : cases) {
            ListOfAnalysis analysis = open((int) row[0]);
            AnalysisItem item = RecyclerViewActivity.analysisList.get((int) row[0]);
            // In these modes the value field is hidden and spinner1 takes its place, so the value
            // is picked rather than typed.
            assertEquals(View.GONE, analysis.findViewById(R.id.enterYourResultEtId).getVisibility());
            Spinner result = analysis.findViewById(R.id.spinner1);
            assertEquals(View.VISIBLE, result.getVisibility());
            result.setSelection((int) row[1]);
            analysis.findViewById(R.id.calckAnalysisResultBtnId).performClick();
            TextView verdict = analysis.findViewById(R.id.showAnalysisResultTv);
            assertEquals(row[2].equals("ifLow") ? item.ifLow : item.ifHigh, verdict.getText().toString());
            assertEquals((int) row[3], verdict.getCurrentTextColor());
            assertOpenPanel(analysis, (int) row[4]);
        }
        // A fresh open of entry 3, whose normal-range panel gives the negative result for each of
        // its three groups.
        assertEquals("المعدل الطبيعي للرجل:\nسلبي\nالمعدل الطبيعي للمرأة:\nسلبي\nالمعدل الطبيعي للطفل:\nسلبي",
                text(open(3), R.id.analysisNormalRangeTxtId));
    }

    @Test
    public void emptyValueWarnsAndGivesNoVerdict() {
        ListOfAnalysis analysis = open(0);
        // Calculate is pressed with the value field still empty.
        analysis.findViewById(R.id.calckAnalysisResultBtnId).performClick();
        assertEquals("أدخل جنسك ونتيجة فحصك لتشخيص حالتك", ShadowToast.getTextOfLatestToast());
        // After the warning toast, the result view stays hidden, so no stale or empty verdict is
        // shown.
        assertEquals(View.GONE, analysis.findViewById(R.id.showAnalysisResultTv).getVisibility());
    }

    @Test
    public void sectionButtonsOpenAndCloseOnePanelAtATime() {
        ListOfAnalysis analysis = open(1);
        // The entry explains a high result but not a low one.
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.showAnalysisWhyHighBtnId).getVisibility());
        assertEquals(View.GONE, analysis.findViewById(R.id.showAnalysisWhyLowBtnId).getVisibility());
        // On open, the about panel is the one shown before any button is pressed.
        assertOpenPanel(analysis, R.id.analysisAboutTxtId);

        View normalRangeButton = analysis.findViewById(R.id.showAnalysisNormalRangeBtnId);
        normalRangeButton.performClick();
        assertOpenPanel(analysis, R.id.analysisNormalRangeTxtId);
        // getCreatedFromResId names the drawable resource behind the background: the button of the
        // open panel gets clicked, and the others clickable.
        assertEquals(R.drawable.clicked, shadowOf(normalRangeButton.getBackground()).getCreatedFromResId());
        analysis.findViewById(R.id.showAnalysisWhyHighBtnId).performClick();
        assertOpenPanel(analysis, R.id.analysisWhyHighTxtId);
        // Opening another panel gives the previous button its clickable background back.
        assertEquals(R.drawable.clickable, shadowOf(normalRangeButton.getBackground()).getCreatedFromResId());
        // A second tap on the button of the open panel closes that panel, leaving none visible,
        // which the check against 0 confirms.
        analysis.findViewById(R.id.showAnalysisWhyHighBtnId).performClick();
        assertOpenPanel(analysis, 0);
    }

    @Test
    public void entryOpenedAfterAnotherHasOnlyItsOwnGroupsAndVerdicts() {
        // Entry 1 is opened and dropped, so the next checks show that entry 0 gets its own ifLow
        // verdict for 5 and entry 2 offers two groups, with no state kept from an earlier entry.
        open(1);
        ListOfAnalysis haemoglobin = open(0);
        assertEquals(RecyclerViewActivity.analysisList.get(0).ifLow, check(haemoglobin, "ذكر", "5"));
        ListOfAnalysis hdl = open(2);
        assertEquals(2, groups(hdl).length);
    }
}
