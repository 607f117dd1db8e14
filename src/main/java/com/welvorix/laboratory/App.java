package com.welvorix.laboratory;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The application class; context holds the analysis screen that ListOfAnalysis last created.
 */
public class App extends Application {
    @SuppressLint("StaticFieldLeak")
    static Context context;
}
