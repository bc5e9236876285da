/*
 * Stores scanned RiskItem results in the riskcloud_cache table, one row per fast hash, and
 * rebuilds items from those rows. toContentValues flattens an item, its evidence and its
 * RiskNameSet into columns, joining lists with '&&&' and packing two app flags into one int; query
 * reverses this. saveAll updates existing rows and bulk-inserts the rest, and save always inserts.
 * isExpired picks a per-state age limit from CacheExpireConfig, and clearOld trims the table to
 * the newest keepCount rows. Callers must set the enabled flag, and must set the CacheExpireConfig
 * before isExpired sees state 3, 4 or 5.
 */
package com.cyroza.engine.risk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyroza.engine.risk.config.CacheExpireConfig;
import com.cyroza.engine.risk.util.LanguageUtil;
import com.cyroza.engine.risk.model.RiskEvidence;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.db.DbHelper;
import com.cyroza.engine.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RiskItemCache implements ItemCache {
    /**
     * Null until setCacheTimes is called; isExpired reads it for states 3, 4 and 5.
     */
    private CacheExpireConfig cacheTimes;
    private final Context context;
    private final DbHelper db;
    /**
     * Volatile, so a value set on one thread is seen by clearOld on another. It defaults to 0.
     */
    private volatile int keepCount;
    /**
     * Defaults to false. Until it is set, query returns null and clearOld, saveAll and save do
     * nothing; isExpired does not check it.
     */
    private boolean enabled;

    private RiskItemCache(Context context) {
        this.db = new DbHelper(context);
        this.context = context;
    }

    public RiskItemCache(Context context, byte marker) {
        this(context);
    }

    public static int setKeepCount(RiskItemCache riskItemCache, int n) {
        riskItemCache.keepCount = n;
        return n;
    }

    public static boolean setEnabled(RiskItemCache riskItemCache, boolean y) {
        riskItemCache.enabled = y;
        return y;
    }

    public static CacheExpireConfig setCacheTimes(RiskItemCache riskItemCache, CacheExpireConfig times) {
        riskItemCache.cacheTimes = times;
        return times;
    }

    public static int getKeepCount(RiskItemCache riskItemCache) {
        return riskItemCache.keepCount;
    }

    /**
     * Reverses joinTags, so 'a&&&b' gives {'a','b'}. Null or empty text gives null rather than an
     * empty array. split takes a regular expression, but '&' has no special meaning there, so it
     * splits on the literal separator. Trailing empty entries are dropped by split.
     */
    private static String[] splitTags(String tags) {
        if (null == tags || TextUtils.isEmpty(tags)) {
            return null;
        }
        return tags.split("&&&");
    }

    /**
     * Null and empty arrays both give an empty string, which splitTags reads back as null. For
     * example, {'a','b','c'} becomes 'a&&&b&&&c', with the separator only between elements.
     */
    private static String joinTags(String[] tags) {
        if (null == tags) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = tags.length;
        if (length <= 0) {
            return builder.toString();
        }
        for (int i = 0; i < length; i++) {
            builder.append(tags[i]);
            if (i < length - 1) {
                builder.append("&&&");
            }
        }
        return builder.toString();
    }

    /**
     * appInfo must be non-null, since it is read without a check. Evidence and name-set columns
     * are put only when those objects exist; otherwise those keys are left out of the values.
     */
    private ContentValues toContentValues(RiskItem riskItem) {
        ContentValues values = new ContentValues();
        values.put("path", riskItem.appInfo.path);
        values.put("pkg", riskItem.appInfo.getPackageName());
        values.put("hash", riskItem.hash);
        values.put("fast_hash", riskItem.getFastHash());
        values.put("virus_name", riskItem.virusName);
        values.put("app_name", riskItem.appInfo.getAppName());
        values.put("app_version_name", riskItem.appInfo.versionName);
        values.put("cert_hash", riskItem.certHash);
        if (null != riskItem.evidence) {
            values.put("evidence_source", riskItem.evidence.getSource());
            values.put("evidence_url", riskItem.evidence.getUrl());
            values.put("evidence_extra", riskItem.evidence.getExtra());
        }
        if (null != riskItem.riskNameSet) {
            values.put("app_type_2c", riskItem.riskNameSet.getAppType());
            // Each column holds one string, so the name and complaint lists are joined with the
            // '&&&' separator.
            values.put("risk_name_2c", joinTags(riskItem.riskNameSet.getRiskNames()));
            values.put("complaint_2c", joinTags(riskItem.riskNameSet.getComplaints()));
            values.put("special_desc", riskItem.riskNameSet.getSpecialDesc());
        }
        // Device language at write time; query uses the stored app name only when the stored
        // language matches the current one.
        values.put("language", LanguageUtil.getLanguage(this.context));
        values.put("modify_time", Long.valueOf(riskItem.modifyTime));
        values.put("state", Integer.valueOf(riskItem.state));
        values.put("apk_size", Long.valueOf(riskItem.apkSize));
        values.put("mf_md5", riskItem.mfMd5);
        values.put("new_keyhash", riskItem.newKeyHash);
        // bit 0 and bit 1 hold the two app flags
        int flag = 0;
        if (riskItem.appInfo.primaryFlag) {
            flag = 1;
        }
        // Both flags set gives 1 | 2 = 3, and only the secondary flag gives 2.
        if (riskItem.appInfo.secondaryFlag) {
            flag |= 2;
        }
        values.put("flag", Integer.valueOf(flag));
        return values;
    }

    @Override
    public final RiskItem query(RiskItem riskItem) {
        if (!this.enabled) {
            return null;
        }
        String where = String.format(Locale.getDefault(), "%s = ?", new Object[]{"fast_hash"});
        String key = riskItem.getFastHash();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] args = new String[]{key};
        RiskItem item = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("riskcloud_cache", null, where, args, null);
            if (null != cursor && cursor.moveToNext()) {
                // A fresh RiskItem is built from the row. The argument only supplies the key, and
                // its other fields are not merged into the result.
                riskItem = new RiskItem(cursor.getString(cursor.getColumnIndex("fast_hash")));
                riskItem.appInfo.path = cursor.getString(cursor.getColumnIndex("path"));
                riskItem.appInfo.setPackageName(cursor.getString(cursor.getColumnIndex("pkg")));
                riskItem.hash = cursor.getString(cursor.getColumnIndex("hash"));
                riskItem.virusName = cursor.getString(cursor.getColumnIndex("virus_name"));
                riskItem.certHash = cursor.getString(cursor.getColumnIndex("cert_hash"));
                String language = LanguageUtil.getLanguage(this.context);
                String language2 = cursor.getString(cursor.getColumnIndex("language"));
                // A name stored under another language is skipped, so the app name stays unset
                // rather than showing the wrong language.
                if (null != language && language.equals(language2)) {
                    riskItem.appInfo.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                }
                riskItem.appInfo.versionName = cursor.getString(cursor.getColumnIndex("app_version_name"));
                riskItem.modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
                riskItem.state = cursor.getInt(cursor.getColumnIndex("state"));
                riskItem.apkSize = cursor.getLong(cursor.getColumnIndex("apk_size"));
                riskItem.mfMd5 = cursor.getString(cursor.getColumnIndex("mf_md5"));
                riskItem.newKeyHash = cursor.getString(cursor.getColumnIndex("new_keyhash"));
                // Marks the item as coming from the cache; saveAll and save set the same flag
                // after writing.
                riskItem.cached = true;
                String source = cursor.getString(cursor.getColumnIndex("evidence_source"));
                String url = cursor.getString(cursor.getColumnIndex("evidence_url"));
                String extra = cursor.getString(cursor.getColumnIndex("evidence_extra"));
                // Evidence is rebuilt only if at least one of its three columns has text. A row
                // saved without evidence leaves the evidence field unassigned.
                if (!(TextUtils.isEmpty(source) && TextUtils.isEmpty(url) && TextUtils.isEmpty(extra))) {
                    riskItem.evidence = new RiskEvidence();
                    riskItem.evidence.setUrl(url);
                    riskItem.evidence.setSource(source);
                    riskItem.evidence.setExtra(extra);
                }
                String appType = cursor.getString(cursor.getColumnIndex("app_type_2c"));
                String riskNames = cursor.getString(cursor.getColumnIndex("risk_name_2c"));
                String complaints = cursor.getString(cursor.getColumnIndex("complaint_2c"));
                // Same rule for the name set: if all three columns are empty, no set was stored.
                // The special description is applied only inside this branch.
                if (!(TextUtils.isEmpty(appType) && TextUtils.isEmpty(riskNames) && TextUtils.isEmpty(complaints))) {
                    riskItem.riskNameSet = new RiskNameSet(appType, splitTags(riskNames), splitTags(complaints));
                    String specialDesc = cursor.getString(cursor.getColumnIndex("special_desc"));
                    if (!TextUtils.isEmpty(specialDesc)) {
                        riskItem.riskNameSet.setSpecialDesc(specialDesc);
                    }
                }
                // Unpacks the bits written by toContentValues. A value of 3 sets both flags, and 0
                // sets neither.
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                if ((flag & 1) != 0) {
                    riskItem.appInfo.primaryFlag = true;
                }
                if ((flag & 2) != 0) {
                    riskItem.appInfo.secondaryFlag = true;
                }
                item = riskItem;
            }
        } catch (Exception ex) {
            Logger.error("query cloud cache fail " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Keeps the newest keepCount rows and deletes the older ones.
     */
    @Override
    public final void clearOld() {
        if (!this.enabled) {
            return;
        }
        String[] columns = new String[]{"modify_time"};
        // Only modify_time is read, newest first, so the row at position keepCount is the first
        // row outside the kept set.
        Cursor cursor = this.db.query("riskcloud_cache", columns, null, null, "modify_time DESC");
        if (null == cursor) {
            return;
        }
        // Nothing is deleted when the table has keepCount rows or fewer. With keepCount 0 and any
        // rows, the cutoff is the newest row and every row is deleted.
        if (cursor.getCount() <= this.keepCount) {
            cursor.close();
            return;
        }
        if (!cursor.moveToPosition(this.keepCount)) {
            cursor.close();
            return;
        }
        // With keepCount 2 and times 50, 40, 30, 20, position 2 reads 30. Every row at 30 or below
        // is then deleted, leaving 50 and 40.
        long modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
        cursor.close();
        String where = String.format(Locale.getDefault(), "%s <= ?", new Object[]{"modify_time"});
        String[] args = new String[]{String.valueOf(modifyTime)};
        this.db.delete("riskcloud_cache", where, args);
    }

    @Override
    public final synchronized void saveAll(List<RiskItem> list) {
        if (null != list && !list.isEmpty() && this.enabled) {
            ArrayList<ContentValues> unUpdates = new ArrayList<>();
            String where = String.format(Locale.getDefault(), "%s = ?", new Object[]{"fast_hash"});
            for (RiskItem item : list) {
                // Only states 2, 3, 4, 5 and 8 are stored. Items in other states are skipped and
                // not marked cached.
                if (item.state == 4 || item.state == 3 || item.state == 5 || item.state == 2 || item.state == 8) {
                    String[] args = new String[]{item.getFastHash()};
                    ContentValues values = toContentValues(item);
                    // An update that touches no row means the fast hash is new. Its values are
                    // kept for a single bulk insert after the loop instead of one insert per item.
                    if (this.db.update("riskcloud_cache", values, where, args) <= 0) {
                        unUpdates.add(values);
                    }
                    // Once written, every stored item except state 8 has its package info cleared,
                    // so callers should not expect it afterwards.
                    if (item.state != 8) {
                        item.appInfo.setPackageInfo(null);
                    }
                    item.cached = true;
                }
            }
            if (!unUpdates.isEmpty()) {
                unUpdates.size();
                this.db.bulkInsert("riskcloud_cache", unUpdates.toArray(new ContentValues[0]));
            }
        }
    }

    @Override
    public final boolean isExpired(RiskItem riskItem) {
        long expireSec;
        if (null == riskItem) {
            return true;
        }
        switch (riskItem.state) {
            case 3:
                expireSec = this.cacheTimes.getState3ExpireTime();
                break;
            case 4:
                expireSec = this.cacheTimes.getState4ExpireTime();
                break;
            case 5:
                expireSec = this.cacheTimes.getState5ExpireTime();
                break;
            case 8:
                return false;
            default:
                return true;
        }
        if (System.currentTimeMillis() - riskItem.modifyTime > expireSec) {
            return true;
        }
        return false;
    }

    @Override
    public final synchronized void save(RiskItem riskItem) {
        if (this.enabled) {
            if (riskItem.state == 4 || riskItem.state == 3 || riskItem.state == 5 || riskItem.state == 2 || riskItem.state == 8) {
                riskItem.getFastHash();
                String.format(Locale.getDefault(), "%s = ?", new Object[]{"fast_hash"});
                ContentValues values = toContentValues(riskItem);
                this.db.insert("riskcloud_cache", values);
                riskItem.cached = true;
            }
        }
    }
}
