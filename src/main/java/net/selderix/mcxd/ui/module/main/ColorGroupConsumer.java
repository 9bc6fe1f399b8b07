/*
 * Holds the arguments of one sku-number interaction so an RxJava stream can forward them later. On
 * each emission, accept passes these values plus the emitted value to
 * ColorGroupAdapter.invokeSkuNumberDialog.
 */
package net.selderix.mcxd.ui.module.main;

import io.reactivex.functions.Consumer;

import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Sku;

/**
 * The fields are final and set only by the constructor, so every emission sees the same adapter,
 * position, item, sku, holder and text.
 */
public final class ColorGroupConsumer implements Consumer {
    public final ColorGroupAdapter adapter;
    public final ColorGroupItem colorGroupItem;
    public final ColorGroupAdapter.ColorGroupHolder holder;
    public final int position;
    public final OrderItem orderItem;
    public final Sku sku;
    public final String text;

    public ColorGroupConsumer(ColorGroupAdapter adapter, int position, ColorGroupItem colorGroupItem, OrderItem orderItem, Sku sku, ColorGroupAdapter.ColorGroupHolder holder, String text) {
        this.adapter = adapter;
        this.position = position;
        this.colorGroupItem = colorGroupItem;
        this.orderItem = orderItem;
        this.sku = sku;
        this.holder = holder;
        this.text = text;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The emitted value is passed as the last argument, untyped, so invokeSkuNumberDialog
        // decides how to read it.
        ColorGroupAdapter.invokeSkuNumberDialog(this.adapter, this.position, this.colorGroupItem, this.orderItem, this.sku, this.holder, this.text, obj);
    }
}
