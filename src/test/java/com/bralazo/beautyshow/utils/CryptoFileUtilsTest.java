package com.bralazo.beautyshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The rule files of the home set-up are stored as AES/CBC hex text and read back with decryptAes. */
@RunWith(RobolectricTestRunner.class)
public class CryptoFileUtilsTest {

    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";
    private static final String TEXT = "{\"rules\":[1,2,3]}_______________"; // 32 bytes: NoPadding

    private static String encryptHex(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes())) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void decryptAesGivesTheTextBackOnlyWithItsKey() throws Exception {
        String hex = encryptHex(TEXT, KEY, IV);
        assertEquals(TEXT, CryptoFileUtils.decryptAes(hex, KEY, IV));
        assertNotEquals(TEXT, CryptoFileUtils.decryptAes(hex, "abcdef0123456789", IV));
        // a block that is not a whole number of AES blocks fails and gives ""
        assertEquals("", CryptoFileUtils.decryptAes(hex.substring(2), KEY, IV));
        assertEquals("", CryptoFileUtils.decryptAes(hex, "", IV));
    }

    @Test
    public void aDownloadThatFailsToDecryptKeepsTheStoredRuleFile() throws Exception {
        File dir = Files.createTempDirectory("accs").toFile();
        File rules = new File(dir, "rom_info_data.json");
        Files.write(rules.toPath(), (TEXT + "\r\n").getBytes());
        File download = new File(dir, "rom_info_data");
        Files.write(download.toPath(), encryptHex(TEXT, KEY, IV).substring(2).getBytes()); // cut short: not whole AES blocks
        CryptoFileUtils.downloadAndSaveConfig(download.toURI().toString(), KEY, IV, dir.getPath() + File.separator, "rom_info_data.json");
        assertEquals(TEXT + "\r\n", new String(Files.readAllBytes(rules.toPath())));
    }
}
