/*
 * Lists the seven walkthrough pages. Each pairs a background colour, a screenshot drawable, and
 * title and subtitle string resources. WelcomeActivity shows values() in declaration order, so
 * position in this list, not the digits inside resource names, decides page order. For example,
 * BILL_RECURRING uses title6 resources yet comes fifth, before BILL_DRAWER with title5.
 */
package com.vj.cats.ui.welcome;

import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.StringIds;
import unnamed.WelcomePage;

public enum WelcomePageBills implements WelcomePage {
    BILL_DETAILS(
            ColorIds.d_SteelBlue,
            DrawableIds.s1_bill_details,
            StringIds.welcome_title1_bill_detail,
            StringIds.welcome_info1_bill_detail
    ),
    BILL_RECEIPT(
            ColorIds.d_DarkGreen,
            DrawableIds.s1_receipt_photo,
            StringIds.welcome_title2_receipt,
            StringIds.welcome_info2_receipt
    ),
    BILL_BY_STATUS(
            ColorIds.d_Brown,
            DrawableIds.s2_bills_upcomming,
            StringIds.welcome_title3_bill_upcoming,
            StringIds.welcome_info3_bill_upcoming
    ),
    BILL_LIST(
            ColorIds.m_CadetBlue,
            DrawableIds.s4_bills_list,
            StringIds.welcome_title4_bill_list,
            StringIds.welcome_info4_bill_list
    ),

    BILL_RECURRING(
            ColorIds.m_MediumPurple,
            DrawableIds.s6_bill_recurr_conf,
            StringIds.welcome_title6_recurring,
            StringIds.welcome_info6_recurring
    ),

    BILL_DRAWER(
            ColorIds.m_Chocolate,
            DrawableIds.s5_bills_drawer,
            StringIds.welcome_title5_drawer,
            StringIds.welcome_info5_drawer
    ),

    BILL_SETTING(
            ColorIds.d_DarkSlateGray,
            DrawableIds.s6_settings_bills,
            StringIds.welcome_title6_settings,
            StringIds.welcome_info6_settings
    );




    /**
     * The fields are public and not final, so a change made at runtime applies to every use of
     * that constant for the rest of the process.
     */
    public int bgColorRes;
    public int screenDrawableRes;
    public int titleStringRes;
    public int subtitleStringRes;


    /**
     * Arguments go in the order colour, drawable, title, subtitle. All are ints, so swapping title
     * and subtitle in a constant would still compile and only show up on screen.
     */
    WelcomePageBills(int bgColorRes, int screenDrawableRes, int titleStringRes, int subtitleStringRes) {
        this.bgColorRes = bgColorRes;
        this.screenDrawableRes = screenDrawableRes;
        this.titleStringRes = titleStringRes;
        this.subtitleStringRes = subtitleStringRes;
    }


    /**
     * The four accessors satisfy WelcomePage by returning the matching field unchanged.
     */
    @Override
    public int bgColorRes() {
        return bgColorRes;
    }

    @Override
    public int screenDrawableRes() {
        return screenDrawableRes;
    }

    @Override
    public int subtitleStringRes() {
        return subtitleStringRes;
    }

    @Override
    public int titleStringRes() {
        return titleStringRes;
    }
}
