/*
 * Declares an activity that adds nothing to what it inherits from BaseActivity.
 */
package com.solsavo.scm_mobile.Advertisement_KIIP;

import app.base.BaseActivity;

public class Advertisement_Kiip_Activity extends BaseActivity {
}
