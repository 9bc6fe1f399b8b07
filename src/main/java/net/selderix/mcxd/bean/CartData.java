/*
 * Holds the current order id and the row lists that one backup or restore carries. The two
 * constructors differ only in whether attribute rows are included. Each getter hands back the list
 * reference it was given, unchanged.
 */
package net.selderix.mcxd.bean;

import java.util.List;

import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;

/**
 * The rows of one cart (or all carts) as they are backed up to the server and restored from it.
 */
public class CartData {
    /**
     * Boxed, so the current order id can be null, for example when no cart is open.
     */
    private Long currentOrderId;
    /**
     * Stays null when the five-argument constructor builds the object, so readers must check it
     * before iterating.
     */
    private List<Attributes> attributes;
    private List<ColorGroupItem> colorGroupItems;
    private List<Customer> customers;
    private List<Order> orders;
    private List<OrderItem> orderItems;

    public CartData(Long currentOrderId, List<Attributes> attributes, List<ColorGroupItem> colorGroupItems,
                    List<Customer> customers, List<Order> orders, List<OrderItem> orderItems) {
        this.currentOrderId = currentOrderId;
        this.attributes = attributes;
        this.colorGroupItems = colorGroupItems;
        this.customers = customers;
        this.orders = orders;
        this.orderItems = orderItems;
    }

    public CartData(Long currentOrderId, List<ColorGroupItem> colorGroupItems, List<Customer> customers,
                    List<Order> orders, List<OrderItem> orderItems) {
        // Delegates with null attributes, not an empty list, so getAttributes returns null for
        // such a backup.
        this(currentOrderId, null, colorGroupItems, customers, orders, orderItems);
    }

    public Long getCurrentOrderId() {
        return currentOrderId;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public List<ColorGroupItem> getColorGroupItems() {
        return colorGroupItems;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }
}
