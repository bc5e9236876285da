/*
 * Supplies asset access to the init code by forwarding both calls to static UrlDetector helpers.
 * One unpacks the named files from an asset into an output directory; the other reads an asset and
 * falls back to the given default content.
 */
package com.cyroza.engine.core;

import android.content.res.AssetManager;

import com.cyroza.engine.urldetector.UrlDetector;
import com.cyroza.engine.util.IFileReader;

import java.util.List;

public final class AssetFileReader implements IFileReader {
    public final int unzipAssets(final AssetManager assetManager, final String filePath, final String outputDir, final List fileNames) {
        return UrlDetector.unzipAssetsFileEfficient(assetManager, filePath, outputDir, fileNames);
    }

    public final String readAsset(final AssetManager assetManager, final String filePath, final String defaultContent){
        return UrlDetector.readAssetsFileEfficient(assetManager, filePath, defaultContent);
    }
}
