/*
 * Carries a raw response string alongside a parsed list of provider models.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderModelResponse implements Serializable {


    @SerializedName("response")
    private String response;

    private ArrayList<ProviderModel> providerModels;

    public ArrayList<ProviderModel> getProviderModels() {
        return providerModels;
    }

    public String getResponse() {
        return response;
    }

    public void setProviderModels(ArrayList<ProviderModel> providerModels) {
        this.providerModels = providerModels;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
