/*
 * Declares the Retrofit endpoints used for sign-on, user data, licensed products and permissions.
 * Most are form-encoded POSTs that send an auth token, sometimes with a domain or product id, to
 * paths resolved against the Retrofit base URL. Two POSTs take a full URL and a raw body from the
 * caller, and one GET sends the token as a query parameter. Each method returns an unexecuted
 * Call, so the caller chooses whether to run it synchronously or asynchronously.
 */
package com.valmeza.android.account.managers.network.services;

import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.models.login.ProviderModelResponse;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.models.usersession.RTMPermissionsResp;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RflxSsoAuthService {

    /**
     * domainId and authToken go in the form-encoded request body, not the URL.
     */
    @FormUrlEncoded
    @POST("service/users/getValidUserData")
    Call<RSPUserDataResponse> getUserData(@Field("domainId") String domainId,
                                                          @Field("authToken") String authToken);

    @FormUrlEncoded
    @POST("service/users/loginSuccess")
    Call<ValidateResp> loginSuccess(@Field("domainKey") String domainKey,
                                    @Field("authToken") String authToken);

    @FormUrlEncoded
    @POST("auth/license/products.rest")
    Call<Product> oldLicenseProduct(@Field("authToken") String auth_token);

    @FormUrlEncoded
    @POST("auth/user/licensedproducts.json")
    Call<Product> licenseProduct(@Field("authToken") String auth_token);




    @POST
    Call<ProviderModelResponse>postRequestService(@Url String url, @Body RequestBody requestBody);

    /**
     * Same request shape as postRequestService, but the response is typed as a plain String rather
     * than a model.
     */
    @POST
    Call<String>postJWTSessionRequestService(@Url String url, @Body RequestBody requestBody);


    @FormUrlEncoded
    @POST("auth/menu/hierarchy.rest")
    Call<RTMPermissionsResp> getRtmPermission(@Field("authToken")String authToken, @Field("productId") String productId);


    /**
     * A GET has no form body, so the token travels in the query string. The path here is longer
     * than the one licenseProduct posts to.
     */
    @GET("controller/rosom/mobile/auth/user/licensedproducts.json")
    Call<ArrayList<String>> getRWSPermission(@Query("authToken") String authToken);

}
