/*
 * Writes multipart/form-data bodies to an output stream using the fixed boundary ******.
 * writeMultipart walks the form parts and sends each file, byte array, stream and file list
 * through writePart, which writes the part headers and copies the data with copyStream. Other
 * values go out as UTF-8 text fields, and the closing boundary ends the body. disconnectQuietly
 * releases a connection after use.
 */
package com.cyroza.engine.trash.upload.multipart;

import com.cyroza.engine.trash.upload.files.UploadFileList;
import com.cyroza.engine.trash.upload.form.FormPart;
import com.cyroza.engine.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 进行文件上传的助手工具
 *
 *
 */
public final class MultipartUploader {

    /**
     * 将文件写入流对象
     */
    private static void writeFiles(DataOutputStream os, UploadFileList fileList) throws IOException {
        // Parts are named file0, file1 and so on by index; an entry whose stream is null is
        // skipped, but its number is still used up.
        for (int i = 0; i < fileList.count(); i++) {

            InputStream is = fileList.openStream(i);
            if (is != null) {
                writePart(os, "file" + i, fileList.getName(i), is);
            }
        }
    }

    /**
     * 写文件流
     */
    private static void writePart(DataOutputStream os, String key, String filename,
            InputStream is) throws IOException {
        os.writeBytes("--******\r\n");
        // Only the text after the last '/' is sent as the filename, so a/b/run.txt becomes
        // run.txt; writeBytes keeps only the low byte of each char in these header lines.
        os.writeBytes("Content-Disposition: form-data; name=\"" + key
                + "\"; filename=\"" + (filename.lastIndexOf('/') != -1 ? filename.substring(filename.lastIndexOf('/') + 1) : filename) + "\"\r\n");
        os.writeBytes("Content-Type: multipart/form-data;boundary=******");
        os.writeBytes("\r\n");
        os.writeBytes("\r\n");
        copyStream(os, is);
        os.writeBytes("\r\n");
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and closes the input even when a write
     * fails, so every stream given to writePart is closed here, including streams the caller
     * supplied.
     */
    private static void copyStream(OutputStream os, InputStream is) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        try {
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public static void writeMultipart(OutputStream outStream, List<FormPart> parts) throws IOException {
        if (outStream == null) {
            Logger.warn("uploadData, but output stream is null");
            return;
        }
        DataOutputStream os = null;
        try {
            os = new DataOutputStream(outStream);
            for (FormPart part : parts) {
                String key = part.getName();
                Object value = part.getValue();
                // Parts with a null value are left out of the body entirely.
                if (value == null) {
                    continue;
                }

                if (value instanceof File) {
                    File file = (File) value;
                    String filename = file.getName();
                    InputStream is = new FileInputStream(file);

                    writePart(os, key, filename, is);
                } else if (value instanceof byte[]) {
                    byte[] byteValue = (byte[]) value;
                    ByteArrayInputStream bais = new ByteArrayInputStream(byteValue);
                    // Byte arrays and raw streams carry no name of their own, so both are sent
                    // with the filename log.conf.
                    writePart(os, key, "log.conf", bais);
                } else if (value instanceof InputStream) {
                    // 文件流对象
                    writePart(os, key, "log.conf", (InputStream) value);
                } else if (value instanceof UploadFileList) {
                    // 上传多个文件
                    writeFiles(os, (UploadFileList) value);
                } else {
                    String strValue = value.toString();

                    os.writeBytes("--******\r\n");
                    os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"");
                    os.writeBytes("\r\n");
                    os.writeBytes("\r\n");
                    // Text values go out as UTF-8 bytes, unlike the header lines.
                    os.write(strValue.getBytes("UTF-8"));
                    os.writeBytes("\r\n");
                }
            }

            os.writeBytes("--******--\r\n");
        } finally {
            // Closing the DataOutputStream also closes outStream, so the caller cannot write to it
            // afterwards.
            if (os != null) {
                os.flush();
                os.close();
            }
        }
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        InputStream is;
        try {
            is = connection.getInputStream();
            is.close();
        } catch (IOException e) {
            // Ignore
        } catch (RuntimeException e) {
            Logger.warn("disconnect catch a RuntimeException", e);
        }
        connection.disconnect();
    }

}
