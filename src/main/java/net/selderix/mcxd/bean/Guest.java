/*
 * Single-field holder carrying a merchant's company name.
 */
package net.selderix.mcxd.bean;

public class Guest {
    public String company_name; //商户名称
}
