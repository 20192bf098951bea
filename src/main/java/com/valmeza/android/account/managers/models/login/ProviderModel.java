package com.valmeza.android.account.managers.models.login;

import com.google.gson.s.c_2;

import java.io.Serializable;

/**
 * Provider settings. svpId defaults to "" and is the only field used for equality.
 */
public class ProviderModel implements Serializable {

    @c_2("custId")
    private String custId;

    @c_2("domainId")
    private Integer domainId;

    @c_2("svpAppName")
    private String svpAppName;

    @c_2("svpAuthService")
    private String svpAuthService;

    @c_2("svpDriver")
    private String svpDriver;

    @c_2("svpId")
    private String svpId = "";

    @c_2("svpName")
    private String svpName;

    @c_2("svpPassword")
    private String svpPassword;

    @c_2("svpPort")
    private String svpPort;

    @c_2("svpProtocol")
    private String svpProtocol;

    @c_2("svpServer")
    private String svpServer;

    @c_2("svpType")
    private String svpType;

    @c_2("svpUrl")
    private String svpUrl;

    @c_2("svpUser")
    private String svpUser;

    public ProviderModel() {
    }

    /**
     * Sets only the id, which is enough to build a value for equality lookups such as
     * List.indexOf.
     */
    public ProviderModel(String svpId) {
        this.svpId = svpId;
    }

    /**
     * Throws NullPointerException if this svpId is null, for example when constructed with null or
     * set to null by JSON. A null svpId on the other side just returns false. hashCode is not
     * overridden.
     */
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
