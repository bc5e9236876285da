/*
 * Runs a whole input stream through AES in CBC mode with PKCS5 padding and writes the output to a
 * file. The key is the string's UTF-8 bytes, so it must be 16, 24 or 32 bytes long or cipher setup
 * throws. Any exception is logged, not rethrown.
 */
package com.cyroza.modules.lib_utils

import android.util.Log
import com.cyroza.modules.log.AvlLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 *What is it:
 *  AES文件加解密
 */
object AesFileEncryptor {
    private val TAG = AesFileEncryptor::class.java.simpleName

    fun encryptToFile(key: String, inputStream: InputStream, outputFile: File) {
        processCipher(Cipher.DECRYPT_MODE, key, inputStream, outputFile)
    }

    private fun processCipher(mode: Int, key: String, inputStream: InputStream, outputFile: File) {
        try {
            //根据指定的字符串AES密钥
            val aeskey = SecretKeySpec(key.toByteArray(), "AES")
            //创建密码器
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = ByteArray(16)
            //初始化密码器
            cipher.init(mode, aeskey, IvParameterSpec(iv))
            // The entire stream is buffered in memory before the single doFinal call; it is read
            // to its end but not closed here, so the caller keeps ownership.
            val byteBuf = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            while (true) {
                val bytesRead = inputStream.read(buf)
                if (bytesRead == -1) {
                    break
                }
                byteBuf.write(buf, 0, bytesRead)
            }

            val encryptedData = cipher.doFinal(byteBuf.toByteArray())
            // The file is created or truncated only after doFinal succeeds, so a bad key or bad
            // padding leaves an existing file untouched.
            FileOutputStream(outputFile).use { fos ->
                fos.write(encryptedData)
            }
        } catch (e: Exception) {
            AvlLog.error(TAG, Log.getStackTraceString(e))
        }
    }
}
