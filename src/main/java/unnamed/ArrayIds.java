/*
 * Holds integer resource ids for string and value arrays, each a distinct fixed value that callers
 * pass in place of the array itself. Ids given an initializer on their declaration are
 * compile-time constants, so the compiler copies their values into calling code and they can serve
 * as switch case labels. Ids assigned in the static block are not constant expressions: callers
 * read them from this class at run time, which first runs the static block. Because of this, those
 * ids cannot be used as case labels.
 */
package unnamed;

public final class ArrayIds {
    public static final int bkp_over_wifi = 2130903042;
    public static final int bkp_over_wifi_values = 2130903043;
    public static final int bkp_to_google_drive = 2130903044;
    public static final int bkp_to_google_drive_values = 2130903045;
    public static final int cat_types = 2130903048;
    public static final int data_sync_option_values = 2130903049;
    public static final int display_theme_values = 2130903050;
    public static final int import_array_dtfmts = 2130903055;
    public static final int notify_days_values = 2130903059;
    public static final int tx_photo_options = 2130903066;
    public static final int week_start_values = 2130903068;
    public static final int bill_rpt_remove;
    public static final int bill_rpt_save;
    public static final int cat_colors;
    public static final int cat_icons;
    public static final int display_themes;
    public static final int feature_items_free;
    public static final int feature_items_multiprof;
    public static final int feature_items_pro;
    public static final int language_labels;
    public static final int language_values;
    public static final int notify_days;
    public static final int recur_config_add_options;
    public static final int repeat_array;
    public static final int rpt_bills_forcast;
    public static final int rpt_bills_forcast_values;
    public static final int rpt_pdf_select_options;
    public static final int week_start;

    static {
        bill_rpt_remove = 2130903040;
        bill_rpt_save = 2130903041;
        cat_colors = 2130903046;
        cat_icons = 2130903047;
        display_themes = 2130903051;
        feature_items_free = 2130903052;
        feature_items_multiprof = 2130903053;
        feature_items_pro = 2130903054;
        language_labels = 2130903056;
        language_values = 2130903057;
        notify_days = 2130903058;
        recur_config_add_options = 2130903061;
        repeat_array = 2130903062;
        rpt_bills_forcast = 2130903063;
        rpt_bills_forcast_values = 2130903064;
        rpt_pdf_select_options = 2130903065;
        week_start = 2130903067;
    }
}
