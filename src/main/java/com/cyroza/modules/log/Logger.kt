/*
 * Log sink with separate debug and error calls taking a tag.
 */
package com.cyroza.modules.log

interface Logger {
    fun debug(tag: String, msg: String)
    fun error(tag: String, msg: String)
}
