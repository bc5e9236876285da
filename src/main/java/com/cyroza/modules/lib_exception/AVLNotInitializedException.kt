/*
 * Exception subclass with an optional message and no added state; Java callers see it as checked.
 */
package com.cyroza.modules.lib_exception

class AVLNotInitializedException : Exception {
    constructor(msg: String) : super(msg)
    constructor() : super()
}
