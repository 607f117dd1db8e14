/*
 * Plain data holder of string fields and one int, with no methods; its package-private fields
 * leave all reading and writing to code in the same package.
 */
package com.welvorix.laboratory;

class AnalysisItem {
    String aId;
    String aNameAr;
    String aNameEn;
    String aSample;
    String mCat;
    String aCat;
    String aImage;
    String aWhy;
    String aUnit;
    String chMin;
    String chMax;
    String feMin;
    String feMax;

    String aMin;
    String aMax;

    String ifHigh;
    String ifLow;
    String whyHigh;
    String whyLow;

    int pos;

}
