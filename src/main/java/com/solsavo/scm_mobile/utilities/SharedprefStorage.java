package com.solsavo.scm_mobile.utilities;

/** Another name of AppPreferences. */
public class SharedprefStorage extends AppPreferences {
}
