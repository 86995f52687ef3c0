/*
 * Reports shared-storage files ending in .log, matched without regard to case, and deletes the
 * paths given.
 */
package com.zalterex.dsfast.c.command

import android.content.Context

/** Log files (.log). */
class LogFileCommand(context: Context) : CleanCommand(context) {
    override fun scan(found: (Any) -> Unit) = reportFiles(found) { it.name.endsWith(".log", true) }

    override fun clean(items: List<String>) = deleteFiles(items)
}
