package com.valmeza.android.utils.models;

import android.os.Bundle;

/*
Simple class which holds the bundle instance
 */
public class BundleHolder {
    private Bundle bundle;

    /**
     * The Bundle is created once and never replaced, so every getBundle call returns the same
     * instance.
     */
    public BundleHolder() {
        this.bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }
}
