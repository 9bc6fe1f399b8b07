// Stand-in for Philology (working).
package com.jcminarro.philology

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import java.util.Locale

/** Texts by resource entry name; null where the resource's own text stays. */
interface PhilologyRepository {
    fun getText(key: String): CharSequence?
}

interface PhilologyRepositoryFactory {
    fun getPhilologyRepository(locale: Locale): PhilologyRepository?
}

/** Rewords one inflated view from the texts its attributes name. */
interface ViewTransformer {
    fun reword(view: View, attributeSet: AttributeSet)
}

interface ViewTransformerFactory {
    fun getViewTransformer(view: View): ViewTransformer?
}

/**
 * Texts of string resources replaced at run time from a repository per locale, through a wrapped Context's
 * Resources and, for inflated views, through PhilologyInterceptor.
 */
object Philology {
    private var repositoryFactory: PhilologyRepositoryFactory? = null
    private var viewTransformerFactory: ViewTransformerFactory? = null

    fun init(repositoryFactory: PhilologyRepositoryFactory, viewTransformerFactory: ViewTransformerFactory) {
        this.repositoryFactory = repositoryFactory
        this.viewTransformerFactory = viewTransformerFactory
    }

    fun wrap(base: Context): Context = PhilologyContextWrapper(base)

    internal fun getText(resources: Resources, id: Int): CharSequence? {
        val locale = resources.configuration.locales.get(0) ?: Locale.getDefault()
        val repository = repositoryFactory?.getPhilologyRepository(locale) ?: return null
        val key = try {
            resources.getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return repository.getText(key)
    }

    internal fun getViewTransformer(view: View): ViewTransformer =
        viewTransformerFactory?.getViewTransformer(view) ?: TextViewTransformer
}

private class PhilologyContextWrapper(base: Context) : ContextWrapper(base) {
    private val philologyResources by lazy { PhilologyResources(base.resources) }

    override fun getResources(): Resources = philologyResources
}

// Shares base's implementation and class loader (drawables inflated by class name load through it).
private class PhilologyResources(private val base: Resources) : Resources(base.classLoader) {
    init {
        setImpl(base.impl)
    }

    override fun getText(id: Int): CharSequence = Philology.getText(base, id) ?: base.getText(id)

    override fun getText(id: Int, def: CharSequence?): CharSequence? = Philology.getText(base, id) ?: base.getText(id, def)
}
