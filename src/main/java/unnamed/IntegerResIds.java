/*
 * Holds integer resource identifiers as constants. Two of them are assigned in the static block,
 * and two take their values from R.bool.
 */
package unnamed;

public final class IntegerResIds {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int config_materialPreferenceIconSpaceReserved = 0x7f050003;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050004;
    public static final int prefDefaultAppPIN = 0x7f050005;
    public static final int prefDefaultAppPINChange = 0x7f050006;
    public static final int prefDefaultBackupPhotos;

    static {
        prefDefaultEnableSubcategories = R.bool.prefDefaultEnableSubcategories;
        prefDefaultBackupPhotos = 0x7f050007;
    }

    /**
     * This field is declared after the static block that assigns it. Java allows this because the
     * block only assigns the simple name and never reads it.
     */
    public static final int prefDefaultEnableSubcategories;
    public static final int prefDefaultNotify = 0x7f050009;
    public static final int use_localized_digits = R.bool.use_localized_digits;
}
