package net.selderix.mcxd.bean;

/**
 * The staff data Flutter caches; only the account's phone is read.
 */
public class AccountInfo {
    public Account account;

    public static class Account {
        public String phone;
    }
}
