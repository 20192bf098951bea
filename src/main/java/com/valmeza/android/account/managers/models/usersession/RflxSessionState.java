/*
 * Integer codes for session states; SOURCE retention drops any use of the annotation at compile
 * time.
 */
package com.valmeza.android.account.managers.models.usersession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RflxSessionState {
    int VALID = 0x100;
    int IN_VALID = 0x200;
    int REINITIALIZE = 0xc;
    int FORBIDDEN = 0x10;
}
