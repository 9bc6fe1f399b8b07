package com.solriro.common

interface Contants {
    companion object {
        /**
         * Privacy page address and user agreement page address.
         */
        const val URL_PIVACY = "http://api.app.example/privacy.html"
        const val URL_USER_AGREEMENT = "http://api.app.example/userAgreement.html"
    }
}
