package com.solsavo.scm_mobile.utilities;

/** Another name of ProgressDialogManager. */
public class ProgressDialogHelper extends ProgressDialogManager {
}
