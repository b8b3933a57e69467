/*
 * Holds the app-wide settings as a single, lazily created instance. These are site and download
 * URLs plus default and limit values for age, height, weight and income. On creation it rebuilds
 * the settings from JSON saved in preferences. setAppConstants replaces them and saves them again,
 * so they outlast a process restart. Each getter falls back to an empty string or 0 while nothing
 * has been loaded, so callers must allow for those values before the first setAppConstants.
 */
package com.NorvoZa.helper;

import com.NorvoZa.api.RestClient;
import com.NorvoZa.model.AppConstants;

public class ConstantHelper {

    private static ConstantHelper instance;
    private AppConstants constants = null;

    public static ConstantHelper getInstance() {
        // The check is not synchronized; the first call creates the instance and later calls
        // return it.
        if (instance == null)
            instance = new ConstantHelper();

        return instance;
    }

    private ConstantHelper() {
        // Nothing saved, or JSON that maps to nothing, leaves `constants` null, and the getters
        // below then return their defaults.
        constants = RestClient.gson.fromJson(PrefHelper.getString(PrefHelper.KEY_APP_CONSTANTS, ""), AppConstants.class);
    }


    /**
     * Swaps the in-memory copy and writes it out as JSON, so later getters and a fresh instance
     * both see the same values.
     */
    public void setAppConstants(AppConstants appConstants) {
        constants = appConstants;
        PrefHelper.setString(PrefHelper.KEY_APP_CONSTANTS, RestClient.gson.toJson(constants));
    }


    public String getSiteURL() {
        return constants == null ? "" : constants.siteUrl;
    }

    public String getDownloadURL() {
        return constants == null ? "" : constants.downloadUrl;
    }



    public int getDefaultAgeFrom() {
        return constants == null ? 0 : constants.defaultAgeFrom;
    }

    public int getDefaultAgeTo() {
        return constants == null ? 0 : constants.defaultAgeTo;
    }

    public int getDefaultHeightFrom() {
        return constants == null ? 0 : constants.defaultHeightFrom;
    }

    public int getDefaultHeightTo() {
        return constants == null ? 0 : constants.defaultHeightTo;
    }

    public int getDefaultWeightFrom() {
        return constants == null ? 0 : constants.defaultWeightFrom;
    }

    public int getDefaultWeightTo() {
        return constants == null ? 0 : constants.defaultWeightTo;
    }

    public int getDefaultMINIncome() {
        return constants == null ? 0 : constants.defaultminIncome;
    }

    public int getDefaultMAXIncome() {
        return constants == null ? 0 : constants.defaultmaxIncome;
    }

    public int getMINIncome() {
        return constants == null ? 0 : constants.minIncome;
    }

    public int getMAXIncome() {
        return constants == null ? 0 : constants.maxIncome;
    }

    public int getIncomeInterval() {
        return constants == null ? 0 : constants.incomeInterval;
    }



    public int getMINAge() {
        return constants == null ? 0 : constants.minAge;
    }

    public int getMAXAge() {
        return constants == null ? 0 : constants.maxAge;
    }

    public int getMINHeight() {
        return constants == null ? 0 : constants.minHeight;
    }

    public int getMAXHeight() {
        return constants == null ? 0 : constants.maxHeight;
    }

    public int getMINWeight() {
        return constants == null ? 0 : constants.minWeight;
    }

    public int getMAXWeight() {
        return constants == null ? 0 : constants.maxWeight;
    }

    public int getAgeLimit() {
        return constants == null ? 0 : constants.ageLimit;
    }
}
