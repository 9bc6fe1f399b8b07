package com.solriro.alivideo.manager

/**
 * The server environment the app runs against.
 */
enum class ENVIRONMENT {
    DEV, TEST, ONLINE
}
