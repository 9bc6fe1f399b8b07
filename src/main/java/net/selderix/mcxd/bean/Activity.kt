/*
 * Describes activity settings that Gson reads from JSON, with each property bound to a snake_case
 * key through SerializedName. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and any key missing from the JSON keeps its default. The nested types
 * describe an optional block with an image, a title and two buttons, each with RGB colors, an
 * action and a url. The two flags are stored as Int and read through the two Boolean methods.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

data class Activity(
        @SerializedName("activity")
        val activity: String = "",
        @SerializedName("activity_remind")
        val activityRemind: Int = 0,
        @SerializedName("activity_open")
        val activityOpen: Int = 0,
        @SerializedName("activity_url")
        val activityUrl: String = "",
        @SerializedName("activity_version")
        val activityVersion: Int = -1,
        @SerializedName("sale_config")
        val adminConfig: AdminConfig? = null
) {

    data class AdminConfig(
            @SerializedName("img")
            val img: String = "",
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("left_button")
            val leftButton: LeftButton? = null,
            @SerializedName("right_button")
            val rightButton: RightButton? = null
    ) {

        /**
         * LeftButton and RightButton have the same fields but separate nested color types, so a
         * color from one cannot be passed where the other's is expected.
         */
        data class LeftButton(
                @SerializedName("title")
                val title: String = "",
                @SerializedName("word_color")
                val wordColor: WordColor? = null,
                @SerializedName("bd_color")
                val bdColor: BdColor? = null,
                @SerializedName("action")
                val action: String = "",
                @SerializedName("url")
                val url: String = ""
        ) {

            /**
             * Channels are plain Int with no range check, and a missing channel defaults to 0.
             */
            data class BdColor(
                    @SerializedName("R")
                    val r: Int = 0,
                    @SerializedName("G")
                    val g: Int = 0,
                    @SerializedName("B")
                    val b: Int = 0
            )

            data class WordColor(
                    @SerializedName("R")
                    val r: Int = 0,
                    @SerializedName("G")
                    val g: Int = 0,
                    @SerializedName("B")
                    val b: Int = 0
            )
        }

        data class RightButton(
                @SerializedName("title")
                val title: String = "",
                @SerializedName("word_color")
                val wordColor: WordColor? = null,
                @SerializedName("bd_color")
                val bdColor: BdColor? = null,
                @SerializedName("action")
                val action: String = "",
                @SerializedName("url")
                val url: String = ""
        ) {

            data class BdColor(
                    @SerializedName("R")
                    val r: Int = 0,
                    @SerializedName("G")
                    val g: Int = 0,
                    @SerializedName("B")
                    val b: Int = 0
            )

            data class WordColor(
                    @SerializedName("R")
                    val r: Int = 0,
                    @SerializedName("G")
                    val g: Int = 0,
                    @SerializedName("B")
                    val b: Int = 0
            )
        }
    }

    /**
     * Only the exact value 1 counts as open, so 0, 2 or a missing key (default 0) all return
     * false.
     */
    fun isActivityOpen(): Boolean {
        return activityOpen == 1
    }

    /**
     * Follows the same rule as isActivityOpen: this is true only when activity_remind is 1.
     */
    fun needRemind(): Boolean {
        return activityRemind == 1
    }

}
