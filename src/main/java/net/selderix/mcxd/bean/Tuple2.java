/*
 * Immutable pair of two values of any types, exposed through public final fields; create is a
 * shorthand for the constructor.
 */
package net.selderix.mcxd.bean;

public class Tuple2<T1, T2> {

    public final T1 _1;
    public final T2 _2;

    public Tuple2(T1 t1, T2 t2) {
        _1 = t1;
        _2 = t2;
    }

    public final static <T1, T2> Tuple2<T1, T2> create(T1 t1, T2 t2) {
        return new Tuple2<>(t1, t2);
    }
}
