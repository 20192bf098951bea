/*
 * Describes one service provider configuration for a customer and domain: server, port, protocol,
 * driver, type, credentials and URL, identified by svpId.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProviderModel implements Serializable {

    @SerializedName("custId")
    private String custId;

    /**
     * Declared as Integer rather than int, so a missing domainId reads as null.
     */
    @SerializedName("domainId")
    private Integer domainId;

    @SerializedName("svpAppName")
    private String svpAppName;

    @SerializedName("svpAuthService")
    private String svpAuthService;

    @SerializedName("svpDriver")
    private String svpDriver;

    /**
     * Starts empty, so equals has a value to compare when neither the JSON nor a constructor sets
     * it.
     */
    @SerializedName("svpId")
    private String svpId = "";

    @SerializedName("svpName")
    private String svpName;

    @SerializedName("svpPassword")
    private String svpPassword;

    @SerializedName("svpPort")
    private String svpPort;

    @SerializedName("svpProtocol")
    private String svpProtocol;

    @SerializedName("svpServer")
    private String svpServer;

    @SerializedName("svpType")
    private String svpType;

    @SerializedName("svpUrl")
    private String svpUrl;

    @SerializedName("svpUser")
    private String svpUser;

    /**
     * Only getters are defined, so instances are filled either by Gson from JSON or through the
     * id-only constructor.
     */
    public ProviderModel() {
    }

    /**
     * Builds a bare instance that carries only an id, suitable for finding a matching entry
     * through equals, for example with List.indexOf.
     */
    public ProviderModel(String svpId) {
        this.svpId = svpId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProviderModel.class != o.getClass()) return false;

        ProviderModel that = (ProviderModel) o;
        return svpId.equals(that.svpId);
    }

    public String getCustId() {
        return custId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public String getSvpAppName() {
        return svpAppName;
    }

    public String getSvpAuthService() {
        return svpAuthService;
    }

    public String getSvpDriver() {
        return svpDriver;
    }

    public String getSvpId() {
        return svpId;
    }

    public String getSvpName() {
        return svpName;
    }

    public String getSvpPassword() {
        return svpPassword;
    }

    public String getSvpPort() {
        return svpPort;
    }

    public String getSvpProtocol() {
        return svpProtocol;
    }

    public String getSvpServer() {
        return svpServer;
    }

    public String getSvpType() {
        return svpType;
    }

    public String getSvpUrl() {
        return svpUrl;
    }

    public String getSvpUser() {
        return svpUser;
    }
}
