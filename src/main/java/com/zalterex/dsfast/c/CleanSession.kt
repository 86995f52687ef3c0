package com.zalterex.dsfast.c

/** One scan or clean: prepareClean() opens it and runClean's finish() closes it. */
object CleanSession {
    @Volatile
    var isOpen = false
        private set

    fun open() {
        isOpen = true
    }

    fun finish() {
        isOpen = false
    }
}
