/*
 * Response carrying a single public string, key, with no accessors.
 */
package net.selderix.mcxd.bean.response;

public class DemoShopResponse extends Response {
    public String key;
}
