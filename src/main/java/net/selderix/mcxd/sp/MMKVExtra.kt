/*
 * Defines string key names as constants, grouped by topic into nested interfaces whose companion
 * objects hold the values. The nested interfaces have no members of their own, so they only act as
 * namespaces; callers reach a key through the chain, as in MMKVExtra.TipsExtra.INVENTORY_TIP. Each
 * group mostly prefixes its values with its topic, but several keys don't, so a prefix doesn't
 * prove which group a key belongs to. Every value here is distinct, so no two constants name the
 * same key. Editing a value changes the key that every reader of that constant uses.
 */
package net.selderix.mcxd.sp

interface MMKVExtra {
    companion object {
        /**
         * PORT and PORT_TEMP use dotted values that share the "zennelia.port" stem, unlike the
         * underscore style of the other keys in this block.
         */
        const val PORT = "zennelia.port"
        const val PORT_TEMP = "zennelia.port.temp"
        const val CURRENT_PORT_ID = "current_port_id"
        const val LOCAL_PORT_STR = "local_port_str"
        const val GLOBAL = "zennelia.global"
        const val BIND_PORT = "bind_port"
        const val MODE_RELOAD_KEY="mode_reload_key"
    }

    /**
     * Keys here start with tips_ except VERSION_UPDATE_IGNORE_DATE.
     */
    interface TipsExtra {
        companion object {
            const val INVENTORY_TIP = "tips_inventory_tip"
            const val BAR_CODE_TIP = "tips_bar_code_tip"
            const val SHOW_VERSION_HINT = "tips_show_version_hint"

            const val GO_TO_SHOP_CART_TIP = "tips_go_to_shop_cart_tip"
            const val VERSION_DIALOG_TIP = "tips_version_dialog_tip" // 升级提示
            const val VERSION_UPDATE_IGNORE_DATE = "version_update_ignore_date"
        }
    }

    interface StartUpExtra {
        companion object {
            const val ACTIVITY = "startup_activity"
            const val MORE_WAREHOUSE = "startup_more_warehouse" // 是否多仓库

            const val INVENTORY_PREVIEW_URL = "startup_inventory_preview_url"
            const val INVENTORY_DETAIL_URL = "startup_inventory_detail_url"

            const val ATTR_ALIAS = "startup_attr_alias"
            const val CATEGORY = "startup_category"
            const val ATTR_DETAIL = "startup_attr_detail"
            const val CUSTOM_CATEGORY = "startup_custom_category"

            /**
             * POINT_RULE is the only key in this group without the startup_ prefix.
             */
            const val POINT_RULE = "point_rule"
            const val ORDER_FULL_REDUCTION = "startup_order_full_reduction"
            const val SHOPS = "startup_shops"
            const val STAFFS = "startup_staffs"
            const val SIZE_GROUPS = "startup_size_groups"
            const val WAREHOUSE_IDS = "startup_warehouse_ids"

            const val GUEST = "startup_guest"
            const val PAYMENT = "startup_payment"
            const val PLUGIN = "startup_plugin"
            const val CONFIG = "startup_config"
            const val VERSION = "startup_version"
            const val NOTIFICATION = "startup_notification"

            /**
             * This constant is named in camel case, so callers write StartUpExtra.StartupInfo, not
             * an upper-case name.
             */
            const val StartupInfo = "startup_info"
        }
    }


    interface PluginExtra {
        companion object {
            /**
             * The value ends with an underscore, as do a few other keys in this interface's
             * sibling groups; a caller that appends a suffix gets a separate key per suffix.
             */
            const val PLUGIN_ = "plugin_plugin_"

            const val SPLIT_MODE = "plugin_split_mode"

            const val PDA_CART_MODE = "plugin_pda_cart_mode"

            const val TEXT_FONT_SIZE = "plugin_text_font_size"

            const val DK_LOCAL_SETTING = "plugin_zennelia_local_setting"

            /**
             * ORDER_FILTER lacks the plugin_ prefix used by the rest of this group.
             */
            const val ORDER_FILTER = "order_filter"
        }
    }

    interface CommonExtra {
        companion object {
            const val LANGUAGE_VERSION = "common_language_version"
            const val ENVIRONMENT = "common_environment"
            const val BASE_URL = "common_base_url"
            const val IS_NEED_DEVICE_LOGIN = "common_is_need_device_login"
            /**
             * BIND_PHONE has no common_ prefix, unlike BIND_LOGIN just below.
             */
            const val BIND_PHONE = "bind_phone"
            const val BIND_LOGIN = "common_bind_login"
            const val LOGIN_BY_DEMO_SHOP = "common_login_by_demo_shop"

            /**
             * These three keys share a read_ stem and carry no group prefix.
             */
            const val KEY_READ_ADVERTISEMENT = "read_advertisement"
            const val KEY_READ_NEW_FUNCTION = "read_new_function"
            const val KEY_READ_DIALOG = "read_dialog"
            const val IS_BUGLY_DEVELOPMENT = "common_is_bugly_development"
        }
    }

    interface SecurityExtra {
        companion object {
            const val LOCK_APP_EFFECTIVE_TIME = "lock_app_effective_time"
            const val APP_PASSWORD = "app_pwd" // 二级密码
        }
    }

    interface AnyExtra {
        companion object {
            const val ALI_NATIVE_LOG = "any_ali_native_log"

            const val TRANSLATE_KEY = "any_translate_key"

            /**
             * Both values end with an underscore, the form this file uses for keys meant to take a
             * suffix.
             */
            const val DRAWER_CHOOSE = "any_drawer_choose_"
            const val DRAWER_DATA = "any_drawer_data_"
            /**
             * Declared var rather than const, so code can reassign it at runtime; after that,
             * every later reader in the process uses the new key string.
             */
            var DRAWER_LOCAL_TEXT_OPTIONS = "drawer_local_options_"

            const val PARTIAL_ALL_PRODUCT = "any_partial_all_product"
            const val ORDER_SEARCH_TYPE = "any_order_search_type"
            const val CREATE_SKU_STOCK_FIRST = "any_create_sku_stock_first"
            const val PARTIAL_SHIPMENT_PRINT = "any_partial_shipment_print"

            /**
             * Ends with an underscore, while CUSTOMER_SEARCH_DISABLE does not.
             */
            const val CUSTOMER_SEARCH_TYPE = "any_customer_search_type_"
            const val CUSTOMER_SEARCH_DISABLE = "any_customer_search_disable"

            const val CUSTOMER_MICRO = "any_customer_micro"
            const val MASK_TOKEN = "any_mask_token"
            const val SALE_SEARCH_GOODS_2025 = "sale_search_goods_2025"
            const val JOURNAL_OPEN = "any_journal_open"
            const val LOCAL_ACTIVITY_VERSION = "any_local_activity_version"
        }
    }

    interface PayExtra {
        companion object {
            const val CURRENT_ORDER_ID = "pay_current_order_id"
            const val GOODS_ITEM_REF_CONFLICT = "pay_goods_item_ref_conflict"
            const val CART_DATA_MD5 = "pay_cart_data_md5"
            const val ROAM_CODE = "pay_roam_code"
            const val ROAM_INFO = "pay_roam_info"
            const val ROAM_STATUS_KEY = "pay_roam_status_key"
            /**
             * The value is "global_package", which differs from the constant's name and has no
             * pay_ prefix.
             */
            const val GLOBAL_PACKET = "global_package"
            const val ORDER_PRODUCT_TAX = "pay_order_product_tax"

            const val TRANSFER_ORDER_SALE_PRICE = "pay_transfer_order_sale_price"
            const val TRANSFER_ORDER_PURCHASE_PRICE = "pay_transfer_order_purchase_price"
            const val DETAIL = "pay_detail"

            // 组合支付
            const val AGGREGATE_PAYMENT = "pay_aggregate_payment"

            const val CASH_WARNING = "cash_warning"

            // 包装类型
            const val PACKAGE_TYPE = "package_type"
        }
    }

    interface LanguageExtra {
        companion object {
            /**
             * Uses the plugin_ prefix even though it sits in LanguageExtra; it still differs from
             * every PluginExtra value.
             */
            const val PLUGIN_LANGUAGE_MODE = "plugin_language_mode"
            const val FLUTTER_LANGUAGE_TAG = "flutter_language_tag"

            /**
             * All three values end with an underscore; AREA_CODE's value is camel case, unlike the
             * lower-case keys elsewhere.
             */
            const val LANGUAGE = "language_"
            const val COUNTRY = "country_"
            const val AREA_CODE = "areaCode_"
        }
    }
}
