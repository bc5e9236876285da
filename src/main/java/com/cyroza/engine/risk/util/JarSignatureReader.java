/*
 * Opens an APK or jar without verification and indexes its META-INF manifest and signature-block
 * entries. Entry names come from RiskNativeUtil, are uppercased, and are kept only if they are the
 * manifest or end in a signature-block extension. getManifestDigest hashes the indexed manifest.
 * getCertificates parses every signature block once and caches the combined list. After close,
 * opening an entry throws IllegalStateException.
 */
package com.cyroza.engine.risk.util;

import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.common.Encoding;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.StreamUtil;
import com.cyroza.engine.common.hash.DigestUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public final class JarSignatureReader implements Closeable {
    private final String path;
    private final JarFile jarFile;
    /**
     * Keys are uppercased names, so names that differ only in case share one slot and the last one
     * indexed wins. A value is null when the jar has no entry under the original name.
     */
    public HashMap entries;
    private Collection certificates;
    private final AtomicBoolean closed;

    public JarSignatureReader(String filePath) throws IOException {
        this.entries = new HashMap<>();
        this.closed = new AtomicBoolean(false);
        this.path = filePath;
        // The second argument turns off jar verification, so signatures are read as plain data and
        // not checked.
        this.jarFile = new JarFile(filePath, false);
        indexEntries();
    }

    private InputStream openEntry(ZipEntry entry) throws IOException {
        if (this.closed.get()) {
            throw new IllegalStateException(JarSignatureReader.class.getSimpleName() + ": file closed");
        }
        return this.jarFile.getInputStream(entry);
    }

    private static boolean isSignatureFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String upperCase = name.toUpperCase(Locale.ENGLISH);
        return upperCase.endsWith(".DSA") || upperCase.endsWith(".RSA") || upperCase.endsWith(".DHP") || upperCase.endsWith(".EC");
    }

    private HashMap indexEntries() {
        String[] names = readEntryNames();
        if (names != null && names.length > 0) {
            for (String name : names) {
                String upperCase = name.toUpperCase(Locale.ENGLISH);
                if (upperCase.equals("META-INF/MANIFEST.MF") || isSignatureFile(upperCase)) {
                    this.entries.put(upperCase, this.jarFile.getEntry(name));
                }
            }
        }
        return this.entries;
    }

    private String[] readEntryNames() {
        byte[][] nameBytes = RiskNativeUtil.getMetaInfEntryNames(this.path);
        // A null from the native reader leaves the index empty, so the manifest digest is null and
        // the certificate list is empty.
        if (nameBytes == null) {
            return null;
        }
        String[] names = new String[nameBytes.length];
        for (int i = 0; i < names.length; i++) {
            try {
                names[i] = new String(nameBytes[i], Encoding.DEFAULT_CHARSET);
            } catch (Exception e) {
                // A name that can't be decoded becomes "", which neither the manifest nor the
                // signature test accepts.
                names[i] = "";
            }
        }
        return names;
    }

    private Collection readCertificates() {
        ArrayList arrayList = new ArrayList();
        for (String name : (Set<String>) this.entries.keySet()) {
            if (isSignatureFile(name)) {
                ZipEntry zipEntry = (ZipEntry) this.entries.get(name);
                InputStream inputStream = null;
                try {
                    inputStream = openEntry(zipEntry);
                    Collection<? extends Certificate> collection = null;
                    // Below API 28 the blocks are parsed with the "BC" provider. From API 28 on,
                    // the default provider reads each one as a PKCS7 certificate path.
                    if (Build.VERSION.SDK_INT < 28) {
                        collection = CertificateFactory.getInstance("X.509", "BC").generateCertificates(inputStream);
                    } else {
                        CertPath generateCertPath = CertificateFactory.getInstance("X.509").generateCertPath(inputStream, "PKCS7");
                        collection = generateCertPath.getCertificates();
                    }
                    if (collection == null || collection.isEmpty()) {
                        collection = null;
                    }
                    if (collection != null) {
                        arrayList.addAll(collection);
                    }
                } catch (Exception e) {
                    Logger.warn(e.getMessage());
                } finally {
                    StreamUtil.closeQuietly(inputStream);
                }
            }
        }
        return arrayList;
    }

    public final String getManifestDigest() {
        ZipEntry zipEntry = (ZipEntry) this.entries.get("META-INF/MANIFEST.MF");
        if (zipEntry == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = openEntry(zipEntry);
            return DigestUtil.streamDigest(inputStream);
        } catch (IOException | SecurityException e) {
            Logger.warn(e.getMessage());
            return null;
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
    }

    public final synchronized Collection getCertificates() {
        Collection collection;
        collection = this.certificates;
        // An empty list is cached too, so a reader with no readable blocks is not parsed again.
        if (collection == null) {
            collection = readCertificates();
            this.certificates = collection;
        }
        return collection;
    }

    @Override
    public final void close() throws IOException {
        this.jarFile.close();
        this.closed.set(true);
    }
}
