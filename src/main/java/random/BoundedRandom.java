/*
 * Base for sources of bounded random ints. Class initialization picks impl once: b_2 when f4.a_2.a
 * is non-null and below 34, and n4.a_2 otherwise, including when it is null.
 */
package random;

public abstract class BoundedRandom {

    public static final ThreadLocalRandomSource instance = new ThreadLocalRandomSource();

    public static final RandomSourceBase impl;

    static {
        Integer sdkVersion = f4.a_2.a;
        if (sdkVersion != null && sdkVersion < 34) {
            impl = new b_2();
        } else {
            impl = new n4.a_2();
        }
    }

    public BoundedRandom() {}

    /**
     * 根据指定的上限，随机产生一个在 {@code 0} (含) ~ {@code bound} (不含)左闭右开区间内的数字
     *
     * @param bound 整数上限，不含
     * @return 产生的数字
     */
    public abstract int nextInt2(int bound);

    public BoundedRandom(int unused) {}
}
