package com.solsavo.scm_mobile.utilities;

/** Another name of SCMUtils. */
public class Utility extends SCMUtils {
}
