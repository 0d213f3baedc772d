/*
 * Attribute id arrays and index constants; the obtainStyledAttributes call in f_2 reads entries c
 * and d from b.
 */
package pl.droidsonroids.gif;

public final class i_2 {
    public static final int c;
    public static final int d;
    public static final int[] a;
    public static final int[] b;

    static {
        c = 0;
        d = 1;
        a = new int[]{2130969036, 2130969087};
        b = new int[]{2130969033, 2130969216};
    }
}
