package xb;

/**
 * Told which language the user picked in the language list, by its language code.
 */
public interface OnLanguageSelectedListener {
    /**
     * Gets the code of the picked entry, not its shown name.
     */
    void onLanguageSelected(String languageCode);
}
