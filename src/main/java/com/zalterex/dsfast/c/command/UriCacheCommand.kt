/*
 * Reports each file directly inside a .thumbnails folder as a UriItem with its file uri and
 * length. clean parses each uri back to a path and deletes that file.
 */
package com.zalterex.dsfast.c.command

import android.content.Context
import android.net.Uri
import com.zalterex.dsfast.c.JunkCleaner
import java.io.File

/** Thumbnail cache files (in .thumbnails folders), each named by its file uri. */
class UriCacheCommand(context: Context) : CleanCommand(context) {

    class UriItem(val uri: String, val size: Long)

    override fun scan(found: (Any) -> Unit) {
        storageFiles { it.parentFile?.name == ".thumbnails" }.forEach {
            found(UriItem(Uri.fromFile(it).toString(), it.length()))
        }
    }

    override fun clean(items: List<String>) {
        for (uri in items) Uri.parse(uri).path?.let { JunkCleaner.deleteFile(File(it)) }
    }
}
