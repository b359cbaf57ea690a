/*
 * Resolves a named file under a datastore folder in the app's private files directory.
 */
package datastore

import android.content.Context
import java.io.File

fun Context.dataStoreFile(fileName: String): File =
	File(applicationContext.filesDir, "datastore/${fileName}")
