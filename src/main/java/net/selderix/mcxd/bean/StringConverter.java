/*
 * Declares a single conversion from any object to a string.
 */
package net.selderix.mcxd.bean;

public interface StringConverter {
	String toString(Object n);
}
