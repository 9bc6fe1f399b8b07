/*
 * Keeps info untyped, so Gson fills it with a map, list, string, number or boolean that matches
 * the JSON.
 */
package net.selderix.mcxd.bean.response;

public class SystemMaintenanceResponse extends Response {

    public Object info;

}
