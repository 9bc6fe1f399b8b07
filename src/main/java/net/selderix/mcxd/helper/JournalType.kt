/*
 * Runtime-retained marker for journal type strings, with one defined name.
 */
package net.selderix.mcxd.helper

@Retention(AnnotationRetention.RUNTIME)
annotation class JournalType {
    companion object {
        const val REGISTER_FILE = "log_android"
    }
}
