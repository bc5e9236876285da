/*
 * Exposes SharedPreferences through ContentProvider.call, so callers reach them with a
 * ContentResolver and the URI from buildAuthorityUri instead of opening the files themselves. Each
 * call names an operation with a METHOD_ string and passes the preference file, key, value and
 * default in the extras Bundle under the EXTRA_ keys. Getters answer with the value under
 * EXTRA_VALUE, while setters and unknown methods answer with an empty Bundle. The query, insert,
 * update, delete and getType overrides return null or 0, so call is the only working path.
 */
package com.cyroza.modules.lib_utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * What is it:
 *  操作sharedpreferences
 */
class PreferenceProvider : ContentProvider() {
    companion object {
        private const val METHOD_GET_STRING = "METHOD_GET_STRING"
        private const val METHOD_PUT_STRING = "METHOD_PUT_STRING"
        private const val METHOD_GET_BOOLEAN = "METHOD_GET_BOOLEAN"
        private const val METHOD_PUT_BOOLEAN = "METHOD_PUT_BOOLEAN"
        private const val METHOD_GET_INT = "METHOD_GET_INT"
        private const val METHOD_PUT_INT = "METHOD_PUT_INT"
        const val METHOD_GET_LONG = "METHOD_GET_LONG"
        const val METHOD_PUT_LONG = "METHOD_PUT_LONG"
        private const val METHOD_GET_FLOAT = "METHOD_GET_FLOAT"
        private const val METHOD_PUT_FLOAT = "METHOD_PUT_FLOAT"
        const val EXTRA_FILE_NAME = "EXTRA_FILE_NAME"
        const val EXTRA_KEY = "EXTRA_KEY"
        const val EXTRA_VALUE = "EXTRA_VALUE"
        const val EXTRA_DEFAULT_VALUE = "EXTRA_DEFAULT_VALUE"

        fun buildAuthorityUri(context: Context) : Uri{
            // The authority is the app's package name followed by ".avl_preference", and it must
            // match the authority the provider is registered under.
            return Uri.parse("content://" + context.packageName + ".avl_preference")
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        val ctx: Context? = context
        // context is null until the provider is attached, so an early call gets an empty Bundle.
        if (ctx == null) {
            return result
        } else {
            // Every method reads the same file-name extra, so each operation targets the file
            // named in EXTRA_FILE_NAME.
            val sp = ctx.getSharedPreferences(extras?.getString(EXTRA_FILE_NAME), Context.MODE_PRIVATE)

            when(method) {
                METHOD_PUT_STRING -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val value = extras?.getString(EXTRA_VALUE)
                    // A missing EXTRA_VALUE reads as null here, and putString with null removes
                    // the key; apply writes asynchronously.
                    sp.edit().putString(key, value).apply()
                }

                METHOD_GET_STRING -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val defValue = extras?.getString(EXTRA_DEFAULT_VALUE)
                    // When the key is absent, the caller's EXTRA_DEFAULT_VALUE comes back, or null
                    // if none was sent.
                    result.putString(EXTRA_VALUE, sp.getString(key, defValue))
                }

                METHOD_PUT_INT -> {
                    val key = extras?.getString(EXTRA_KEY)
                    // Bundle.getInt already returns 0 for a missing entry, so the ?: fallback only
                    // matters when extras itself is null.
                    val value = extras?.getInt(EXTRA_VALUE) ?: 0
                    sp.edit().putInt(key, value).apply()
                }

                METHOD_GET_INT -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val def = extras?.getInt(EXTRA_DEFAULT_VALUE) ?: 0
                    // For example, with no stored value and a default of 7 in extras, the result
                    // holds 7 under EXTRA_VALUE.
                    result.putInt(EXTRA_VALUE, sp.getInt(key, def))
                }

                METHOD_PUT_BOOLEAN -> {
                    val key = extras?.getString(EXTRA_KEY)
                    // Booleans follow the same pattern: a missing value stores false, and a
                    // missing default reads as false.
                    val value = extras?.getBoolean(EXTRA_VALUE) ?: false
                    sp.edit().putBoolean(key, value).apply()
                }

                METHOD_GET_BOOLEAN -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val def = extras?.getBoolean(EXTRA_DEFAULT_VALUE) ?: false
                    result.putBoolean(EXTRA_VALUE, sp.getBoolean(key, def))
                }

                METHOD_PUT_FLOAT -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val value = extras?.getFloat(EXTRA_VALUE) ?: 0f
                    sp.edit().putFloat(key, value).apply()
                }

                METHOD_GET_FLOAT -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val def = extras?.getFloat(EXTRA_DEFAULT_VALUE) ?: 0f
                    result.putFloat(EXTRA_VALUE, sp.getFloat(key, def))
                }

                METHOD_PUT_LONG -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val value = extras?.getLong(EXTRA_VALUE) ?: 0L
                    // Longs follow the int rules with 0L; only the long method names are public
                    // constants here.
                    sp.edit().putLong(key, value).apply()
                }

                METHOD_GET_LONG -> {
                    val key = extras?.getString(EXTRA_KEY)
                    val def = extras?.getLong(EXTRA_DEFAULT_VALUE) ?: 0L
                    result.putLong(EXTRA_VALUE, sp.getLong(key, def))
                }
            }
        }
        return result
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Cursor-based access is not supported; only call is served.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }


}
