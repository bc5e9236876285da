package com.cyroza.modules.lib_utils

/**
 *What is it:
 *  按路径读取 JsonParser 解析出的配置
 */
object MapPathReader {

    /**
     * Walks the nested maps along path. A missing key, a non-map step or a value of another type
     * yields defValue; JSON numbers are converted to the default's number type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(map: Map<String, Any>?, defValue: T, vararg path: String): T {
        var value: Any? = map
        for (key in path) {
            value = (value as? Map<*, *>)?.get(key) ?: return defValue
        }
        val result: Any? = when (defValue) {
            is Int -> (value as? Number)?.toInt()
            is Float -> (value as? Number)?.toFloat()
            is Long -> (value as? Number)?.toLong()
            is Double -> (value as? Number)?.toDouble()
            is String -> value as? String
            is Boolean -> value as? Boolean
            else -> if (defValue == null || (defValue as Any)::class.java.isInstance(value)) value else null
        }
        return (result ?: defValue) as T
    }
}
