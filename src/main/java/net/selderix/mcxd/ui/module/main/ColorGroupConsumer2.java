/*
 * Captures a ColorGroupAdapter, a holder, an item, two booleans and a position at construction,
 * then on each RxJava emission passes all of them plus the emitted value to the static
 * ColorGroupAdapter.invokeLongClickDialog.
 */
package net.selderix.mcxd.ui.module.main;

import io.reactivex.functions.Consumer;

import net.selderix.mcxd.dao.ColorGroupItem;

/**
 * Forwards each emitted value to {@link ColorGroupAdapter} together with the captured arguments.
 */
public final class ColorGroupConsumer2 implements Consumer {
    public final ColorGroupAdapter adapter;
    public final boolean flag;
    public final ColorGroupAdapter.ColorGroupHolder holder;
    public final ColorGroupItem item;
    public final boolean extraFlag;
    public final int position;

    public ColorGroupConsumer2(ColorGroupAdapter colorGroupAdapter, boolean flag, ColorGroupAdapter.ColorGroupHolder colorGroupHolder, ColorGroupItem colorGroupItem, boolean extraFlag, int position) {
        this.adapter = colorGroupAdapter;
        this.flag = flag;
        this.holder = colorGroupHolder;
        this.item = colorGroupItem;
        this.extraFlag = extraFlag;
        this.position = position;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Because Consumer is used as a raw type, the emitted value arrives as Object and is
        // passed on unchecked as the last argument; the argument order here must match the
        // parameter list of invokeLongClickDialog.
        ColorGroupAdapter.invokeLongClickDialog(this.adapter, this.flag, this.holder, this.item, this.extraFlag, this.position, obj);
    }
}
