/*
 * Kinds of prompt the app can show, where NONE means no prompt.
 */
package unnamed;

public enum PromptType {
    NONE, RateApp, GoogleLink
}
