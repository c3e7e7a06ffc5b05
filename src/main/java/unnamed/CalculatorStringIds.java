/*
 * Constant aliases for the calculator's function, operator and infinity string resource ids, so
 * code reaches them through one class. Each field copies its R.string id.
 */
package unnamed;

public final class CalculatorStringIds {
    public static final int fun_cos = R.string.fun_cos;
    public static final int fun_ln = R.string.fun_ln;
    public static final int fun_log = R.string.fun_log;
    public static final int fun_sin = R.string.fun_sin;
    public static final int fun_tan = R.string.fun_tan;
    public static final int inf = R.string.inf;
    public static final int op_div = R.string.op_div;
    public static final int op_mul = R.string.op_mul;
    public static final int op_sub = R.string.op_sub;
}
