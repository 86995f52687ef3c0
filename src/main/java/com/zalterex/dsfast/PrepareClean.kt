package com.zalterex.dsfast

import com.zalterex.dsfast.c.CleanSession

/** Opens the clean session that runClean finishes; called before each scan and each clean. */
fun prepareClean() = CleanSession.open()
