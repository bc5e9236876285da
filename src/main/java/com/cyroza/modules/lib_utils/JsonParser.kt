/*
 * Turns a UTF-8 JSON stream into nested mutable maps and lists in one pass over
 * android.util.JsonReader tokens. parseReader keeps a stack of open containers and a stack of
 * pending member names. Each value goes into curMap under the popped name, or onto curList when
 * the innermost container is an array, and closing a container attaches it to its parent the same
 * way. parseStream turns any exception into an empty map and always logs the elapsed time.
 */
package com.cyroza.modules.lib_utils

import android.util.JsonReader
import android.util.JsonToken
import com.cyroza.modules.log.AvlLog
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Stack

/**
 *What is it:
 *  解析json文件
 */
class JsonParser {
    companion object {
        /**
         * Each call uses a fresh parser, and closing the stream is left to the caller.
         */
        fun parse(inputStream: InputStream): MutableMap<String, Any>{
            return JsonParser().parseStream(inputStream)
        }
    }

    private fun parseStream(inputStream: InputStream?): MutableMap<String, Any> {
        val time = System.currentTimeMillis()
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            // Both a null root and any exception yield an empty map rather than null; a top-level
            // array, for instance, fails the final cast in parseReader and ends up in the catch.
            return parseReader(reader) ?: mutableMapOf()
        } catch (e: Exception) {
            e.printStackTrace()
            AvlLog.debug("JsonParser", "exception = $e")
        } finally {
            AvlLog.debug("JsonParser", "parserJson, time = " + (System.currentTimeMillis() - time) + "ms")
        }
        return mutableMapOf()
    }

    // the parsed document is stored under the "root" key of the bottom map
    @Throws(IOException::class)
    private fun parseReader(reader: JsonReader): MutableMap<String, Any>? {
        val nameStack = Stack<String>()
        // The outermost object's END_OBJECT pops this name, filing that object under "root" in the
        // bottom map.
        nameStack.push("root")

        var mParserResult = Stack<Any>()
        // Exactly one of curMap and curList is non-null, and it tracks the innermost open
        // container; at the start that is the bottom map.
        var curMap: MutableMap<String, Any?>? = mutableMapOf()
        mParserResult.push(curMap)
        var curList: MutableList<Any?>? = null

        while (true) {
            when (val token = reader.peek()) {
                JsonToken.NAME -> {
                    val name = reader.nextName()
                    // Each name stays pushed until its value is stored, so a nested container's
                    // name waits beneath all of its inner names.
                    nameStack.push(name)
                }
                JsonToken.STRING -> {
                    val value = reader.nextString()
                    if (curMap != null) {
                        curMap.put(nameStack.pop(), value)
                    } else {
                        curList!!.add(value)
                    }
                }
                JsonToken.NUMBER -> {
                    val strNumber = reader.nextString()
                    var ret: Any? = strNumber
                    try {
                        // For example, "42" gives Int 42, "3.5" fails toInt and gives Double 3.5,
                        // and "10000000000" overflows Int and becomes 1.0E10.
                        ret = strNumber.toInt()
                    } catch (e: NumberFormatException) {
                        try {
                            ret = strNumber.toDouble()
                        } catch (ignored: NumberFormatException) {
                            // A null stored here means neither conversion accepted the text.
                            ret = null
                        }
                    }
                    if (curMap != null) {
                        curMap.put(nameStack.pop(), ret)
                    } else {
                        curList!!.add(ret)
                    }
                }
                JsonToken.BOOLEAN -> {
                    val value = reader.nextBoolean()
                    if (curMap != null) {
                        curMap.put(nameStack.pop(), value)
                    } else {
                        curList!!.add(value)
                    }
                }
                // Map values can therefore be null at runtime despite the declared Any type.
                JsonToken.NULL -> {
                    if (curMap != null) {
                        curMap.put(nameStack.pop(), null)
                    } else {
                        curList!!.add(null)
                    }
                    reader.nextNull()
                }
                JsonToken.BEGIN_OBJECT -> {
                    reader.beginObject()
                    // Opening an object makes it the only target for the following values until
                    // its END_OBJECT.
                    curMap = mutableMapOf()
                    curList = null
                    mParserResult.push(curMap)
                }
                JsonToken.END_OBJECT -> {
                    val ret = mParserResult.pop()
                    // After the pop, the top of the stack is the enclosing container, and its kind
                    // decides between a keyed put and a list append.
                    val parent = mParserResult.peek()
                    if (parent is MutableMap<*, *>) {
                        curMap = parent as MutableMap<String, Any?>
                        curList = null
                        // For {"a":{"b":1}}, the inner map is stored under "a" here, then the
                        // outer map under "root".
                        curMap.put(nameStack.pop(), ret)
                    } else {
                        curList = parent as MutableList<Any?>
                        curMap = null
                        curList.add(ret)
                    }
                    reader.endObject()
                }
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    // Arrays mirror objects: values are appended until END_ARRAY reattaches the
                    // list to its parent.
                    curList = mutableListOf()
                    curMap = null
                    mParserResult.push(curList)
                }
                JsonToken.END_ARRAY -> {
                    val ret = mParserResult.pop()
                    val parent = mParserResult.peek()
                    if (parent is MutableMap<*, *>) {
                        curMap = parent as MutableMap<String, Any?>
                        curList = null
                        curMap.put(nameStack.pop(), ret)
                    } else {
                        curList = parent as MutableList<Any?>
                        curMap = null
                        curList.add(ret)
                    }
                    reader.endArray()
                }
                // Reading the bottom map's "root" entry strips the sentinel wrapper; the cast
                // throws for a top-level array.
                JsonToken.END_DOCUMENT -> return (mParserResult[0] as MutableMap<String, Any?>?)!!["root"] as MutableMap<String, Any>?
                else -> throw RuntimeException("Invalid jsonToken = $token")
            }
        }
    }
}
