package com.bralazo.beautyshow.utils;

import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.db.PhoneAttributions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads phone-number attribution files ("phone-areainfo-*" in zipOutDir) into the local
 * PhoneAttributions table that AppUtils.getPhoneAttribution reads. Each line is
 * "phone,province,city,carrier,version". An imported file is renamed with a "finish-" prefix, so
 * it is imported once.
 */
public class PhoneAttributionImporter {

    public static final String zipOutDir = AppConstants.filesDir + "areainfo/";

    public static void importFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            int position = 0;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                if (parts.length < 5) {
                    continue;
                }
                new PhoneAttributions(parts[0], parts[1], parts[2], parts[3], parts[4], position++).save();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        file.renameTo(new File(file.getParentFile(), "finish-" + file.getName()));
    }
}
