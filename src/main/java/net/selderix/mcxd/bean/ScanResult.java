package net.selderix.mcxd.bean;

/**
 * The binding QR code of a port: the company's name and the key to log in with.
 */
public class ScanResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String companyName;
        private String key;

        public String getCompanyName() {
            return companyName;
        }

        public String getKey() {
            return key;
        }
    }
}
