package com.cyroza.modules.lib_utils

import android.os.Bundle
import com.cyroza.modules.lib_ctxmgr.ContextManager

/**
 *What is it:
 *  通过 PreferenceProvider 读写 sharedpreferences，各进程读到同一份数据
 */
class Prefs(private val fileName: String) {

    fun getLong(key: String, defValue: Long): Long {
        val extras = Bundle()
        extras.putLong(PreferenceProvider.EXTRA_DEFAULT_VALUE, defValue)
        return call(PreferenceProvider.METHOD_GET_LONG, key, extras)?.getLong(PreferenceProvider.EXTRA_VALUE, defValue) ?: defValue
    }

    fun putLong(key: String, value: Long) {
        val extras = Bundle()
        extras.putLong(PreferenceProvider.EXTRA_VALUE, value)
        call(PreferenceProvider.METHOD_PUT_LONG, key, extras)
    }

    private fun call(method: String, key: String, extras: Bundle): Bundle? {
        val context = ContextManager.instance.context
        extras.putString(PreferenceProvider.EXTRA_FILE_NAME, fileName)
        extras.putString(PreferenceProvider.EXTRA_KEY, key)
        return context.contentResolver.call(PreferenceProvider.buildAuthorityUri(context), method, null, extras)
    }
}
