/*
 * Fetches an encrypted text file over a URL connection, decrypts its hex content with AES in CBC
 * mode, and writes the plain text to a file in a given directory. It posts a ShowEvent after one
 * specific file name. Writing goes through createFile, then writeTextFile. Both join directory and
 * name with no separator, so the directory must end with one. encodeWithKey is a separate
 * character-shift and Base64 encoder.
 */
package com.bralazo.beautyshow.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.bralazo.beautyshow.event.ShowEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoFileUtils {

    /**
     * Adds the key's chars to the text's chars in turn, cycling the key; with key "ab", the third
     * char gets 'a' added. Sums wrap within 16 bits. The result is the shifted string, encoded as
     * bytes in the default charset, then as Base64 on one line. An empty key throws
     * ArithmeticException from the modulo.
     */
    public static String encodeWithKey(String fileText, String Key) {
        if(TextUtils.isEmpty(fileText)){
            return "";
        }
        char[] keyChars = Key.toCharArray();
        int keyLength = keyChars.length;

        char[] dataChars = fileText.toCharArray();
        int dataLength = dataChars.length;

        for (int i = 0; i < dataLength; ++i) {
            dataChars[i] = (char) (dataChars[i] + keyChars[i % keyLength]);
        }

        String base64String = Base64.encodeToString(new String(dataChars).getBytes(), Base64.NO_WRAP);

        return base64String;
    }


    /**
     * Reads two hex digits per byte, so "0aff" gives 0x0a and 0xff. An odd trailing digit is
     * dropped, and null or a one-char string gives an empty array. A non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hexToBytes(String hexStr) {
        if (hexStr != null && hexStr.length() >= 2) {

            hexStr = hexStr.toLowerCase();
            byte[] bytes = new byte[hexStr.length() / 2];

            for (int i = 0; i < bytes.length; i++) {
                String hex = hexStr.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte) (Integer.parseInt(hex, 16) & 0xff);
            }
            return bytes;
        } else {
            return new byte[0];
        }
    }

    /**
     * Key and IV bytes come from the default charset, so the key must be 16, 24 or 32 bytes and
     * the IV 16 bytes. With NoPadding, the hex must decode to a multiple of 16 bytes, and any
     * padding the sender added stays in the returned string. Any failure, including bad hex,
     * returns an empty string.
     */
    public static String decryptAes(String dataStr, String key, String iv) {

        if (dataStr == null || dataStr.length() == 0 || TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            return "";
        }

        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");

        try {
            Cipher mCipher = Cipher.getInstance("AES/CBC/NoPadding");

            mCipher.init(Cipher.DECRYPT_MODE, sks, ips);

            byte[] bytesData = hexToBytes(dataStr);

            byte[] sourceBytes = mCipher.doFinal(bytesData);

            String result = new String(sourceBytes);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Blocking network read; it must run off the main thread. Lines are joined without separators,
     * so the hex may span lines. A failed decrypt writes nothing and posts no event. I/O
     * errors write nothing. Only writing permission_rule.json posts a ShowEvent.
     */
    public static void downloadAndSaveConfig(String fileUrl, String Key, String iv, final String unZipPath, final String outputFileName) {

        URL url;
        String readLine = null;
        StringBuilder stringBuffer = new StringBuilder();
        try {
            url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();

            try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
                while ((readLine = br.readLine()) != null) {
                    stringBuffer.append(readLine);
                }
            }

            //解密
            String result = decryptAes(stringBuffer.toString(), Key, iv);
            if (TextUtils.isEmpty(result)) {
                return;
            }

            writeTextFile(result, unZipPath, outputFileName);

            if("permission_rule.json".equals(outputFileName)){
                EventBus.getDefault().post(new ShowEvent());
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends CRLF to the content and overwrites the file at filePath plus name. Write errors are
     * caught with no message, so callers cannot tell whether the write succeeded.
     */
    public static void writeTextFile(String content, String filePath, String name) {

        createFile(filePath, name);
        String fileFullPath = filePath + name;
        content += "\r\n";
        FileOutputStream outstream = null;
        try {
            File file = new File(fileFullPath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outstream = new FileOutputStream(file);
            outstream.write(content.getBytes());
            outstream.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (outstream != null) {
                    outstream.close();
                    outstream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates one directory level through ensureDir, then an empty file if none exists. The File
     * is returned even when creation failed.
     */
    public static File createFile(String destFileDir, String destFileName) {
        ensureDir(destFileDir);
        File file = null;
        try {
            file = new File(destFileDir + destFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;

    }

    /**
     * mkdir makes one level only. A missing parent leaves the directory absent, and no error is
     * reported.
     */
    public static void ensureDir(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }
}
