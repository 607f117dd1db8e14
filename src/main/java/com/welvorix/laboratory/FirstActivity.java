package com.welvorix.laboratory;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: sets the scale factors that the other screens size their views by, and opens them.
 */
public class FirstActivity extends AppCompatActivity {
    /**
     * Text sizes are measuredWidth * n in sp; image sizes are measuredHeight * n in px.
     */
    static float measuredWidth, measuredHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The design is 360 units wide and 640 tall: the width factor is the screen width in dp
        // over 360 (1 on a 360 dp wide phone), the height factor the screen height in px over 640.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        measuredWidth = metrics.widthPixels / metrics.density / 360f;
        measuredHeight = metrics.heightPixels / 640f;
        setContentView(R.layout.first);
    }

    static void setTextSize(TextView textView, int size) {
        textView.setTextSize(measuredWidth * size);
    }

    public void analysisBtnAction(View view) {
        startActivity(new Intent(this, RecyclerViewActivity.class));
    }

    public void bmiBtnAction(View view) {
        startActivity(new Intent(this, BMI.class));
    }

    public void heartBtnAction(View view) {
        startActivity(new Intent(this, ShowResult.class));
    }
}
