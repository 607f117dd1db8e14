/*
 * Activity that rates a blood-pressure reading for an age band and also handles ads, keyboard
 * hiding and status-bar colour. The user types systolic and diastolic values, picks an age band in
 * the spinner, and taps a button handled by HeartCalckBtnAction. That method pads short entries,
 * looks up six thresholds for the chosen band, gives each reading a numeric code, and writes a
 * coloured recommendation plus the band's ideal reading. Views are sized from FirstActivity's
 * static measurement factors. Banner and interstitial ads load in onCreate, and the back key shows
 * the interstitial, if loaded, before finishing.
 */
package com.welvorix.laboratory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("Registered")
public class ShowResult extends AppCompatActivity {

    EditText enterResult;
    TextView resultView;
    /**
     * Set by getResultBtnAction and read later by its timer's onFinish. Because they are static,
     * every instance of this activity shares them. Inside HeartCalckBtnAction, local float
     * variables with the same names hide these fields.
     */
    private static boolean highResult, lowResult;
    Button viewResutlBtn;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Bounds for getResultBtnAction: a value below normal_down counts as low and a value above
     * normal_up counts as high. A value equal to either bound counts as normal.
     */
    private static float normal_up, normal_down;
    /**
     * When true, getResultBtnAction accepts only an entry containing a decimal point and shows a
     * format message for any other entry.
     */
    private static boolean isFloat;
    ImageView logo;
    Button heartCalckBtn;
    EditText highEt;
    EditText lowEt;
    TextView heartActivityLableTv;
    TextView showHeartResultTv;
    TextView normalHeartResultTv;
    private String normalHeartResultStr = "";
    Spinner spinner2;
    /**
     * HeartCalckBtnAction compares the spinner's selected item to these exact strings with equals.
     * A label edited here but not there matches no band, so that band silently gets the default
     * thresholds.
     */
    private String [] ageArr = {"من 18 إلى 19",
            "من 20 إلى 24","من 25 إلى 29","من 30 إلى 34",
            "من 35 إلى 39","من 40 إلى 44","من 45 إلى 49",
            "من 50 إلى 54","من 55 إلى 59","من 60 إلى 64"
    };
    /**
     * Built by setSpinnerAdapter2; it stays null until that method runs.
     */
    private ArrayAdapter<String> dataAdapter2;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heart);

        heartCalckBtn = findViewById(R.id.heartCalckBtnId);
        highEt = findViewById(R.id.highEtId);
        lowEt = findViewById(R.id.lowEtId);
        heartActivityLableTv = findViewById(R.id.heartActivityLableTvId);
        showHeartResultTv = findViewById(R.id.showHeartResultTvId);
        normalHeartResultTv = findViewById(R.id.normalHeartResultTvId);
        logo = findViewById(R.id.heartLogoId);
        spinner2 = findViewById(R.id.spinner2);

        setStatusBarColor();

        // Must run before setAdapter on the next line, or the spinner would receive a null
        // adapter.
        setSpinnerAdapter2(ageArr);
        spinner2.setAdapter(dataAdapter2);
        // Index 2 is the third label, ages 25 to 29, whose thresholds are 133/121/109 systolic and
        // 84/80/76 diastolic.
        spinner2.setSelection(2);
        // Both callbacks are empty because HeartCalckBtnAction reads getSelectedItem at tap time,
        // so a selection change needs no stored state.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });



        // Square logo scaled by FirstActivity.measuredHeight, and the int cast truncates. With a
        // factor of 1.5 the logo is 180 by 180 pixels.
        logo.getLayoutParams().height = (int) (FirstActivity.measuredHeight * 120.0f);
        logo.getLayoutParams().width = (int) (FirstActivity.measuredHeight * 120.0f);


        // The text views go through FirstActivity.setTextSize, while the button and edit fields
        // multiply measuredWidth by the size directly.
        FirstActivity.setTextSize(heartActivityLableTv,25);
        FirstActivity.setTextSize(showHeartResultTv,16);
        FirstActivity.setTextSize(normalHeartResultTv,18);
        heartCalckBtn.setTextSize(FirstActivity.measuredWidth*18);
        highEt.setTextSize(FirstActivity.measuredWidth*17);
        lowEt.setTextSize(FirstActivity.measuredWidth*17);

        // Loaded up front so it may be ready when back is pressed; onKeyDown shows it only if
        // isLoaded reports true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView = findViewById(R.id.heartAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only after an ad arrives; before that it keeps the visibility
        // set in the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {

            }
        });
        // Watches the heartroot view for the soft keyboard; both callbacks are empty, so opening
        // or closing the keyboard changes nothing here.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.heartroot));
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {

            }
        });

        normalHeartResultTv.setText("يعرف ضغط الدم علمياً بأنه قوة دفع الدم " +
                "لأوعية الجدران الدموية" +
                " التي يجري فيها خلال " +
                "تغذيته للجسم خلال الدورة الدموية، " +
                "حيثُ تبدأ الدورة الدموية مع انقباض " +
                "عضلة القلب ليدفع القلب " +
                "محتوياته من الدم المحمل بالأكسجين " +
                "والغذاء إلى الشريان الأبهر، ومنه إلى" +
                " بقية شرايين الجسم، " +
                "ثُمَ ينبسط القلب مرة أخرى ليعود الدم " +
                "من الجسم إليه وينقبض مرة أخرى وهكذا، " +
                "وتستمر الدورة الدموية على هذا الحال " +
                "منذُ بداية حياة الإنسان وحتى وفاته.");

    }

    /**
     * Builds an anonymous ArrayAdapter subclass whose closed item and dropdown rows both pass
     * through setCentered. Neither row type gets separate styling, and no separate dropdown layout
     * is set.
     */
    private void setSpinnerAdapter2(String [] ageArr){
        dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ageArr){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }

            private View setCentered(View view)
            {
                // Relies on the layout's TextView having the id android.R.id.text1, which
                // android.R.layout.simple_spinner_item provides.
                TextView txt = view.findViewById(android.R.id.text1);
                txt.setTextColor(Color.parseColor("#3d5272"));
                txt.setPadding(10,20,10,20);
                // A new Typeface is created from the asset each time a row is bound.
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf"));
                txt.setGravity(Gravity.CENTER);
                FirstActivity.setTextSize(txt,12);

                return view;
            }
        };
    }

    /**
     * Walks the view tree depth-first and sets the asset font on every TextView leaf. Any
     * exception, such as a missing font asset, is swallowed and stops the walk.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "frsspbl.ttf"));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Runs the whole calculation from the two fields and the spinner. Any exception, such as
     * unparseable text, is caught at the end and leaves the result text as it was.
     */
    @SuppressLint("SetTextI18n")
    public void HeartCalckBtnAction(View v) {
        try {

            /********************** ضغط الدم ******************************************************************/
            if (highEt.getText().toString().equals("")) {
                showHeartResultTv.setText("يرجى كتابة قيمة ضغطك الانقباضي (القيمة العليا)");
                showHeartResultTv.setTextColor(Color.parseColor("#3d5272"));
            } else if (lowEt.getText().toString().equals("")) {
                showHeartResultTv.setText("يرجى كتابة قيمة ضغطك الانبساطي (القيمة الدنيا)");
                showHeartResultTv.setTextColor(Color.parseColor("#3d5272"));
            } else {

                // a single digit is taken as tens
                if (lowEt.getText().toString().length() == 1) {
                    // The padded value is written back into the field, so the user sees it, and a
                    // second tap leaves "80" alone because its length is now 2.
                    lowEt.setText(lowEt.getText().toString() + "0");
                }

                // Short systolic entries starting with 1 or 2 are scaled by ten in the field, e.g.
                // "12" becomes "120"; others, such as "90", and entries of three or more digits are
                // used as typed.
                if (highEt.getText().toString().length() <= 2) {

                    if (highEt.getText().toString().startsWith("1") || highEt.getText().toString().startsWith("2")) {
                        // Written back into the field, so "12" reads "120" afterwards and a later
                        // tap leaves it unchanged. A one-digit entry gains one zero per tap: "1"
                        // reads 10 after one tap and 100 after the next.
                        highEt.setText(highEt.getText().toString() + "0");
                    }
                }
                // Float.valueOf throws NumberFormatException on text such as "."; the outer catch
                // absorbs it.
                float systolic = Float.valueOf(highEt.getText().toString());
                float diastolic = Float.valueOf(lowEt.getText().toString());
                String recommendationStr = "";
                /************************الضغط الدموي - الانقباضي - القيمة العليا******************/
                int systolicNormal = 0,systolicDown = 0 ,systolicUp = 0, diastolicNormal = 0,diastolicDown = 0,diastolicUp = 0;

                // The if/else sets the 18 to 19 band or a default equal to the 25 to 29 values.
                // The later independent ifs then overwrite the default for any other matched
                // label.
                if (spinner2.getSelectedItem().equals("من 18 إلى 19")) {
                    systolicUp = 120;
                    systolicNormal = 117;
                    systolicDown = 105;
                    diastolicUp = 81;
                    diastolicNormal = 77;
                    diastolicDown = 73;
                } else {
                    systolicUp = 133;
                    systolicNormal = 121;
                    systolicDown = 109;
                    diastolicUp = 84;
                    diastolicNormal = 80;
                    diastolicDown = 76;
                }
                if (spinner2.getSelectedItem().equals("من 20 إلى 24")) {
                    systolicUp = 132;
                    systolicNormal = 120;
                    systolicDown = 108;
                    diastolicUp = 83;
                    diastolicNormal = 79;
                    diastolicDown = 75;
                }
                if (spinner2.getSelectedItem().equals("من 25 إلى 29")) {
                    systolicUp = 133;
                    systolicNormal = 121;
                    systolicDown = 109;
                    diastolicUp = 84;
                    diastolicNormal = 80;
                    diastolicDown = 76;
                }
                if (spinner2.getSelectedItem().equals("من 30 إلى 34")) {
                    systolicUp = 134;
                    systolicNormal = 122;
                    systolicDown = 110;
                    diastolicUp = 85;
                    diastolicNormal = 81;
                    diastolicDown = 77;
                }
                if (spinner2.getSelectedItem().equals("من 35 إلى 39")) {
                    systolicUp = 135;
                    systolicNormal = 123;
                    systolicDown = 111;
                    diastolicUp = 86;
                    diastolicNormal = 82;
                    diastolicDown = 78;
                }
                if (spinner2.getSelectedItem().equals("من 40 إلى 44")) {
                    systolicUp = 137;
                    systolicNormal = 125;
                    systolicDown = 112;
                    diastolicUp = 87;
                    diastolicNormal = 83;
                    diastolicDown = 79;
                }
                if (spinner2.getSelectedItem().equals("من 45 إلى 49")) {
                    systolicUp = 139;
                    systolicNormal = 127;
                    systolicDown = 115;
                    diastolicUp = 88;
                    diastolicNormal = 84;
                    diastolicDown = 80;
                }
                if (spinner2.getSelectedItem().equals("من 50 إلى 54")) {
                    systolicUp = 142;
                    systolicNormal = 129;
                    systolicDown = 116;
                    diastolicUp = 89;
                    diastolicNormal = 85;
                    diastolicDown = 81;
                }
                if (spinner2.getSelectedItem().equals("من 55 إلى 59")) {
                    systolicUp = 144;
                    systolicNormal = 131;
                    systolicDown = 118;
                    diastolicUp = 90;
                    diastolicNormal = 86;
                    diastolicDown = 82;
                }
                if (spinner2.getSelectedItem().equals("من 60 إلى 64")) {
                    systolicUp = 147;
                    systolicNormal = 134;
                    systolicDown = 121;
                    diastolicUp = 91;
                    diastolicNormal = 87;
                    diastolicDown = 83;
                }
                /*****************************الضغط الانقباضي - أعلى وأقل من المتوسط************************/
                float highResult =-1.1f;
                if (systolic == systolicNormal) {
                    highResult = 0;
                } else if (systolic < systolicDown) {
                    highResult = 1;
                } else if (systolic > systolicUp) {
                    highResult = 2;
                } else if (systolic > systolicDown && systolic < systolicUp && systolic!=systolicNormal) {
                    highResult = 3;
                }
                /*****************************الضغط الانبساطي - أعلى وأقل من المتوسط**************************************************************/
                float lowResult =-1.1f;
                if (diastolic == diastolicNormal) {
                    lowResult = 0;
                } else if (diastolic < diastolicDown) {
                    lowResult = 1;
                } else if (diastolic > diastolicUp) {
                    lowResult = 2;
                } else if (diastolic > systolicDown && diastolic < systolicUp && diastolic!=systolicNormal) {
                    lowResult = 3;
                }

                // Blue only when both readings are exactly ideal. A high code is checked before a
                // low one, so 145/70 at ages 25 to 29 (codes 2 and 1) reports high. Any other mix,
                // including code 3 or -1.1, gets the dark-grey within-range message.
                if (highResult == 0 && lowResult == 0) {
                    showHeartResultTv.setTextColor(Color.BLUE);
                    recommendationStr = "ممتاز .. ضغطك مثالي";
                } else {
                    if (lowResult == 2 || highResult == 2) {
                        showHeartResultTv.setTextColor(Color.RED);
                        recommendationStr = "ضغطك مرتفع جداً .. إذا كنت تتعاطى دواء لخفضه عليك تناوله في الحال";
                    } else if (lowResult == 1 || highResult == 1) {
                        showHeartResultTv.setTextColor(Color.RED);
                        recommendationStr = "ضغطك منخفض جداً .. إذا كنت تتعاطى دواء لرفعه عليك تناوله في الحال";
                    } else
                    {
                        recommendationStr = "ضغطك ضمن الحدود الطبيعية .. لا داعي للقلق";
                        showHeartResultTv.setTextColor(Color.DKGRAY);
                    }
                }

                // Appends the band's ideal pair, for example 121/80 for ages 25 to 29.
                showHeartResultTv.setText(recommendationStr + "\n" + "المعدل الطبيعي المثالي لِفِئَتك العمرية هو: " + systolicNormal + "/" + diastolicNormal);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Rates a single value in enterResult against normal_down and normal_up. It sets the static
     * flags first and writes the message from a 200 ms CountDownTimer whose onFinish reads those
     * flags.
     */
    public void getResultBtnAction(View v) {

        if (enterResult.getText().toString().equals("")) {
            resultView.setText("يرجى إدخال القيمة لعرض التشخيص");
        } else {

            if (isFloat) {
                if (enterResult.getText().toString().contains(".")) {
                    float num = Float.parseFloat(enterResult.getText().toString());

                    if (num < normal_down) {
                        highResult = false;
                        lowResult = true;
                    } else if (num > normal_up) {
                        highResult = true;
                        lowResult = false;
                    } else {
                        highResult = false;
                        lowResult = false;
                    }

                    // The flags are set before start because onFinish reads them only when the
                    // timer ends, about 200 ms later.
                    new CountDownTimer(200, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {

                            // Only three flag combinations are ever set above, so both flags true
                            // produces no message.
                            if (highResult == false && lowResult == false) {
                                resultView.setText("الحمد لله ضغطك طبيعي ولا داعي للقلق");
                            } else {
                                if (highResult == false && lowResult == true) {
                                    resultView.setText("ضغطك منخفض للغاية يرجى مراجعة الطبيب في الحال");
                                } else if (highResult == true && lowResult == false) {
                                    resultView.setText("ضغطك مرتفع للغاية يرجى مراجعة الطبيب في الحال");
                                }
                            }

                        }

                    }.start();
                } else {
                    resultView.setText("يرجى إدخال القيمة بالشكل الصحيح (مع الفواصل)");
                }
            } else {
                float num = Float.parseFloat(enterResult.getText().toString());

                if (num < normal_down) {
                    highResult = false;
                    lowResult = true;
                } else if (num > normal_up) {
                    highResult = true;
                    lowResult = false;
                } else {
                    highResult = false;
                    lowResult = false;
                }

                // Same timer and messages as the decimal-point branch, reached when isFloat is
                // false and any numeric entry is accepted.
                new CountDownTimer(200, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {

                        if (highResult == false && lowResult == false) {
                            resultView.setText("الحمد لله ضغطك طبيعي ولا داعي للقلق");
                        } else {
                            if (highResult == false && lowResult == true) {
                                resultView.setText("ضغطك منخفض للغاية يرجى مراجعة الطبيب في الحال");
                            } else if (highResult == true && lowResult == false) {
                                resultView.setText("ضغطك مرتفع للغاية يرجى مراجعة الطبيب في الحال");
                            }
                        }

                    }

                }.start();
            }

        }
    }


    /**
     * Holds the focused view captured in dispatchTouchEvent so the 50 ms timer can use it. A new
     * ACTION_DOWN before the timer fires replaces it.
     */
    private View v;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial touch is examined. The focused field's global rectangle and the event's
        // raw coordinates are both screen-based, so they can be compared directly.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            v = getCurrentFocus();

            // hide the keyboard when touching outside the focused EditText
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // After 50 ms the field loses focus and the keyboard is hidden using that
                    // field's window token.
                    new CountDownTimer(50, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            v.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                    }.start();
                }
            }
        }

        // Every event is still passed on, so the touch also reaches whatever view was tapped.
        return super.dispatchTouchEvent(event);
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not opened with an explicit
        // request.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setStatusBarColor() {
        Window window = this.getWindow();
        // Clearing the translucent flag and adding the system-bar-backgrounds flag lets the window
        // draw the status bar in the colour set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#ea2243"));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the interstitial is shown if loaded, and the activity finishes whether or not
        // it was shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            this.finish();
        }
        // Returns false for every key, including back, after handling it.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }
}
