/*
 * Each constant carries an ISO 4217 code, an English name and a display symbol, and derives its
 * numeric id from its position rather than from a stored value.
 */
package com.vj.cats.db.setup;

/**
 * Seed rows of the currency table, inserted in this order: currId is the row _id
 * (ordinal + 1), and Bills.bCurrId holds it. Append only.
 */
public enum Currency {
    /**
     * USD comes first, so its currId is 1, the currency that createAccounts gives the default
     * account when the instance is not multi-currency.
     */
    USD("USD", "US Dollar", "$"),
    EUR("EUR", "Euro", "\u20ac"),
    GBP("GBP", "British Pound", "\u00a3"),
    INR("INR", "Indian Rupee", "\u20b9"),
    /**
     * JPY and CNY share one symbol, and several dollars do too, so only the code tells currencies
     * apart.
     */
    JPY("JPY", "Japanese Yen", "\u00a5"),
    CNY("CNY", "Chinese Yuan", "\u00a5"),
    CAD("CAD", "Canadian Dollar", "$"),
    AUD("AUD", "Australian Dollar", "$"),
    NZD("NZD", "New Zealand Dollar", "$"),
    /**
     * getSymbol returns null for CHF, AED, SAR and EGP, so callers must cope with a missing
     * symbol.
     */
    CHF("CHF", "Swiss Franc", null),
    SEK("SEK", "Swedish Krona", "kr"),
    NOK("NOK", "Norwegian Krone", "kr"),
    DKK("DKK", "Danish Krone", "kr"),
    PLN("PLN", "Polish Zloty", "z\u0142"),
    CZK("CZK", "Czech Koruna", "K\u010d"),
    HUF("HUF", "Hungarian Forint", "Ft"),
    RUB("RUB", "Russian Ruble", "\u20bd"),
    TRY("TRY", "Turkish Lira", "\u20ba"),
    BRL("BRL", "Brazilian Real", "R$"),
    MXN("MXN", "Mexican Peso", "$"),
    ARS("ARS", "Argentine Peso", "$"),
    ZAR("ZAR", "South African Rand", "R"),
    AED("AED", "UAE Dirham", null),
    SAR("SAR", "Saudi Riyal", null),
    ILS("ILS", "Israeli New Shekel", "\u20aa"),
    SGD("SGD", "Singapore Dollar", "$"),
    HKD("HKD", "Hong Kong Dollar", "$"),
    KRW("KRW", "South Korean Won", "\u20a9"),
    IDR("IDR", "Indonesian Rupiah", "Rp"),
    MYR("MYR", "Malaysian Ringgit", "RM"),
    PHP("PHP", "Philippine Peso", "\u20b1"),
    THB("THB", "Thai Baht", "\u0e3f"),
    VND("VND", "Vietnamese Dong", "\u20ab"),
    PKR("PKR", "Pakistani Rupee", "Rs"),
    BDT("BDT", "Bangladeshi Taka", "\u09f3"),
    LKR("LKR", "Sri Lankan Rupee", "Rs"),
    NGN("NGN", "Nigerian Naira", "\u20a6"),
    EGP("EGP", "Egyptian Pound", null),
    /**
     * KES is the 39th constant, so its currId is 39; a new currency must go after it so existing
     * ids stay put.
     */
    KES("KES", "Kenyan Shilling", "KSh");

    public final int currId;
    private final String code;
    private final String desc;
    private final String symbol;

    Currency(String code, String desc, String symbol) {
        // ordinal() is already set inside an enum constructor, so GBP at position 2 gets currId 3;
        // moving a constant would shift every id after it.
        this.currId = ordinal() + 1;
        this.code = code;
        this.desc = desc;
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getSymbol() {
        return symbol;
    }
}
