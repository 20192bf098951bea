/*
 * Serializable bundle of per-account settings: a domain map kept as JSON text, the product list
 * response, a QR scan result and its registration code.
 */
package com.valmeza.android.account.managers.models.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class AccountSetting implements Serializable {

    /**
     * JSON object text mapping string keys to string values; read it as a map through
     * getMultipleDomainMap.
     */
    @SerializedName("domainMap")
    private String domainMap;

    @SerializedName("productSettingData")
    private Product productSetting;

    @SerializedName("qrModelResult")
    private QRResultModel qrModelResult;

    @SerializedName("qrRegCode")
    private String qrRegCode;

    public String getDomainMap() {
        return domainMap;
    }

    /**
     * Parses domainMap into an insertion-ordered map, so keys keep their JSON order; for example
     * {"a":"1","b":"2"} yields a, then b. Returns null when domainMap is null or when parsing
     * throws.
     */
    public LinkedHashMap<String, String> getMultipleDomainMap() {
        LinkedHashMap multipleDomainMap = null;
        try {
            if (getDomainMap() != null) {
                multipleDomainMap = (LinkedHashMap) new Gson().fromJson(getDomainMap(),
                        new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());
            }
        } catch (Exception ignored) {

        }
        return multipleDomainMap;
    }

    public Product getProductSetting() {
        return productSetting;
    }

    public QRResultModel getQrModelResult() {
        return qrModelResult;
    }

    public String getQrRegCode() {
        return qrRegCode;
    }

    public void setDomainMap(String domainMap) {
        this.domainMap = domainMap;
    }

    public void setProductSetting(Product productSetting) {
        this.productSetting = productSetting;
    }

    public void setQrModelResult(QRResultModel qrModelResult) {
        this.qrModelResult = qrModelResult;
    }

    public void setQrRegCode(String qrRegCode) {
        this.qrRegCode = qrRegCode;
    }
}
