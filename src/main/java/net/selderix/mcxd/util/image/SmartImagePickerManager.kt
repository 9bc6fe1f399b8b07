package net.selderix.mcxd.util.image

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Picks one or several pictures with the system picker for the activity that creates it (during
 * onCreate, as the result API asks), and hands the chosen uris to onResult.
 */
class SmartImagePickerManager(activity: ComponentActivity, private val onResult: (@JvmSuppressWildcards List<Uri>) -> Unit) {

    private val single = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onResult(listOfNotNull(uri))
    }

    private val multiple = activity.registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        onResult(uris)
    }

    fun pickImages(allowMultiple: Boolean) {
        if (allowMultiple) multiple.launch("image/*") else single.launch("image/*")
    }
}
