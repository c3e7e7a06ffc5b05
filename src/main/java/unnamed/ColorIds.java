/*
 * Aliases for colour resource ids. Each field holds a resource id, to be passed to a colour lookup
 * such as resolveAttrColor, and not the colour value itself.
 */
package unnamed;

public final class ColorIds {
    public static final int d_Brown = R.color.d_Brown;
    public static final int d_DarkGray = R.color.d_DarkGray;
    public static final int d_DarkGreen = R.color.d_DarkGreen;
    public static final int d_DarkSlateGray = R.color.d_DarkSlateGray;
    public static final int d_SteelBlue = R.color.d_SteelBlue;
    public static final int m_CadetBlue = R.color.m_CadetBlue;
    public static final int m_Chocolate = R.color.m_Chocolate;
    public static final int m_MediumPurple = R.color.m_MediumPurple;
}
