package com.zennelia.multilanguage.utils

const val LANGUAGE = "language"
const val COUNTRY = "country"
