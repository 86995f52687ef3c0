/*
 * Receives a CleanCommand's scan events: execute calls onCommandStart, then one onCommandProgress
 * per item found, then onCommandEnd with the count.
 */
package com.zalterex.dsfast.c.command

import android.content.Context

interface CleanListener {
    fun onCommandStart(ctx: Context, command: CleanCommand, progress: Long, total: Long)
    fun onCommandEnd(ctx: Context, command: CleanCommand, progress: Long, total: Long)
    fun onCommandProgress(p: CleanCommand.Progress?)
    fun onCommandUpdate(p: CleanCommand.Progress?)
}
