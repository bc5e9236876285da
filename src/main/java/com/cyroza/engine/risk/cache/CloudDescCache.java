/*
 * Caches risk descriptions in the table riskdescriptioncloud_cache through DbHelper, keyed by the
 * risk_name column. Callers turn the cache on with setEnabled and set the age limit with
 * setCacheTime. While it is disabled, both queries return null and save and update write nothing.
 * queryByNameSet looks a row up by the key built from a RiskNameSet, queryByName looks it up by a
 * plain name, and isExpired judges a returned RiskDetail by its modify time. save and update both
 * insert a row stamped with the device language from LanguageUtil.
 */
package com.cyroza.engine.risk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyroza.engine.risk.util.LanguageUtil;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.db.DbHelper;
import com.cyroza.engine.util.Logger;

import java.util.Locale;

public final class CloudDescCache implements DescriptionCache {
    private final Context context;
    /**
     * Limit compared in isExpired with the current time in milliseconds minus a detail's modify
     * time. It is zero until setCacheTime runs, so any detail stamped before the current instant
     * counts as expired.
     */
    private long cacheTime;
    /**
     * Defaults to false, so nothing is read or written until setEnabled(cache, true) is called.
     */
    private boolean enabled;
    private final DbHelper db;

    private CloudDescCache(Context context) {
        this.db = new DbHelper(context);
        this.context = context;
    }

    /**
     * The byte argument is not read; this forwards to the private constructor, which creates a
     * DbHelper on the given context.
     */
    public CloudDescCache(Context context, byte marker) {
        this(context);
    }

    /**
     * Static setter that returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setEnabled(CloudDescCache cloudDescCache, boolean y) {
        cloudDescCache.enabled = y;
        return y;
    }

    public static long setCacheTime(CloudDescCache cloudDescCache, long expireSec) {
        cloudDescCache.cacheTime = expireSec;
        return expireSec;
    }

    @Override
    public final RiskDetail queryByNameSet(RiskNameSet riskNameSet) {
        if (!this.enabled) {
            return null;
        }
        // The key comes from RiskNameSet.toKey. For example, type 'A' with names {'b','a'} and no
        // complaints gives 'A|a,b|'. It matches rows whose risk_name was written from the same key
        // by update.
        String key = riskNameSet.toKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The key is passed as a bound argument rather than placed into the SQL text.
        String where = String.format(Locale.getDefault(), "%s = ?", new Object[]{"risk_name"});
        String[] args = new String[]{key};
        Cursor cursor = null;
        RiskDetail detail = null;
        try {
            cursor = this.db.query("riskdescriptioncloud_cache", null, where, args, null);
            // Only the first row the cursor returns is read.
            if (null != cursor && cursor.moveToNext()) {
                RiskDetail detail2 = new RiskDetail();
                detail2.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                detail2.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
                detail = detail2;
                // This result carries only description and modify time; the caller's own set is
                // attached in place of the stored name columns.
                detail2.setRiskNameSet(riskNameSet);
            }
        } catch (Exception ex) {
            Logger.error("query cloud cache fail " + ex.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (null != cursor) {
                cursor.close();
            }
        }
        return detail;
    }

    @Override
    public final RiskDetail queryByName(String riskName) {
        if (TextUtils.isEmpty(riskName) || !this.enabled) {
            return null;
        }
        String where = String.format(Locale.getDefault(), "%s = ?", new Object[]{"risk_name"});
        String[] args = new String[]{riskName};
        Cursor cursor = null;
        RiskDetail detail = null;
        try {
            cursor = this.db.query("riskdescriptioncloud_cache", null, where, args, null);
            if (null != cursor && cursor.moveToNext()) {
                RiskDetail detail2 = new RiskDetail();
                detail2.setRiskName(cursor.getString(cursor.getColumnIndex("risk_name")));
                detail2.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                detail2.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
                detail2.setType2m(cursor.getString(cursor.getColumnIndex("type_2m")));
                detail2.setLabel2c(cursor.getString(cursor.getColumnIndex("label_2c")));
                detail2.setArticleTitle(cursor.getString(cursor.getColumnIndex("article_title")));
                detail2.setArticleUrl(cursor.getString(cursor.getColumnIndex("article_url")));
                detail2.setArticlePublishTime(cursor.getString(cursor.getColumnIndex("article_publish_time")));
                detail = detail2;
            }
        } catch (Exception ex) {
            Logger.error("query cloud cache fail " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return detail;
    }

    @Override
    public final boolean isExpired(RiskDetail detail) {
        if (null == detail) {
            return true;
        }
        if (System.currentTimeMillis() - detail.getModifyTime() > this.cacheTime) {
            return true;
        }
        return false;
    }

    @Override
    public final synchronized void save(RiskDetail description) {
        if (this.enabled && null != description && !TextUtils.isEmpty(description.getRiskName())) {
            String.format(Locale.getDefault(), "%s = ?", new Object[]{"risk_name"});
            description.getRiskName();
            ContentValues values = new ContentValues();
            values.put("risk_name", description.getRiskName());
            values.put("description", description.getDescription());
            values.put("modify_time", Long.valueOf(description.getModifyTime()));
            values.put("type_2m", description.getType2m());
            values.put("label_2c", description.getLabel2c());
            values.put("article_title", description.getArticleTitle());
            values.put("article_url", description.getArticleUrl());
            values.put("article_publish_time", description.getArticlePublishTime());
            // The language is stored with every row, but neither query in this class filters on
            // it.
            values.put("language", LanguageUtil.getLanguage(this.context));
            this.db.insert("riskdescriptioncloud_cache", values);
        }
    }

    @Override
    public final void update(RiskDetail description) {
        if (this.enabled) {
            String.format(Locale.getDefault(), "%s = ?", new Object[]{"risk_name"});
            if (null != description.getRiskNameSet()) {
                description.getRiskNameSet().toKey();
            }
            ContentValues values = new ContentValues();
            RiskNameSet set = description.getRiskNameSet();
            if (null != set) {
                values.put("risk_name", set.toKey());
                values.put("description", description.getDescription());
            }
            values.put("modify_time", Long.valueOf(description.getModifyTime()));
            values.put("language", LanguageUtil.getLanguage(this.context));
            this.db.insert("riskdescriptioncloud_cache", values);
        }
    }
}
