/*
 * Names the attribute types sent when requesting system codes, and wraps a Gson-mapped list of
 * PriorityData read from the JSON "value" array.
 */
package com.valmeza.android.qcheck.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriorityDataCode {
    public static final String PULSE_SETUP = "PULSE_SETUP";
    /**
     * Key inside each setup entry whose string value holds a JSON array; QChkLoginManager reads it
     * as a string and parses it.
     */
    public static final String PULSE_SETUP_VALUE = "value";
    public static final String SMART_SEARCH = "SMART_SEARCH";
    public static final String TEMPLATE_SETUP = "TEMPLATE_SETUP";
    @SerializedName("value")
    ArrayList<PriorityData> priorityDataList = new ArrayList<>();

    public ArrayList<PriorityData> getPriorityDataList() {
        return priorityDataList;
    }

    public void setPriorityDataList(ArrayList<PriorityData> priorityDataList) {
        this.priorityDataList = priorityDataList;
    }
}
