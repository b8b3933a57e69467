/*
 * Holds app-wide numeric limits and defaults for age, income, weight and height ranges, plus a
 * site URL and a download URL. All values are public mutable fields with no checks, and
 * CheckVersion carries one instance of this class.
 */
package com.NorvoZa.model;

public class AppConstants {

    public int minAge;
    public int maxAge;
    public int defaultAgeFrom;
    public int defaultAgeTo;
    public int defaultminIncome;
    public int defaultmaxIncome;
    public int incomeInterval;
    public int minIncome;
    public int maxIncome;
    public int ageLimit;
    public int defaultWeightFrom;
    public int defaultWeightTo;

    public int defaultHeightFrom;
    public int defaultHeightTo;

    public String siteUrl;
    public String downloadUrl;


    public int maxWeight;
    public int minWeight;

    public int maxHeight;
    public int minHeight;


}
