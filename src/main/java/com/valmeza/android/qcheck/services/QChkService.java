/*
 * A Retrofit interface for three form-encoded POST calls: system codes for an attribute type and
 * language, geofence details for a unit, and the menu hierarchy used for permissions. The first
 * two return the response body as a String, which callers parse as JSON.
 */
package com.valmeza.android.qcheck.services;

import com.valmeza.android.vm.model.MenuHierarchy;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QChkService {

    /**
     * QChkLoginManager calls this synchronously, passing the session user id as both userId and
     * svcUserId.
     */
    @FormUrlEncoded
    @POST("service/util/getSystemCodes")
    Call<String> getSystemCodes(@Field("domainId") String domainId,
                                @Field("userId") String userId,
                                @Field("svcUserId") String svcUserId,
                                @Field("authToken") String authToken,
                                @Field("attrType") String attrType,
                                @Field("langCode") String langCode);

    @FormUrlEncoded
    @POST("service/execute/getGeofenceDetailsForUnit")
    Call<String> getGeofenceDetailsForUnit(@Field("authToken") String authToken,
                                           @Field("domainKey") String domainKey,
                                           @Field("unitId") String unitId);

    @FormUrlEncoded
    @POST("auth/menu/hierarchy.rest")
    Call<MenuHierarchy> getQChkPermission(@Field("authToken") String authToken,
                                          @Field("domainId") String domainId,
                                          @Field("productId") String productId);

}
