package com.zalterex.dsfast.c.command

/** The cache folder of an installed package, with its size in bytes. */
class CacheItem(val pkgName: String, val size: Long)

/** A file found on shared storage; fileUri is its path. */
class FileItem(val fileName: String, val fileUri: String, val size: Long)

/** An installation package (.apk) on shared storage, named by the package it installs. */
class PackageItem(val pkgName: String, val size: Long)
