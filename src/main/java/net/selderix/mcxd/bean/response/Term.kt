/*
 * Serializable holder of an integer version and two nullable URL strings.
 */
package net.selderix.mcxd.bean.response

import java.io.Serializable

class Term : Serializable {
    var version = 0
    var privacy_policy_url: String? = null
    var user_agreement_url: String? = null
}
