package com.solriro.zennelia.common.tuple;

/**
 * Immutable triple, the three-valued companion of the app's Tuple2.
 */
public class Tuple3<T1, T2, T3> {

    public final T1 _1;
    public final T2 _2;
    public final T3 _3;

    public Tuple3(T1 t1, T2 t2, T3 t3) {
        _1 = t1;
        _2 = t2;
        _3 = t3;
    }

    public static <T1, T2, T3> Tuple3<T1, T2, T3> create(T1 t1, T2 t2, T3 t3) {
        return new Tuple3<>(t1, t2, t3);
    }
}
