package com.cyroza.engine.util.security.verify;

import java.io.IOException;
import java.io.InputStream;

/**
 * 校验SDK数据包: 必须是zip文件("PK\3\4"开头)
 */
public final class FileVerifier {

    private FileVerifier() {
    }

    public static boolean verify(InputStream in) throws IOException {
        if (in == null) {
            return false;
        }
        byte[] head = new byte[4];
        int read = 0;
        while (read < head.length) {
            int n = in.read(head, read, head.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
    }
}
