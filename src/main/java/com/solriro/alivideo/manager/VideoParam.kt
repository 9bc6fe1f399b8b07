/*
 * Holds the settings passed to VideoManager.init, namely the overseas flag, the theme, the mask
 * token and the environment, each with a default. The Builder fills a single instance in place and
 * returns it from build.
 */
package com.solriro.alivideo.manager

class VideoParam {
    /**
     * 是否海外
     */
    var isForeign = false
    /**
     * 传入的主题
     */
    var theme = Theme.BLUE_PRO

    /**
     * mask_token
     */
    var maskToken = ""

    /**
     * 使用环境
     */
    var environment = ENVIRONMENT.ONLINE

    class Builder {

        /**
         * build returns this same instance, so calling a setter after build also changes the
         * object already returned.
         */
        private val videoParam = VideoParam()

        fun setInForeign(isForeign: Boolean): Builder {
            videoParam.isForeign = isForeign
            return this
        }

        fun setMaskToken(maskToken: String): Builder {
            videoParam.maskToken = maskToken
            return this
        }

        fun setEnvironment(environment: ENVIRONMENT): Builder {
            videoParam.environment = environment
            return this
        }

        fun setTheme(theme: Theme): Builder {
            videoParam.theme = theme
            return this
        }

        fun build() = videoParam

    }

}
