/*
 * Plain container that setters fill with three nested sections (user, device and failed call)
 * before it is serialized. There are no getters, so the values are read only by whatever
 * serializes the object. The snake-case field names become the JSON keys when a field-based
 * serializer such as Gson writes it. Any section left unset stays null.
 */
package net.selderix.mcxd.bean;

/**
 * The report of a failed request sent to the log endpoint: who, on what device, which call.
 */
public class HttpErrorUpload {
    private UserInfo userInfo;
    private DeviceInfo deviceInfo;
    private ErrorLog errorLog;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setErrorLog(ErrorLog errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * Shop and staff ids are held as text, so numeric ids must be converted by the caller.
     */
    public static class UserInfo {
        private String shop_id;
        private String staff_id;

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }
    }

    /**
     * Every field here is free text; nothing checks its format.
     */
    public static class DeviceInfo {
        private String app_name;
        private String app_version;
        private String device_model;
        private String system_info;

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setSystem_info(String system_info) {
            this.system_info = system_info;
        }
    }

    /**
     * client_params and result_data take text that is already serialized, not objects, so the
     * request and the response are logged as strings.
     */
    public static class ErrorLog {
        private String api_url;
        private String client_params;
        private String result_data;

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public void setClient_params(String client_params) {
            this.client_params = client_params;
        }

        public void setResult_data(String result_data) {
            this.result_data = result_data;
        }
    }
}
