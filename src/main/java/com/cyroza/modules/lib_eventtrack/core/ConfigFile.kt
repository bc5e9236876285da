/*
 * Holds one fixed file name, shared through a singleton object.
 */
package com.cyroza.modules.lib_eventtrack.core

object ConfigFile {
    val fileName = "etconfig.dat"
}
