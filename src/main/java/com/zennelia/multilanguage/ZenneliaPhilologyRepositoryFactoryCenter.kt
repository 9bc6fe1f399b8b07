package com.zennelia.multilanguage

import com.jcminarro.philology.PhilologyRepository
import com.jcminarro.philology.PhilologyRepositoryFactory
import com.zennelia.multilanguage.manager.LanguageManager
import com.zennelia.multilanguage.utils.getSaveKeyWord
import java.util.Locale

/**
 * Gives Philology the downloaded texts of a locale, read from the language pack stored for it;
 * a key without a text keeps the resource's own text.
 */
object ZenneliaPhilologyRepositoryFactoryCenter : PhilologyRepositoryFactory {

    /** The app the language packs are for. */
    var appName: String = ""

    override fun getPhilologyRepository(locale: Locale): PhilologyRepository? {
        // Until LanguageManager.init has run there is no stored pack.
        val texts = try {
            LanguageManager.sharedPrefStringRepository.getStrings(locale.getSaveKeyWord())
        } catch (e: UninitializedPropertyAccessException) {
            return null
        }
        return object : PhilologyRepository {
            override fun getText(key: String): CharSequence? = texts[key]?.takeIf { it.isNotEmpty() }
        }
    }
}
