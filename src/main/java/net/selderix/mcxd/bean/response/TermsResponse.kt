/*
 * Response subtype wrapping a nullable Term in data, null until set.
 */
package net.selderix.mcxd.bean.response

class TermsResponse : Response() {
    var data: Term? = null
}
