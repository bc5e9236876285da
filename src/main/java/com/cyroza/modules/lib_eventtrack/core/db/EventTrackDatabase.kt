/*
 * Abstract Room database type with an empty companion object.
 */
package com.cyroza.modules.lib_eventtrack.core.db

import androidx.room.RoomDatabase

abstract class EventTrackDatabase : RoomDatabase() {
    companion object {

    }
}
