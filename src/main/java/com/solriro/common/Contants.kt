package com.solriro.common

interface Contants {
    companion object {
        /**
         * Privacy page address; URL_SERVER holds the user agreement page, not a server base.
         */
        const val URL_PIVACY = "http://api.app.example/privacy.html"
        const val URL_SERVER = "http://api.app.example/userAgreement.html"
    }
}
