package com.solsavo.scm_mobile.utilities;

/** Another name of SCMUtils. */
public class StringUtils extends SCMUtils {
}
