/*
 * Fills in missing details of a risk item from Android package data and from the APK file itself,
 * driven by a bit mask of requested fields. fillInfoInternal first loads a PackageInfo, cached on
 * the item's info for archives and looked up by name for installed apps. From it, it copies path,
 * version, package name, install source and label. It then hands over to fillFileInfo, which
 * hashes the file, digests its manifest and fingerprints the signing key through
 * JarSignatureReader. Each step writes a field only when that field is empty. The boolean result
 * reports whether some tracked field was set.
 */
package com.cyroza.engine.risk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.common.PackageInfoUtil;
import com.cyroza.engine.common.hash.ByteChecksum;
import com.cyroza.engine.common.hash.DigestUtil;
import com.cyroza.engine.common.hash.StringChecksum;
import com.cyroza.engine.risk.model.AppSource;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.model.RiskItemInfo;
import com.cyroza.engine.db.DbHelper;
import com.cyroza.engine.sdk.AVLContext;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.interfaces.DHPublicKey;
import javax.security.auth.x500.X500Principal;

public final class ExtraUtil {
    private static boolean fillFileInfo(RiskItem riskItem, int flags) {
        if (TextUtils.isEmpty(riskItem.appInfo.path)) {
            return false;
        }
        // The file digest is stored uppercased even when it comes back empty, and this assignment
        // does not change the method's result.
        if ((flags & 8) != 0 && TextUtils.isEmpty(riskItem.fileHash)) {
            String digest = DigestUtil.fileDigest(riskItem.appInfo.path);
            if (!TextUtils.isEmpty(digest)) {
                digest = digest.toUpperCase(Locale.US);
            }
            riskItem.fileHash = digest;
        }
        boolean changed = false;
        JarSignatureReader reader;
        try {
            // If the archive can't be opened as a jar, the method returns false before the
            // manifest and certificate steps, even if a file hash was just stored.
            reader = new JarSignatureReader(riskItem.appInfo.path);
            if ((flags & 16) != 0 && TextUtils.isEmpty(riskItem.manifestHash)) {
                riskItem.manifestHash = reader.getManifestDigest();
                changed = true;
            }
        } catch (IOException | RuntimeException e) {
            Logger.error("ExtraUtil", e.getMessage());
            return false;
        }
        try {
            if ((flags & 32) != 0 && TextUtils.isEmpty(riskItem.certHash)) {
                riskItem.certHash = certificateHash(reader.getCertificates());
                // Returns true straight away once a certificate hash is stored, which may be null
                // when the reader found no certificates.
                return true;
            }
        } catch (RuntimeException e) {
            Logger.error("ExtraUtil", e.getMessage());
        }
        return changed;
    }

    // Picks the only certificate, or else the first distinct one that issued none of the others.
    private static X509Certificate selectSigningCertificate(Collection certificates) {
        if (certificates.size() == 1) {
            return (X509Certificate) certificates.iterator().next();
        }
        ArrayList<X500Principal> issuers = new ArrayList<>();
        ArrayList<X509Certificate> distinct = new ArrayList<>();
        // Two certificates count as the same only if serial, subject and issuer all match. Only
        // the first earlier certificate with an equal serial is compared.
        for (X509Certificate certificate : (Collection<X509Certificate>) certificates) {
            X500Principal issuer = certificate.getIssuerX500Principal();
            BigInteger serialNumber = certificate.getSerialNumber();
            boolean duplicate = false;
            for (X509Certificate other : distinct) {
                if (!other.getSerialNumber().equals(serialNumber)) {
                    continue;
                }
                duplicate = other.getSubjectX500Principal().equals(certificate.getSubjectX500Principal())
                        && other.getIssuerX500Principal().equals(issuer);
                break;
            }
            if (!duplicate) {
                distinct.add(certificate);
                issuers.add(issuer);
            }
        }
        // With several distinct certificates, the leaf is taken to be the one whose subject issued
        // none of the others. If every subject appears as an issuer, the first distinct
        // certificate is used.
        if (distinct.size() != 1) {
            for (X509Certificate certificate : distinct) {
                if (!issuers.contains(certificate.getSubjectX500Principal())) {
                    return certificate;
                }
            }
        }
        return distinct.get(0);
    }

    // Fingerprint of the signer's public key: two zero-padded hex checksums of the key's hex form.
    private static String certificateHash(Collection certificates) {
        if (certificates == null || certificates.isEmpty()) {
            return null;
        }
        X509Certificate certificate = selectSigningCertificate(certificates);
        PublicKey publicKey = certificate.getPublicKey();
        if (publicKey == null) {
            return "";
        }
        publicKey.toString();
        BigInteger keyValue;
        // Only one public number is taken per key type: Y for DH and DSA, the affine X coordinate
        // for EC, and the modulus for RSA. Any other key type yields an empty result.
        if (publicKey instanceof DHPublicKey) {
            keyValue = ((DHPublicKey) publicKey).getY();
        } else if (publicKey instanceof DSAPublicKey) {
            keyValue = ((DSAPublicKey) publicKey).getY();
        } else if (publicKey instanceof ECPublicKey) {
            ECPoint point = ((ECPublicKey) publicKey).getW();
            if (point != null) {
                keyValue = point.getAffineX();
            } else {
                keyValue = BigInteger.ZERO;
            }
        } else if (publicKey instanceof RSAPublicKey) {
            keyValue = ((RSAPublicKey) publicKey).getModulus();
        } else {
            keyValue = null;
        }
        String hex = null;
        if (keyValue != null) {
            hex = keyValue.toString(16).toUpperCase(Locale.US);
            // Pads to whole bytes; for example a value of 15 gives "F", which becomes "0F".
            if (hex.length() % 2 != 0) {
                hex = "0".concat(hex);
            }
        }
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        String upperHex = hex.toUpperCase(Locale.US);
        if (TextUtils.isEmpty(upperHex)) {
            return "";
        }
        byte[] bytes = upperHex.toUpperCase(Locale.US).getBytes();
        new ByteChecksum();
        int checksum = ByteChecksum.compute(bytes, bytes.length);
        // The result is the string checksum and then the byte checksum of the hex text, each in
        // lowercase hex and left-padded with zeros to at least eight digits, so a value of 0x1a2b
        // becomes "00001a2b".
        return String.format("%8s", Long.toHexString(Long.valueOf(StringChecksum.compute(new String(bytes))).longValue()))
                .replace(" ", "0")
                .concat(String.format("%8s", Integer.toHexString(checksum)).replace(" ", "0"));
    }

    // Flag bits: 1 path, 2 package name, 4 app name, 8 file hash, 16 manifest hash,
    // 32 certificate hash, 64 version name, 256 install source.
    private static boolean fillInfoInternal(RiskItem riskItem, Context context, int flags) {
        PackageInfo packageInfo;
        AVLContext sdkContext;
        boolean changed = false;
        if (flags == 0) {
            return false;
        }
        // Nothing is ever stored in this reference, so the PackageInfo always comes from the
        // item's cache or from a fresh lookup below.
        AtomicReference atomicReference = new AtomicReference();
        // 0x147 covers bits 1, 2, 4, 64 and 256, which are the fields that need package data. A
        // mask with only 8, 16 or 32 skips the lookup and goes straight to the file steps.
        if ((flags & 0x147) != 0) {
            PackageInfo info = (PackageInfo) atomicReference.get();
            if (info == null) {
                PackageInfo loadedInfo = null;
                // Locking on the item's info keeps concurrent fills of the same item from parsing
                // the archive twice. Only archive results are cached on the item.
                synchronized (riskItem.appInfo) {
                    PackageInfo cachedInfo = riskItem.appInfo.getPackageInfo();
                    if (cachedInfo != null) {
                        packageInfo = cachedInfo;
                    } else {
                        if (context != null) {
                            RiskItemInfo itemInfo = riskItem.appInfo;
                            if (itemInfo.installed) {
                                loadedInfo = PackageInfoUtil.getInstalledPackageInfo(context, itemInfo.getPackageName());
                            } else {
                                loadedInfo = PackageInfoUtil.getArchivePackageInfo(context, itemInfo.path);
                                riskItem.appInfo.setPackageInfo(loadedInfo);
                            }
                        }
                        packageInfo = loadedInfo;
                    }
                }
            } else {
                packageInfo = info;
            }
            if (packageInfo != null) {
                // Copied whenever package data is found and not counted as a change.
                riskItem.lastUpdateTime = packageInfo.lastUpdateTime;
                // The path is filled before fillFileInfo runs at the end, so a path found here can
                // be hashed in the same call.
                if ((flags & 1) != 0 && TextUtils.isEmpty(riskItem.appInfo.path)) {
                    riskItem.appInfo.path = packageInfo.applicationInfo.sourceDir;
                    changed = true;
                }
                if ((flags & 64) != 0 && TextUtils.isEmpty(riskItem.appInfo.versionName)) {
                    riskItem.appInfo.versionName = packageInfo.versionName;
                    changed = true;
                }
                if ((flags & 2) != 0 && TextUtils.isEmpty(riskItem.appInfo.getPackageName())) {
                    String packageName = packageInfo.packageName;
                    riskItem.appInfo.setPackageName(packageName);
                    // After a package name is found for an archive, the item counts as installed
                    // if an installed package with that name has this same file as its source.
                    if (!riskItem.appInfo.installed && context != null) {
                        PackageInfo installedInfo = PackageInfoUtil.getPackageInfo(context.getPackageManager(), packageName, 0, false);
                        if (installedInfo != null) {
                            ApplicationInfo applicationInfo = installedInfo.applicationInfo;
                            RiskItemInfo itemInfo = riskItem.appInfo;
                            itemInfo.installed = applicationInfo != null && itemInfo.path.equals(applicationInfo.sourceDir);
                        }
                    }
                    changed = true;
                }
                if ((flags & 256) != 0) {
                    RiskItemInfo itemInfo = riskItem.appInfo;
                    if (itemInfo.installed && TextUtils.isEmpty(itemInfo.installSource)) {
                        String packageName = riskItem.appInfo.getPackageName();
                        AppSource appSource = null;
                        String installer = PackageInfoUtil.getInstallerPackageName(context, packageName);
                        // When the installer is unknown or a package-installer app, a source
                        // recorded in the "app_source" table replaces it. Without such a row, the
                        // installer value is kept as is.
                        if ((installer == null || installer.contains("packageinstaller")) && (sdkContext = AVLContext.getInstance()) != null) {
                            Cursor cursor = new DbHelper(sdkContext).query("app_source", new String[]{"package_name", "source"}, "package_name=?", new String[]{packageName}, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    String source = cursor.getString(cursor.getColumnIndex("source"));
                                    appSource = new AppSource(packageName, source);
                                }
                                cursor.close();
                            }
                            if (appSource != null) {
                                installer = appSource.getSource();
                            }
                        }
                        // Stored even when null, and not counted as a change.
                        riskItem.appInfo.installSource = installer;
                    }
                }
                if ((flags & 4) != 0 && TextUtils.isEmpty(riskItem.appInfo.getAppName()) && context != null) {
                    // The directories are pointed at the item's own file so the label is loaded
                    // from that file rather than from whatever the package data last named.
                    packageInfo.applicationInfo.publicSourceDir = riskItem.appInfo.path;
                    packageInfo.applicationInfo.sourceDir = riskItem.appInfo.path;
                    packageInfo.applicationInfo.packageName = packageInfo.packageName;
                    riskItem.appInfo.setAppName(PackageInfoUtil.loadAppName(context, packageInfo.applicationInfo));
                    changed = true;
                }
            }
        }
        // The non-short-circuit "|" makes the file steps run even when a package field already
        // changed.
        return changed | fillFileInfo(riskItem, flags);
    }

    public static boolean fillInfo(RiskItem riskItem, Context context, int flags) {
        if (riskItem == null) {
            return false;
        }
        return fillInfoInternal(riskItem, context, flags);
    }

    public static boolean fillInfoByFlag(RiskItem riskItem, Context context, boolean withFileHash) {
        if (riskItem == null) {
            return false;
        }
        // 511 requests every field. 503 is 511 without bit 8, so it does everything except the
        // whole-file hash.
        return fillInfoInternal(riskItem, context, withFileHash ? 511 : 503);
    }
}
