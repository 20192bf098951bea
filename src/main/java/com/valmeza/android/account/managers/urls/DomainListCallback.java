/*
 * Reports the outcome of loading a domain list as either success or failure.
 */
package com.valmeza.android.account.managers.urls;

public interface DomainListCallback {
    void onSuccess();
    void onFail();
}
