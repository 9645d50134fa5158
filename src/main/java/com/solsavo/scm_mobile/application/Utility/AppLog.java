package com.solsavo.scm_mobile.application.Utility;

/** Another name of app.util.LogUtils. */
public class AppLog extends app.util.LogUtils {
}
