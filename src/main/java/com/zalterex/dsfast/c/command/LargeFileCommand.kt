/*
 * Reports each shared-storage file of at least MIN_SIZE bytes as a FileItem. clean deletes the
 * paths it is given.
 */
package com.zalterex.dsfast.c.command

import android.content.Context

/** Files of 10 MB or more. */
class LargeFileCommand(context: Context) : CleanCommand(context) {
    override fun scan(found: (Any) -> Unit) = reportFiles(found) { it.length() >= MIN_SIZE }

    override fun clean(items: List<String>) = deleteFiles(items)

    companion object {
        const val MIN_SIZE = 10L * 1024 * 1024
    }
}
