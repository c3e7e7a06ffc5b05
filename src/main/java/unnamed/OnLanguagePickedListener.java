/*
 * Receives the index of the language row tapped in the picker.
 */
package unnamed;

public interface OnLanguagePickedListener {
    void onLanguagePicked(int which);
}
