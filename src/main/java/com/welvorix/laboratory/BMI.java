package com.welvorix.laboratory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import es.dmoral.toasty.Toasty;

@SuppressLint("Registered")
public class BMI extends AppCompatActivity {
    Button bmiCalckBtn;
    EditText bmiLenghtInput;
    EditText bmiWeightInput;
    TextView bmiActivityLableTv;
    TextView normalBmiResultTv;
    TextView showBmiResultTv;
    TextView enterLengthAndWeightTv;
    TextView BmiTvResult;
    TextView BmiTvWeight;
    TextView BmiTvLength;
    TextView BmiTvBmi;
    TextView BmiTvBodyStatus;
    TextView BmiTvNormalRange;
    TextView BmiTvToNormalRange;
    TextView BmiTvBestWeight;
    CardView mainCard;
    LinearLayout resultCard;
    ImageView logo;
    ImageView imgStatus;
    /**
     * Result state written by bmiCalckBtnAction and read by showResult; the values persist between
     * calculations.
     */
    private float bmi;
    private float norH;
    private float norM;
    private float how;
    private String todo;
    private String status;
    private String normalBmiResultStr = "";
    /**
     * Focused view captured on a touch so the delayed timer callback can clear it.
     */
    private View v;
    private AdView mAdView;
    /**
     * True means the line giving the change needed to reach the normal range is shown. Only the
     * normal-weight branch sets it false, and each reset path sets it back to true.
     */
    private boolean rang = true;
    private InterstitialAd mInterstitialAd;

    /**
     * Binds the input views, scales the logo, status image and text sizes by FirstActivity's
     * factors, loads both ads and fills the BMI band legend.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi2);

        bmiCalckBtn = findViewById(R.id.bmiCalckBtnId);
        bmiLenghtInput = findViewById(R.id.bmiLengthInputEtId);
        bmiWeightInput = findViewById(R.id.bmiWeightInputEtId);
        bmiActivityLableTv = findViewById(R.id.bmiActivityLableTvId);
        mainCard = findViewById(R.id.mainCard);
        resultCard = findViewById(R.id.resultCard);
        normalBmiResultTv = findViewById(R.id.normalBmiResultTvId);
        enterLengthAndWeightTv = findViewById(R.id.enterLengthAndWeightTvId);

        int imageHeight = 120;
        logo = findViewById(R.id.bmiLogoId);
        // The logo is square: both sides are 120 multiplied by the same factor.
        logo.getLayoutParams().height = (int) (FirstActivity.measuredHeight * imageHeight);
        logo.getLayoutParams().width = (int) (FirstActivity.measuredHeight * imageHeight);


        imgStatus = findViewById(R.id.imgStatus);
        imgStatus.getLayoutParams().height = (int) (FirstActivity.measuredHeight * 200);
        imgStatus.getLayoutParams().width = (int) (FirstActivity.measuredHeight * 100);
        imgStatus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        FirstActivity.setTextSize(bmiActivityLableTv, 22);
        FirstActivity.setTextSize(normalBmiResultTv, 20);

        FirstActivity.setTextSize(enterLengthAndWeightTv, 21);
        // These three views set their size directly from measuredWidth rather than through
        // FirstActivity.setTextSize.
        bmiCalckBtn.setTextSize(FirstActivity.measuredWidth * 20);
        bmiLenghtInput.setTextSize(FirstActivity.measuredWidth * 20);
        bmiWeightInput.setTextSize(FirstActivity.measuredWidth * 20);


        // The interstitial loads once here. onKeyDown shows it only if it has loaded, and closing
        // it runs the same reset-or-finish logic as the back key's fallback.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // A visible result card means a calculation is showing, so closing the ad returns
                // to an empty input form; otherwise the activity ends.
                if (resultCard.getVisibility() == View.VISIBLE) {
                    bmiLenghtInput.setText("");
                    bmiWeightInput.setText("");
                    rang = true;
                    BmiTvToNormalRange.setVisibility(View.VISIBLE);
                    mainCard.setVisibility(View.VISIBLE);
                    normalBmiResultTv.setVisibility(View.VISIBLE);
                    resultCard.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });


        mAdView = findViewById(R.id.bmiAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only once a load succeeds.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }
        });

        View rootView = findViewById(R.id.bmiroot);
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });


        // Legend text whose thresholds, 15, 16, 18.5, 25, 30, 35 and 40, match the branch tests in
        // bmiCalckBtnAction.
        normalBmiResultStr = "(أقل من 15) نقص حاد جداً في الوزن";
        normalBmiResultStr += "\n(من 15 إلى 16) نقص حاد في الوزن";
        normalBmiResultStr += "\n(من 16 إلى 18.5) نقص في الوزن";
        normalBmiResultStr += "\n(من 18.5 إلى 25) وزن طبيعي";
        normalBmiResultStr += "\n(من 25 إلى 30) زيادة في الوزن";
        normalBmiResultStr += "\n(من 30 إلى 35) سمنة درجة أولى";
        normalBmiResultStr += "\n(من 35 إلى 40) سمنة درجة ثانية";
        normalBmiResultStr += "\n(أكثر من 40) سمنة مفرطة جداً";
        normalBmiResultTv.setText(normalBmiResultStr);

    }

    /**
     * Validates both inputs, converts height to metres, computes the index and the normal-range
     * bounds, picks the band and then calls preResult. Every failed check shows a warning and
     * returns before any result field changes.
     */
    @SuppressLint("SetTextI18n")
    public void bmiCalckBtnAction(View view) {
        // Only a completely empty field is caught here; other non-numeric text is caught by the
        // parse below.
        if (bmiLenghtInput.getText().toString().equals("")) {
            Toasty.warning(this, "يرجى كتابة طولك لحساب كتلة جسمك").show();
            return;
        } else if (bmiWeightInput.getText().toString().equals("")) {
            Toasty.warning(this, "يرجى كتابة وزنك لحساب كتلة جسمك").show();
            return;
        } else {
            Float lengthCm = null, weightKg;
            try {
                lengthCm = Float.valueOf(bmiLenghtInput.getText().toString());
                weightKg = Float.valueOf(bmiWeightInput.getText().toString());
            } catch (NumberFormatException e) {
                // Text such as a lone "." is no number; lengthCm tells which field it came from.
                Toasty.warning(this, lengthCm == null ? "أدخل طولك الحقيقي لحساب كتلة جسمك" : "أدخل وزنك الحقيقي لحساب كتلة جسمك").show();
                return;
            }
            // Range checks are inclusive, so 35 cm and 250 kg pass. Because the height is at least
            // 35 cm, the division below never divides by zero.
            if ((lengthCm < 35) || (lengthCm > 220)) {
                Toasty.warning(this, "أدخل طولك الحقيقي لحساب كتلة جسمك").show();
                return;
            } else if ((weightKg < 2) || (weightKg > 250)) {
                Toasty.warning(this, "أدخل وزنك الحقيقي لحساب كتلة جسمك").show();
                return;
            } else {
                // From here on lengthCm holds metres, so the index is kg/m². Example: 170 cm and
                // 70 kg give 70 / (1.7 × 1.7) = 70 / 2.89 ≈ 24.22.
                lengthCm = lengthCm / 100;
                bmi = weightKg / (lengthCm * lengthCm);
                // norH and norM are the weights that give an index of exactly 25 and 18.5 at this
                // height. For 1.7 m these are 2.89 × 25 = 72.25 and 2.89 × 18.5 = 53.465.
                norH = (lengthCm * lengthCm) * 25f;
                norM = (lengthCm * lengthCm) * 18.5f;
                status = "";
                // Each band includes its lower bound, so an index of exactly 16 falls in the "<
                // 18.5" branch. Underweight branches set how = norM − weight, the kilograms to
                // gain. Overweight branches set how = weight − norH. Example: 1.7 m and 90 kg give
                // about 31.14, which lands in the "< 35" branch, with how = 90 − 72.25 = 17.75.
                if (bmi < 15) {
                    status = "نقص حاد جداً في الوزن";
                    Toasty.error(this, "نقص حاد جداً في الوزن").show();
                    todo = "زيادة";
                    how = norM - weightKg;
                    imgStatus.setImageResource(R.mipmap.bmi1);
                    preResult();
                } else if (bmi < 16) {
                    status = "نقص حاد في الوزن";
                    Toasty.warning(this, "نقص حاد في الوزن").show();
                    todo = "زيادة";
                    how = norM - weightKg;
                    imgStatus.setImageResource(R.mipmap.bmi2);
                    preResult();
                } else if (bmi < 18.5) {
                    status = "نقص في الوزن";
                    Toasty.warning(this, "نقص في الوزن").show();
                    todo = "زيادة";
                    how = norM - weightKg;
                    imgStatus.setImageResource(R.mipmap.bmi3);
                    preResult();
                } else if (bmi < 25) {
                    status = "وزن طبيعي";
                    Toasty.success(this, "وزن طبيعي").show();
                    imgStatus.setImageResource(R.mipmap.bmi4);
                    rang = false;
                    preResult();
                } else if (bmi < 30) {
                    status = "زيادة في الوزن";
                    Toasty.warning(this, "زيادة في الوزن").show();
                    todo = "إنقاص";
                    how = weightKg - norH;
                    imgStatus.setImageResource(R.mipmap.bmi5);
                    preResult();
                } else if (bmi < 35) {
                    status = "سمنة درجة أولى";
                    Toasty.warning(this, "سمنة درجة أولى").show();
                    todo = "إنقاص";
                    how = weightKg - norH;
                    imgStatus.setImageResource(R.mipmap.bmi6);
                    preResult();
                } else if (bmi < 40) {
                    status = "سمنة درجة ثانية";
                    Toasty.error(this, "سمنة درجة ثانية").show();
                    todo = "إنقاص";
                    how = weightKg - norH;
                    imgStatus.setImageResource(R.mipmap.bmi7);
                    preResult();
                } else if (bmi > 39.99) {
                    status = "سمنة مفرطة جداً";
                    Toasty.error(this, "سمنة مفرطة جداً").show();
                    todo = "إنقاص";
                    how = weightKg - norH;
                    imgStatus.setImageResource(R.mipmap.bmi8);
                    preResult();
                }
            }
        }
    }

    /**
     * The fields must already be set, because showResult reads them right after the cards swap.
     */
    private void preResult() {
        mainCard.setVisibility(View.GONE);
        normalBmiResultTv.setVisibility(View.GONE);
        resultCard.setVisibility(View.VISIBLE);
        showResult();
    }

    @SuppressLint("SetTextI18n")
    private void showResult() {
        // The result views are looked up on every call, so these fields stay null until the first
        // result is shown.
        BmiTvResult = findViewById(R.id.BmiTvResult);
        BmiTvWeight = findViewById(R.id.BmiTvWeight);
        BmiTvLength = findViewById(R.id.BmiTvLength);
        BmiTvBmi = findViewById(R.id.BmiTvBmi);
        BmiTvBodyStatus = findViewById(R.id.BmiTvBodyStatus);
        BmiTvNormalRange = findViewById(R.id.BmiTvNormalRange);
        BmiTvToNormalRange = findViewById(R.id.BmiTvToNormalRange);
        BmiTvBestWeight = findViewById(R.id.BmiTvBestWeight);

        // Midpoint of the normal range. For 1.7 m, (72.25 + 53.465) / 2 = 62.8575, which is shown
        // as "62.8".
        float bestWeight = (norH + norM) / 2;

        // Numbers are cut, not rounded, to one decimal by keeping one character after the dot:
        // 24.221453 becomes "24.2". The font tags colour each value, and Html.fromHtml renders
        // them in the TextViews below.
        String bmi2 = "<html><body><br/>مؤشر كتلة الجسم BMI هو: <font color=\"#009900\">" + ((bmi + "").substring(0, (bmi + "").indexOf(".") + 2)) + "</font></body></html>";
        String body2 = "<html><body>حالة الجسم: <font color=\"#009900\">" + status + "</font></body></html>";
        String norm2 = "<html><body><br/>مدى وزنك الطبيعي يجب<br/>أن لا يقل عن <font color=\"#009900\">" + ((norM + "").substring(0, (norM + "").indexOf(".") + 2)) + "</font> كغم <br/> وأن لا يزيد عن <font color=\"#009900\">" + ((norH + "").substring(0, (norH + "").indexOf(".") + 2)) + "</font> كغم<br/></body></html>";
        String tonorm2 = "<html><body>للوصول إلى مدى وزنك الطبيعي يجب<br/> عليك <font color=\"#009900\">" + todo + "</font> وزنك حوالي <font color=\"#009900\">" + ((how + "").substring(0, (how + "").indexOf(".") + 2)) + "</font> كغم</body></html>";
        String bestw2 = "<html><body><br/>معدل أفضل وزن مثالي لك هو <font color=\"#009900\">" + ((bestWeight + "").substring(0, (bestWeight + "").indexOf(".") + 2)) + "</font> كغم</body></html>";

        FirstActivity.setTextSize(BmiTvResult, 26);

        FirstActivity.setTextSize(BmiTvWeight, 20);
        // Weight and height are echoed as the raw typed text, not as the parsed values.
        BmiTvWeight.setText("الوزن: " + bmiWeightInput.getText().toString());

        FirstActivity.setTextSize(BmiTvLength, 20);
        BmiTvLength.setText("الطول: " + bmiLenghtInput.getText().toString());

        FirstActivity.setTextSize(BmiTvBmi, 20);
        BmiTvBmi.setText(Html.fromHtml(bmi2));

        FirstActivity.setTextSize(BmiTvBodyStatus, 20);
        BmiTvBodyStatus.setText(Html.fromHtml(body2));

        FirstActivity.setTextSize(BmiTvNormalRange, 20);
        BmiTvNormalRange.setText(Html.fromHtml(norm2));

        FirstActivity.setTextSize(BmiTvToNormalRange, 18);
        BmiTvToNormalRange.setText(Html.fromHtml(tonorm2));
        // A normal index has no change to report, so this line is hidden. Each reset path makes it
        // visible again.
        if (!rang)
            BmiTvToNormalRange.setVisibility(View.GONE);

        FirstActivity.setTextSize(BmiTvBestWeight, 18);
        BmiTvBestWeight.setText(Html.fromHtml(bestw2));

    }

    /**
     * On each ACTION_DOWN outside the focused EditText, focus is cleared and the keyboard hidden.
     * The event is still passed to super in every case, so normal touch handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Touch outside the focused field: drop focus and hide the keyboard shortly after
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Total time is 50 ms with a 1000 ms interval, so onFinish runs once about 50
                    // ms later. onTick is empty.
                    new CountDownTimer(50, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {

                            // This reads the field v, which a later ACTION_DOWN may already have
                            // replaced.
                            v.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }.start();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int code, KeyEvent e) {
        // Back either shows the loaded interstitial and leaves the reset or finish to onAdClosed,
        // or does the same work itself. From the result card it returns to the input form; from
        // the input form it finishes the activity.
        if (code == KeyEvent.KEYCODE_BACK) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (resultCard.getVisibility() == View.VISIBLE) {
                    bmiLenghtInput.setText("");
                    bmiWeightInput.setText("");
                    rang = true;
                    BmiTvToNormalRange.setVisibility(View.VISIBLE);
                    mainCard.setVisibility(View.VISIBLE);
                    normalBmiResultTv.setVisibility(View.VISIBLE);
                    resultCard.setVisibility(View.GONE);
                } else {
                    BMI.this.finish();
                }
            }

        }

        //disable the back button
        return false;
    }

    /**
     * This performs the same reset as onAdClosed and onKeyDown, so a change to the reset steps has
     * to be made in all three places.
     */
    public void anotherCalck(View view) {
        bmiLenghtInput.setText("");
        bmiWeightInput.setText("");
        rang = true;
        BmiTvToNormalRange.setVisibility(View.VISIBLE);
        mainCard.setVisibility(View.VISIBLE);
        normalBmiResultTv.setVisibility(View.VISIBLE);
        resultCard.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown runs.
        mAdView.destroy();
        super.onDestroy();
    }
}
