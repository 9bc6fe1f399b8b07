/*
 * A mutable, serializable pair of two values, with public fields and matching accessors, whose
 * equality compares both elements null-safely.
 */
package net.selderix.mcxd.bean;

import java.io.Serializable;

public class MutableTuple2<T1, T2> implements Serializable {

    public T1 _1;
    public T2 _2;

    public MutableTuple2(T1 _1, T2 _2) {
        this._1 = _1;
        this._2 = _2;
    }

    public static final <T1, T2> MutableTuple2<T1, T2> create(T1 _1, T2 _2) {
        return new MutableTuple2<>(_1, _2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // MutableTuple2.
        if (o == null || getClass() != o.getClass()) return false;

        MutableTuple2 tuple = (MutableTuple2) o;

        if (_1 != null ? !_1.equals(tuple._1) : tuple._1 != null) {
            return false;
        }

        return _2 != null ? _2.equals(tuple._2) : tuple._2 == null;
    }

    // 仅比较第一个元素
    public boolean equals_1(Object o) {
        if (this == o) return true;
        // o is compared against _1 itself, not against another tuple's first element. A null _1
        // gives false unless o is this same tuple.
        if (o == null || _1 == null || _1.getClass() != o.getClass()) return false;
        return _1.equals(o);
    }

    public T1 get_1() {
        return _1;
    }

    public void set_1(T1 _1) {
        this._1 = _1;
    }

    public T2 get_2() {
        return _2;
    }

    public void set_2(T2 _2) {
        this._2 = _2;
    }
}
