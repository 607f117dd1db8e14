/*
 * Shows the details of one lab-test entry from RecyclerViewActivity.analysisList, at static index
 * i, and judges a result the user enters against that entry's normal limits. onCreate clears the
 * static state, then readAnalysisData copies the entry's non-empty fields into static strings and
 * flags. normalRangeTxt turns those into the normal-range text and chooses the input mode: a
 * number field, or a negative/positive spinner when any limit is "-" or "+". genders builds the
 * group spinner from the flags, and that spinner's listener parses min and max for the chosen
 * group. calckAnalysisResultBtnAction compares the result with those limits and shows the entry's
 * verdict text, and buttonClick keeps at most one of the four text sections open.
 */
package com.welvorix.laboratory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dmoral.toasty.Toasty;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Almost all entry data and views live in static fields, so they are shared by every instance of
 * this screen. i is only read in this class, as the index into RecyclerViewActivity.analysisList,
 * so it must hold a valid index before onCreate runs.
 */
@SuppressLint("Registered")
public class ListOfAnalysis extends AppCompatActivity{

    private HttpURLConnection conn;
    private URL url = null;
    /**
     * Adapter for the group spinner, built by setSpinnerAdapter from the labels that genders
     * returns.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Adapter for the negative/positive spinner, built by setSpinnerAdapter1 from resultArr.
     */
    ArrayAdapter<String> dataAdapter1;
    /**
     * Section heading labels, looked up and sized in setSectionLableSize.
     */
    static TextView showAnalysisAboutTxt;
    static TextView showAnalysisWhyLowTxt;
    static TextView showAnalysisWhyHighTxt;
    static TextView showAnalysisNormalRangeTxt;

    /**
     * Assigned in onCreate. Being static, they are also reachable from the static textStyle.
     */
    @SuppressLint("StaticFieldLeak")
    static TextView aCatTv, genderTv, whyLowTv, whyHighTv, aNameArTv, aNameEnTv,resultSubTv, aUnitTv, aWhyTv,normalRangeTv, showResultTv;
    Spinner spinner, spinner1;
    /**
     * Number input for the result. Only visible in numeric mode; normalRangeTxt hides it in
     * negative/positive mode.
     */
    EditText getResultToCalck;
    /**
     * The four section toggles; buttonClick swaps their backgrounds between clicked and clickable.
     */
    LinearLayout showAnalysisAboutBtn, showAnalysisNormalRangeBtn, showAnalysisWhyLowBtn,showAnalysisWhyHighBtn;
    Button calckAnalysisResultBtn;
    /**
     * Index of the entry shown; every lookup into RecyclerViewActivity.analysisList in this class
     * uses it.
     */
    static int i;
    //to calculate the result
    private static String[] resultArr = {"سلبي (-)", "إيجابي (+)"};
    protected static String[] whyHighSub, whyLowSub, aSampleSub, aPresentSub, aWhenSub,aWhySub ,ifHighSub ,ifLowSub, aHowSub;
    /**
     * Fallback for genders: if no group flag is set, this empty array comes back unchanged and the
     * group spinner has no items.
     */
    private String [] userGender = {};
    /**
     * Joined and trimmed normal-range text; the three fields below hold one group's part each.
     */
    static String normalRange = "";
    static String aNormalStr="";
    static String feNormalStr="";
    static String chNormalStr="";
    /**
     * Limits of the selected group, parsed by the group spinner's listener. They stay null until
     * it parses them, and they keep old values when a parse fails.
     */
    Float min, max;
    /**
     * Lower-bound mode (only a minimum) and upper-bound mode (only a maximum). Set by
     * normalRangeTxt and then narrowed to the selected group by the spinner listener.
     */
    static boolean isOneValueL =false;
    static boolean isOneValueH =false;

    /**
     * Each flag is true when the matching field of the entry was non-empty. Being static, they are
     * shared by every instance of the activity, so onCreate clears them for each entry.
     */
    static boolean aId , aNameAr ,
            aNameEn , mCat,
            aCat , aSample ,
            aUnit ,aWhy ,
            feMin ,feMax ,
            aMin ,aMax ,
            chMin ,chMax ,
            whyHigh ,whyLow ,
            ifHigh ,ifLow ,aImage,
            isMale =false ,
            isFeMale =false,
            isChild =false;
     /**
      * True when any group's minimum is "-" or maximum is "+"; the whole entry then uses the
      * negative/positive spinner instead of the number field.
      */
     static boolean isPosOrNeg=false;

     /**
      * Copies of the entry's fields. Each stays null when its field is empty, because onCreate
      * clears them and readAnalysisData only fills non-empty ones.
      */
     static String aIdStr,
             aNameArStr ,
            aNameEnStr ,mCatStr ,
             aCatStr ,aSampleStr ,
             aUnitStr ,aWhyStr ,
            feMinStr ,feMaxStr ,
             aMinStr ,aMaxStr ,
            chMinStr ,chMaxStr ,
            whyHighStr ,whyLowStr ,
            ifHighStr ,ifLowStr ,
             aImageStr;

    /**
     * Focused view captured in dispatchTouchEvent, kept in a field so the delayed timer callback
     * can reach it.
     */
    private View v;

    /**
     * Banner ad view. It is released in onDestroy.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_list);
        App.context = this;


        // The views must be found before readAnalysisData runs, because it writes into these
        // TextViews and its call to normalRangeTxt toggles spinner1, getResultToCalck and aUnitTv.
        getResultToCalck= findViewById(R.id.enterYourResultEtId);
        aCatTv = findViewById(R.id.showAnalysisCatTv);
        aNameArTv = findViewById(R.id.showAnalysisSubTv);
        aNameEnTv = findViewById(R.id.showAnalysisEnSubTv);
        aUnitTv = findViewById(R.id.showAnalysisUnitTxtId);
        aWhyTv = findViewById(R.id.analysisAboutTxtId);
        normalRangeTv = findViewById(R.id.analysisNormalRangeTxtId);
        whyLowTv = findViewById(R.id.analysisWhyLowTxtId);
        whyHighTv = findViewById(R.id.analysisWhyHighTxtId);
        showResultTv = findViewById(R.id.showAnalysisResultTv);
        resultSubTv = findViewById(R.id.resultSubTvId);
        genderTv = findViewById(R.id.genderTvId);

        spinner = findViewById(R.id.spinner);
        spinner1 = findViewById(R.id.spinner1);
        showAnalysisAboutBtn = findViewById(R.id.showAnalysisAboutBtnId);
        showAnalysisNormalRangeBtn = findViewById(R.id.showAnalysisNormalRangeBtnId);
        showAnalysisWhyHighBtn = findViewById(R.id.showAnalysisWhyHighBtnId);
        showAnalysisWhyLowBtn = findViewById(R.id.showAnalysisWhyLowBtnId);
        calckAnalysisResultBtn = findViewById(R.id.calckAnalysisResultBtnId);
        // Static, so the flags and strings are reset here before readAnalysisData, which only ever
        // sets them; otherwise an entry would keep the groups, limits and mode of the one before.
        isPosOrNeg = isOneValueL = isOneValueH = isMale = isFeMale = isChild = aId = aNameAr = aNameEn = mCat = aCat = aSample = aUnit = aWhy = feMin = feMax = aMin = aMax = chMin = chMax = whyHigh = whyLow = ifHigh = ifLow = aImage = false;
        aIdStr = aNameArStr = aNameEnStr = mCatStr = aCatStr = aSampleStr = aUnitStr = aWhyStr = feMinStr = feMaxStr = aMinStr = aMaxStr = chMinStr = chMaxStr = whyHighStr = whyLowStr = ifHighStr = ifLowStr = aImageStr = null;

        // Besides filling the fields, this already runs normalRangeTxt once, so the input mode is
        // chosen before the spinners are set up below.
        readAnalysisData();

        // Sizes are multiples of FirstActivity.measuredWidth, so they scale with whatever width it
        // holds.
        getResultToCalck.setTextSize(FirstActivity.measuredWidth * 18);
        calckAnalysisResultBtn.setTextSize(FirstActivity.measuredWidth * 14);

        setSectionLableSize(22);
        FirstActivity.setTextSize(showResultTv,20);
        FirstActivity.setTextSize(genderTv,16);
        FirstActivity.setTextSize(resultSubTv,19);
        FirstActivity.setTextSize(aCatTv,11);
        FirstActivity.setTextSize(aNameArTv,17);
        FirstActivity.setTextSize(aNameEnTv,13);
        FirstActivity.setTextSize(aUnitTv,11);

        // A second call rebuilds the same text from the same fields. Its flag side effects only
        // ever set true, so repeating it changes nothing.
        normalRangeTv.setText(normalRangeTxt());
        // The About section opens by default; buttonClick also closes the other three.
        buttonClick(showAnalysisAboutBtn,aWhyTv,true);


        // Each reason toggle is made visible only when the entry has text for it. The entry is
        // read directly, so a null field would throw here, outside any try.
        if (!(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).whyHigh.equals("")))
        {showAnalysisWhyHighBtn.setVisibility(View.VISIBLE);}
        if (!(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).whyLow.equals("")))
        {showAnalysisWhyLowBtn.setVisibility(View.VISIBLE);}

        // Must run after readAnalysisData, since the labels come from isMale, isFeMale and
        // isChild.
        setSpinnerAdapter(genders(userGender));

        new CountDownTimer(2000,1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
            }
        }.start();


        // Both adapters are built before any spinner is given one. Only dataAdapter gets the
        // dropdown layout; dataAdapter1 keeps the one it was built with.
        setSpinnerAdapter1(resultArr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner1.setAdapter(dataAdapter1);

        // Loads min and max for the selected group from the entry. The labels must equal the ones
        // built in genders. The one-value modes are first set for the selected group alone, as
        // groups of one entry may differ; only max is read in upper-bound mode and only min in
        // lower-bound mode.
        // This is skipped in positive/negative mode because "-" and "+" do not parse as floats.
        // Any parse failure is swallowed and the previous min and max remain.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @SuppressLint("SetTextI18n")
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    if (!isPosOrNeg)
                    {
                        Object group = spinner.getSelectedItem();
                        // Example: an entry with aMax "10" and an empty aMin gives isOneValueH
                        // true and isOneValueL false when the isMale label is selected. At most
                        // one of the two can be true, because each requires one limit and the
                        // absence of the other.
                        isOneValueH = group.equals("ذكر") ? aMax && !aMin : group.equals("اُنثى") ? feMax && !feMin : chMax && !chMin;
                        isOneValueL = group.equals("ذكر") ? aMin && !aMax : group.equals("اُنثى") ? feMin && !feMax : chMin && !chMax;
                        if (isOneValueH)
                        {
                            if(spinner.getSelectedItem().equals("ذكر"))
                            {
                                // parseFloat throws NumberFormatException on text that is not a
                                // number. The catch below swallows it and max keeps its earlier
                                // value.
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aMax);
                            }
                            else if(spinner.getSelectedItem().equals("اُنثى"))
                            {
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).feMax);
                            }
                            else if(spinner.getSelectedItem().equals("طفل"))
                            {
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).chMax);
                            }
                        }
                        else if (isOneValueL)
                        {
                            if(spinner.getSelectedItem().equals("ذكر"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aMin);
                            }
                            else if(spinner.getSelectedItem().equals("اُنثى"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).feMin);
                            }
                            else if(spinner.getSelectedItem().equals("طفل"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).chMin);
                            }
                        }
                        else
                            {
                            // Both limits are present for the selected group. A group appears in
                            // the spinner only when it has at least one limit, so this branch has
                            // both to read.
                            if(spinner.getSelectedItem().equals("ذكر"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aMin);
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aMax);
                            }
                            else if(spinner.getSelectedItem().equals("اُنثى"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).feMin);
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).feMax);
                            }
                            else if(spinner.getSelectedItem().equals("طفل"))
                            {
                                min = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).chMin);
                                max = Float.parseFloat(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).chMax);
                            }
                        }
                    }
                }catch (Exception e){}
            }
            public void onNothingSelected(AdapterView<?> parent)
            {
                // vacio
            }
        });

        // Both branches are empty; calckAnalysisResultBtnAction reads spinner1's selection itself
        // when the button is pressed.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @SuppressLint("SetTextI18n")
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                if (spinner1.getSelectedItem().equals("سلبي (-)"))
                {

                }
                else if (spinner1.getSelectedItem().equals("إيجابي (+)"))
                {

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // vacio
            }
        });

        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The banner stays hidden until onAdLoaded makes it visible, so a failed load leaves no
        // empty space.
        mAdView = findViewById(R.id.analysisAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded()
            {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed()
            {

            }
        });

        // Logs a select-content event for the shown entry. aIdStr or aNameArStr is null if that
        // field was empty, because onCreate cleared them.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, aIdStr);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, aNameArStr);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


    }
    /**
     * Both the closed view and each dropdown row pass through setCentered, so they share one
     * style. It relies on the item layout holding a TextView with id text1.
     */
    private void setSpinnerAdapter(String[] gender)
    {
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gender)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                return setCentered(super.getView(position, convertView, parent));
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }
            // Views may be recycled, so the style is applied again on every call rather than once.
            private View setCentered(View view)
            {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(Color.parseColor("#3d5272"));

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                textView.setGravity(Gravity.CENTER);
                FirstActivity.setTextSize(textView, 16);
                return view;
            }
        };
    }
    /**
     * Same pattern as setSpinnerAdapter, with light text and extra padding for the
     * negative/positive spinner.
     */
    private void setSpinnerAdapter1(String[] result)
    {
        dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getView(position, convertView, parent));
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }
            private View setCentered(View view) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(Color.parseColor("#eff3f8"));
                textView.setPadding(10,20,10,20);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                textView.setGravity(Gravity.CENTER);
                FirstActivity.setTextSize(textView, 16);
                return view;
            }
        };
    }
    /**
     * The first CRLF-separated line becomes a highlighted heading and the rest becomes one block
     * below it. Example: "A\r\nB (c).\r\nD" splits to [A, B (c)., D]. Arrays.toString gives "[A, B
     * (c)., D]", and removing brackets, commas and "A" leaves " B (c). D". Brackets become quotes
     * and each "." gets a newline after it, so part is "A\n B \"c\".\n D". The spans cover only
     * the heading's length.
     */
    @SuppressLint("SetTextI18n")
    private static void textStyle(String aNameAr)
    {
        String[] wordsBetweenBreak = aNameAr.split("\r\n");
        // replace removes every occurrence of the first line, including copies of it inside later
        // lines.
        String part = wordsBetweenBreak[0] +"\n"+Arrays.toString(wordsBetweenBreak).
                replace("[", "").replace("\n"," ").replace("]", "").
                replace(",", "").replace(wordsBetweenBreak[0], "").
                replace("(", "\"").replace(")", "\"")
                .replace(".", ".\n");

        SpannableString str = new SpannableString(part);

        str.setSpan(new RelativeSizeSpan(1.2f), 0, wordsBetweenBreak[0].length(), 0);
        str.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, wordsBetweenBreak[0].length(), 0);
        str.setSpan(new BackgroundColorSpan(Color.LTGRAY), 0, wordsBetweenBreak[0].length(), 0);

        aNameArTv.setText(str);

        // This fixed size overrides any earlier size on aNameArTv.
        aNameArTv.setTextSize(19);
    }
    /**
     * Each of the four toggle actions opens its section through buttonClick if its text is hidden,
     * closing the others; if it is showing, they close all four.
     */
    public void showAnalysisAboutBtnAction(View view)
    {
                if(aWhyTv.getVisibility() == View.GONE)
                { buttonClick(showAnalysisAboutBtn,aWhyTv,true);
                }else { buttonClick(showAnalysisAboutBtn,aWhyTv,false);}
    }
    public void showAnalysisNormalRangeBtnAction(View view)
    {
        if(normalRangeTv.getVisibility() == View.GONE)
        { buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,true);
        }else { buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,false);}
    }
    public void showAnalysisWhyHighBtnAction(View view)
    {
        if(whyHighTv.getVisibility() == View.GONE)
        { buttonClick(showAnalysisWhyHighBtn,whyHighTv,true);
        }else { buttonClick(showAnalysisWhyHighBtn,whyHighTv,false);}
    }
    public void showAnalysisWhyLowBtnAction(View view)
    {
        if(whyLowTv.getVisibility() == View.GONE)
        {buttonClick(showAnalysisWhyLowBtn,whyLowTv,true);}
        else { buttonClick(showAnalysisWhyLowBtn,whyLowTv,false);}
    }
    /**
     * The input mode is chosen from which control normalRangeTxt left visible. Any exception, such
     * as a non-numeric entry or a limit still null, is swallowed and nothing is shown.
     */
    public void calckAnalysisResultBtnAction(View view)
    {
        try {
        if (getResultToCalck.getVisibility() == View.VISIBLE) {

            // An empty field gets a warning toast. Whitespace is not empty, so it reaches
            // parseFloat and fails there without notice.
            if (getResultToCalck.getText().toString().equals("")) {
                Toasty.warning(this, "أدخل جنسك ونتيجة فحصك لتشخيص حالتك").show();
            } else {
                Float ans = Float.parseFloat(getResultToCalck.getText().toString());

                // In upper-bound mode only max is compared, so an old min from another group has
                // no effect. Example: max 5 and ans 6 shows ifHigh in dark red and opens the
                // why-high section.
                if (isOneValueH) {

                     if (ans > max) {
                         showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifHigh);
                            showResultTv.setTextColor(Color.parseColor("#8a0000"));
                            buttonClick(showAnalysisWhyHighBtn, whyHighTv, true);
                        } else {
                            showResultTv.setText("ممتاز .. نتيجتك طبيعية");
                            showResultTv.setTextColor(Color.parseColor("#373df4"));
                            buttonClick(showAnalysisNormalRangeBtn, normalRangeTv, true);
                        }
                    }

                else if (isOneValueL)
                    {

                    if (ans < min)
                    {
                        showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifLow);
                        showResultTv.setTextColor(Color.parseColor("#8a0000"));
                        buttonClick(showAnalysisWhyLowBtn,whyLowTv,true);
                    }
                    else
                    {
                        showResultTv.setText("ممتاز .. نتيجتك طبيعية");
                        showResultTv.setTextColor(Color.parseColor("#373df4"));
                        buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,true);
                    }
                }
                else {
                        // Both bounds count as normal, because the tests are strict. Example: min
                        // 4 and max 10 give ifLow for 3, ifHigh for 12, and the normal message in
                        // blue for 4, 7 or 10.
                        if (ans < min)
                        {
                            showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifLow);
                            showResultTv.setTextColor(Color.parseColor("#8a0000"));
                            buttonClick(showAnalysisWhyLowBtn,whyLowTv,true);
                        }

                        else if (ans > max)
                        {
                            showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifHigh);
                            showResultTv.setTextColor(Color.parseColor("#8a0000"));
                            buttonClick(showAnalysisWhyHighBtn,whyHighTv,true);
                        }
                        else {
                            showResultTv.setText("ممتاز .. نتيجتك طبيعية");
                            showResultTv.setTextColor(Color.parseColor("#373df4"));
                            buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,true);
                        }
                }
                    // The verdict replaces the About text; buttonClick has already opened the
                    // matching section.
                    showResultTv.setVisibility(View.VISIBLE);
                    aWhyTv.setVisibility(View.GONE);
            }

        } else if (spinner1.getVisibility() == View.VISIBLE)
        {
            if (isPosOrNeg) {
                // aUnit selects which answer is normal. With "f" a negative result is normal
                // (blue) and a positive one opens why-high. With "t" a positive result is normal
                // and a negative one opens why-low. For any other value no text is set, but the
                // result view is still made visible below.
                if (RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aUnit.equals("f")) {
                    if (spinner1.getSelectedItem().equals("سلبي (-)")) {

                        showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifLow);
                        showResultTv.setTextColor(Color.parseColor("#373df4"));
                        buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,true);

                    }

                    else if (spinner1.getSelectedItem().equals("إيجابي (+)"))
                    {
                        showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifHigh);
                        showResultTv.setTextColor(Color.parseColor("#8a0000"));
                        buttonClick(showAnalysisWhyHighBtn,whyHighTv,true);
                    }

                }

                else if (RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).aUnit.equals("t")) {
                    if (spinner1.getSelectedItem().equals("إيجابي (+)"))
                    {
                        showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifHigh);
                        showResultTv.setTextColor(Color.parseColor("#373df4"));
                            buttonClick(showAnalysisNormalRangeBtn,normalRangeTv,true);

                    }

                    else if (spinner1.getSelectedItem().equals("سلبي (-)"))
                    {
                        showResultTv.setText(RecyclerViewActivity.analysisList.get(ListOfAnalysis.i).ifLow);
                        showResultTv.setTextColor(Color.parseColor("#8a0000"));
                            buttonClick(showAnalysisWhyLowBtn,whyLowTv,true);
                    }

                }
                showResultTv.setVisibility(View.VISIBLE);
                aWhyTv.setVisibility(View.GONE);

            }

        }}catch (Exception e){}
    }

    /**
     * Maps the three group flags to spinner labels in a fixed order: isMale, isFeMale, isChild.
     * Each of the seven non-empty combinations is listed. The labels must match the strings the
     * group spinner's listener compares against.
     */
    private String[] genders(String[] gender)
{
    if (isMale && !isFeMale && !isChild){
        gender = new String[]{"ذكر"};}
    else    if (!isMale && isFeMale && !isChild){
        gender = new String[]{"اُنثى"};}
    else    if (!isMale && !isFeMale && isChild){
        gender = new String[]{"طفل"};}
    else    if (isMale && isFeMale && !isChild){
        gender = new String[]{"ذكر", "اُنثى"};}
    else    if (isMale && !isFeMale && isChild){
        gender = new String[]{"ذكر", "طفل"};}
    else    if (!isMale && isFeMale && isChild){
        gender = new String[]{"اُنثى", "طفل"};}
    else    if (isMale && isFeMale && isChild){
        gender = new String[]{"ذكر", "اُنثى", "طفل"};}
    return gender;
}

    /**
     * Copies each field of the selected entry into the static strings and sets its flag, but only
     * when the field is non-empty. Empty fields keep the cleared values that onCreate set. Any
     * exception stops the remaining reads without notice.
     */
    private void readAnalysisData()
    {
        // equals on a null field throws NullPointerException, so every field of the entry is
        // expected to be non-null.
        try {
            if (!RecyclerViewActivity.analysisList.get(i).aId.equals("")) {aIdStr =RecyclerViewActivity.analysisList.get(i).aId; aId = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aNameAr.equals(""))
            { aNameArStr =RecyclerViewActivity.analysisList.get(i).aNameAr; aNameArTv.setText(aNameArStr); aNameAr = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aNameEn.equals("")) {aNameEnStr =RecyclerViewActivity.analysisList.get(i).aNameEn; aNameEnTv.setText(aNameEnStr); aNameEn = true;}
            if (!RecyclerViewActivity.analysisList.get(i).mCat.equals("")) {mCatStr =RecyclerViewActivity.analysisList.get(i).mCat; mCat = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aCat.equals("")) {aCatStr =RecyclerViewActivity.analysisList.get(i).aCat; aCatTv.setText(aCatStr); aCat = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aSample.equals("")) {aSampleStr =RecyclerViewActivity.analysisList.get(i).aSample; aSample = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aUnit.equals("")) {aUnitStr =RecyclerViewActivity.analysisList.get(i).aUnit; aUnitTv.setText(aUnitStr); aUnit = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aWhy.equals("")) {aWhyStr =RecyclerViewActivity.analysisList.get(i).aWhy; aWhyTv.setText(aWhyStr); aWhy = true;}

            if (!RecyclerViewActivity.analysisList.get(i).feMin.equals(""))
            {
                // A "-" in any minimum, or a "+" in any maximum, switches the whole entry to
                // negative/positive mode. The group still counts as present either way.
                if (RecyclerViewActivity.analysisList.get(i).feMin.equals("-")) {isPosOrNeg=true;}
                feMinStr =RecyclerViewActivity.analysisList.get(i).feMin; isFeMale=true; feMin = true;}
            if (!RecyclerViewActivity.analysisList.get(i).feMax.equals(""))
            {
                if (RecyclerViewActivity.analysisList.get(i).feMax.equals("+")) {isPosOrNeg=true;}
                feMaxStr =RecyclerViewActivity.analysisList.get(i).feMax; isFeMale=true; feMax = true;}

            if (!RecyclerViewActivity.analysisList.get(i).aMin.equals(""))
            {
                if (RecyclerViewActivity.analysisList.get(i).aMin.equals("-")) {isPosOrNeg=true;}
                aMinStr =RecyclerViewActivity.analysisList.get(i).aMin; isMale=true; aMin = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aMax.equals(""))
            {
                if (RecyclerViewActivity.analysisList.get(i).aMax.equals("+")) {isPosOrNeg=true;}
                aMaxStr =RecyclerViewActivity.analysisList.get(i).aMax; isMale=true; aMax = true;}
            if (!RecyclerViewActivity.analysisList.get(i).chMin.equals(""))
            {
                if (RecyclerViewActivity.analysisList.get(i).chMin.equals("-")) {isPosOrNeg=true;}
                chMinStr =RecyclerViewActivity.analysisList.get(i).chMin; isChild=true; chMin = true;}
            if (!RecyclerViewActivity.analysisList.get(i).chMax.equals(""))
            {
                if (RecyclerViewActivity.analysisList.get(i).chMax.equals("+")) {isPosOrNeg=true;}
                chMaxStr =RecyclerViewActivity.analysisList.get(i).chMax; isChild=true; chMax = true;}

            if (!RecyclerViewActivity.analysisList.get(i).whyHigh.equals(""))
            { whyHighStr =RecyclerViewActivity.analysisList.get(i).whyHigh; whyHighTv.setText(whyHighStr); whyHigh = true;}
            if (!RecyclerViewActivity.analysisList.get(i).whyLow.equals(""))
            { whyLowStr =RecyclerViewActivity.analysisList.get(i).whyLow; whyLowTv.setText(whyLowStr); whyLow = true;}
            if (!RecyclerViewActivity.analysisList.get(i).ifHigh.equals("")) {ifHighStr =RecyclerViewActivity.analysisList.get(i).ifHigh; ifHigh = true;}
            if (!RecyclerViewActivity.analysisList.get(i).ifLow.equals("")) {ifLowStr =RecyclerViewActivity.analysisList.get(i).ifLow;ifLow = true;}
            if (!RecyclerViewActivity.analysisList.get(i).aImage.equals("")) {aImageStr =RecyclerViewActivity.analysisList.get(i).aImage; aImage = true;}

        }catch (Exception e){}

        // Called for its side effects: the input mode and the one-value flags. The returned text
        // is dropped here, and onCreate calls it again for the label.
        normalRangeTxt();
    }
    /**
     * Builds the normal-range text and also switches the screen between the two input modes. It
     * must therefore run after readAnalysisData has filled the string fields and flags. In
     * positive/negative mode the result spinner replaces the number field; otherwise the number
     * field is shown. It only ever sets isOneValueL and isOneValueH to true; onCreate clears them,
     * and the gender spinner's listener sets them again for the selected group.
     */
    private String normalRangeTxt()
    {
        if (isPosOrNeg)
        {
            // aUnitStr must be non-null here, which needs a non-empty aUnit; this call is outside
            // any try. With "f" a group is listed only if its minimum is "-"; otherwise only if
            // its maximum is "+".
            if (aUnitStr.equals("f")) {
                if (aMinStr != null &&  aMinStr.equals("-")){aNormalStr = "المعدل الطبيعي للرجل:\nسلبي";}
                else {aNormalStr = "";}
                if (feMinStr != null &&  feMinStr.equals("-")){feNormalStr = "\nالمعدل الطبيعي للمرأة:\nسلبي";}
                else {feNormalStr = "";}
                if (chMinStr != null &&  chMinStr.equals("-")){chNormalStr = "\nالمعدل الطبيعي للطفل:\nسلبي";}
                else {chNormalStr = "";}
            }
            else {
                if (aMaxStr != null &&  aMaxStr.equals("+")){aNormalStr = "المعدل الطبيعي للرجل:\nإيجابي";}
                else {aNormalStr = "";}
                if (feMaxStr != null &&  feMaxStr.equals("+")){feNormalStr = "\nالمعدل الطبيعي للمرأة:\nإيجابي";}
                else {feNormalStr = "";}
                if (chMaxStr != null && chMaxStr.equals("+")){chNormalStr = "\nالمعدل الطبيعي للطفل:\nإيجابي";}
                else {chNormalStr = "";}}
            // Negative/positive mode swaps the inputs and hides aUnitTv, because aUnit is used as
            // the mode letter here rather than a unit.
            spinner1.setVisibility(View.VISIBLE);
            getResultToCalck.setVisibility(View.GONE);
            aUnitTv.setVisibility(View.GONE);
        }

        else {
            // Each group is handled the same way. With both limits it gives a range. With only a
            // minimum it gives a lower bound and sets isOneValueL. With only a maximum it gives an
            // upper bound and sets isOneValueH. If one group has only a minimum and another only a
            // maximum, both flags end up true here, until a group is selected.
            if (aMin && aMax) {
                // Limits are shown as stored text, unparsed. For example, aMinStr "4" and aMaxStr
                // "10" appear exactly as written.
                aNormalStr = "المعدل الطبيعي للرجل:\nمن " + aMinStr + " إلى "+ aMaxStr;
            } else if (aMin && !aMax) {
                    aNormalStr = "المعدل الطبيعي للرجل:\nأعلى من " + aMinStr;
                isOneValueL = true;
            } else if (!aMin && aMax) {
                   aNormalStr = "المعدل الطبيعي للرجل:\nأقل من " + aMaxStr;
                isOneValueH = true;
            } else {aNormalStr = "";}

            if (feMin && feMax) {
                feNormalStr = "\nالمعدل الطبيعي للمرأة:\nمن " + feMinStr + " إلى "+ feMaxStr;
            } else if (feMin && !feMax) {
                    feNormalStr = "\nالمعدل الطبيعي للمرأة:\nأعلى من " + feMinStr;
                isOneValueL = true;
            } else if (!feMin && feMax) {
                   feNormalStr = "\nالمعدل الطبيعي للمرأة:\nأقل من " + feMaxStr;
                isOneValueH = true;
            } else {feNormalStr = "";}

            if (chMin && chMax) {
                chNormalStr = "\nالمعدل الطبيعي للطفل:\nمن " + chMinStr + " إلى "+ chMaxStr;
            } else if (chMin && !chMax) {
                    chNormalStr = "\nالمعدل الطبيعي للطفل:\nأعلى من " + chMinStr;
                isOneValueL = true;
            } else if (!chMin && chMax) {
                   chNormalStr = "\nالمعدل الطبيعي للطفل:\nأقل من " + chMaxStr;
                isOneValueH = true;
            } else {chNormalStr = "";}
            // Numeric mode: the result is typed into the number field.
            spinner1.setVisibility(View.GONE);
            getResultToCalck.setVisibility(View.VISIBLE);
            }
        // Group strings carry their own leading newlines, so empty groups leave gaps.
        // For example "" + "\nF:\nY" + "" gives "\nF:\nY", which the steps below reduce to
        // "F:\nY". The loop repeats because one pass turns "\n\n\n" into "\n\n".
        normalRange = aNormalStr+feNormalStr+chNormalStr;

        while (normalRange.contains("\n\n")) {
            normalRange = normalRange.replace("\n\n", "\n");
        }
        // After the loop at most one newline can remain at each end, so a single trim on each side
        // is enough.
        if (normalRange.startsWith("\n")) {
            normalRange = normalRange.substring(1, normalRange.length());
        }
        if (normalRange.endsWith("\n")) {
            normalRange = normalRange.substring(0, normalRange.length() - 1);
        }

        return normalRange;
    }
    /**
     * Resets all four toggles to clickable and hides all four texts, then opens only btn and lv
     * when b is true. With b false everything ends up closed, so at most one section is ever open.
     */
    @SuppressLint("SetTextI18n")
    private void buttonClick(LinearLayout btn, TextView lv, boolean b)
    {
        showAnalysisAboutBtn.setBackgroundResource(R.drawable.clickable);
        showAnalysisNormalRangeBtn.setBackgroundResource(R.drawable.clickable);
        showAnalysisWhyHighBtn.setBackgroundResource(R.drawable.clickable);
        showAnalysisWhyLowBtn.setBackgroundResource(R.drawable.clickable);

        aWhyTv.setVisibility(View.GONE);
        whyLowTv.setVisibility(View.GONE);
        whyHighTv.setVisibility(View.GONE);
        normalRangeTv.setVisibility(View.GONE);

     if(b) {
         btn.setBackgroundResource(R.drawable.clicked);
         lv.setVisibility(View.VISIBLE);
         // The size is applied again on each open, so it overrides any other size set on lv.
         FirstActivity.setTextSize(lv, 19);
     }else
     {
         btn.setBackgroundResource(R.drawable.clickable);
         lv.setVisibility(View.GONE);
     }
    }

    /**
     * Looks up the four section labels and sizes them at measuredWidth times size; onCreate passes
     * 22.
     */
    protected void setSectionLableSize(int size)
    {
        showAnalysisAboutTxt= findViewById(R.id.showAnalysisAboutTxtId);
        showAnalysisAboutTxt.setTextSize(FirstActivity.measuredWidth * size);
        showAnalysisNormalRangeTxt = findViewById(R.id.showAnalysisNormalRangeTxtId);
        showAnalysisNormalRangeTxt.setTextSize(FirstActivity.measuredWidth * size);
        showAnalysisWhyHighTxt= findViewById(R.id.showAnalysisWhyHighTxtId);
        showAnalysisWhyHighTxt.setTextSize(FirstActivity.measuredWidth * size);
        showAnalysisWhyLowTxt= findViewById(R.id.showAnalysisWhyLowTxtId);
        showAnalysisWhyLowTxt.setTextSize(FirstActivity.measuredWidth * size);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A touch that starts outside the focused EditText clears its focus and hides the
        // keyboard. The 50 ms timer only delays that step; its interval is longer than its
        // duration.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {

                    new CountDownTimer(50,1000) {
                        @Override
                        public void onFinish() {
                                        v.clearFocus();

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                    }

                        @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        }.start();
                    }
                }
            }
        // The event is always passed on, so the touch still reaches the view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * HIDE_IMPLICIT_ONLY leaves the keyboard up if it was shown explicitly.
     */
    public void hideSoftKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    /**
     * The keyboard is only requested if the view actually takes focus.
     */
    public void showSoftKeyboard(View view)
    {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    @Override
    protected void onDestroy() {
        // The banner is released before the activity itself is torn down.
        mAdView.destroy();
        super.onDestroy();
    }
}
