/*
 * A member-less interface that AliyunUploader implements.
 */
package com.cyroza.modules.lib_eventtrack.core.uploader

interface Uploader {
}
