/*
 * Holds the string identifiers that each GMBase bean passes to its base constructor to name the
 * data set it carries, such as account, attribute config, country, plugin and permission data. The
 * annotation has source retention, so it does not appear in compiled class files, while its
 * companion constants are used as compile-time values.
 */
package com.solriro.common.gmbase

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class FlutterDataType {
    companion object {
        const val LANGUAGE = "language_object"
        const val LANGUAGE_REPLACE = "language_replace_rule_object"
        const val LANGUAGE_TYPE = "language_type_array"
        const val COUNTRY_ARRAY = "country_array"
        const val RULE_CONFIG_OBJECT = "rule_config_object"
        const val DOC_SALE_CONFIG_ARRAY = "doc_sale_config_array"
        /**
         * Marked deprecated in favour of USER_PERMISSION_ARRAY, which is the identifier
         * UserPermissionArray is built with, so using this one raises a compiler warning.
         */
        @Deprecated("use USER_PERMISSION_ARRAY")
        const val USER_PERMISSION_OBJECT = "user_permission_object"
        const val USER_PERMISSION_ARRAY = "user_permission_array"
        const val APP_DATA = "app_data_object"
        const val APP_TASK = "app_task_array"
        const val ACCOUNT_DATA = "account_data_object"
        const val USER_DATA = "user_data_object"
        const val USER_SETTING_OBJECT = "user_setting_object"
        const val SERVER_DOMAIN = "server_domain_object"
        const val UPLOAD_FILE_OBJECT = "upload_file_object"
        const val ATTRIBUTE_CONFIG_ARRAY = "attribute_config_array"
        const val PLUGIN_ARRAY = "plugin_array"
        const val H5_CONFIG_ARRAY = "h5_config_array"
    }
}
