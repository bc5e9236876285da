/*
 * Plain Exception type, so Java callers must catch or declare it.
 */
package com.cyroza.modules.lib_exception

class AVLParameterErrorException: Exception {
    constructor(msg: String): super(msg)
    constructor(): super()
}
