package com.zennelia.multilanguage.manager

/**
 * Listens to LanguageManager.
 */
interface LanguageListener
