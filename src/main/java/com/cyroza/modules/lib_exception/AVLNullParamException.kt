/*
 * Exception subclass with message and no-argument constructors, adding no fields.
 */
package com.cyroza.modules.lib_exception

class AVLNullParamException : Exception {
    constructor(msg: String) : super(msg)
    constructor() : super()
}
