package com.solsavo.scm_mobile.utilities;

/**
 * The parse helper that the older rate-popup parser (Handler/BillingRatepopupparser) keeps beside
 * its results; that parser calls nothing on it.
 */
public class ParseHelper {
}
