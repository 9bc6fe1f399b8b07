/*
 * Reply carrying the share link for a product in url.
 */
package net.selderix.mcxd.bean.response;

public class ProductShareResponse extends Response {
   public String url;
}
