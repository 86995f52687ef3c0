/*
 * Reports shared-storage files ending in .tmp, matched without regard to case, and deletes the
 * paths given.
 */
package com.zalterex.dsfast.c.command

import android.content.Context

/** Temporary files (.tmp). */
class TempFileCommand(context: Context) : CleanCommand(context) {
    override fun scan(found: (Any) -> Unit) = reportFiles(found) { it.name.endsWith(".tmp", true) }

    override fun clean(items: List<String>) = deleteFiles(items)
}
