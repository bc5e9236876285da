// Stand-in for Room's RoomDatabase: the app only declares an abstract subclass that nothing builds.
package androidx.room;

public abstract class RoomDatabase {
}
