/*
 * Shared string constants: the storage key that records consent, the crash-reporting app id, and
 * the packaged HTML pages that the consent dialog's links open.
 */
package com.c93759567.xqu;

public class Constant {
    /** MMKV key that marks the privacy policy as accepted. */
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";
    /** Placeholder: the app's own Bugly app id replaces it. */
    public static final String BUGLY_APP_ID = "0000000000";
    public static final String USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";
}
