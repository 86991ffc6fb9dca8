/*
 * Keeps location track records and messages in one SQLite database, serving both the UploadStorage
 * and MessageStore roles. The database is opened once, when the object is constructed, and every
 * method shares that connection. A record's upload progress is kept in its pending_uploads and
 * local_data columns: updateUploadState and clearPendingUploads change them, and sumPendingUploads
 * adds them up across all records. The schema is at version 6; onCreate builds it directly, and
 * onUpgrade applies each step an older database still lacks.
 */
package app.tracker

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

class UploadStats(context: Context)
	:
	SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION),
	UploadStorage,
	MessageStore {

	companion object {
		private const val DB_NAME = "tracker.db"
		/**
		 * Raising this needs a matching step in onUpgrade and the same column in onCreate.
		 */
		private const val DB_VERSION = 6
		/**
		 * readRecord reads columns by their position in this array, so reordering it breaks
		 * readRecord; index 8 (input_status) is fetched but never read.
		 */
		private val TRACK_COLUMNS = arrayOf("_id", "lat", "lon", "speed", "heading", "satellites", "event_id", "get_time", "input_status", "location_source", "location_radius", "ext_data", "local_data", "pending_uploads")
		private val MESSAGE_COLUMNS = arrayOf("_id", "server_id", "get_time", "message", "type")
		private val NO_ARGS = emptyArray<String>()
	}

	/**
	 * Opening the database here runs onCreate or onUpgrade during construction.
	 */
	private val db: SQLiteDatabase = writableDatabase

	init {
		db.enableWriteAheadLogging()
	}
	/**
	 * Throws IllegalArgumentException when the stored event_id matches no EventType code.
	 */
	private fun readRecord(c: Cursor) = c.run {
		val id = getLong(0)
		val latitude = getDouble(1)
		val longitude = getDouble(2)
		val speed = getInt(3)
		val heading = getInt(4)
		val satellites = getInt(5)

		val eventTypeCode = getInt(6)
		val eventType = EventType.values().find { it.code == eventTypeCode }
				?: throw IllegalArgumentException("Unknown type code $eventTypeCode for ${EventType.values()}")
		val time = getLong(7)
		val locationSource = getInt(9)
		val locationRadius = getInt(10)
		val extData = getString(11)
		val localData = getString(12)
		val pendingUploads = getInt(13)
		LocationRecord(id, latitude, longitude, speed, heading, satellites, eventType, time, locationSource, locationRadius, extData, localData, pendingUploads)
	}

	/**
	 * The id is written into the WHERE clause; returns null when no row has that id.
	 */
	override fun getRecord(id: Long): LocationRecord? =
		db.query("tracks", TRACK_COLUMNS,
				"_id = $id", NO_ARGS,
				null, null, "get_time asc", "1").use {
			when {
				it.moveToNext() -> readRecord(it)
				else -> null
			}
		}

	override fun countRecords(): Int =
		db.rawQuery("SELECT COUNT(*) FROM tracks", NO_ARGS).use {
			when {
				it.moveToNext() -> it.getInt(0)
				else -> 0
			}
		}

	/**
	 * _id is left out so SQLite assigns it, and input_status is always stored as 0. The returned
	 * value is the row id from SQLiteDatabase.insert, which is -1 on failure.
	 */
	@Synchronized
	fun insertRecord(record: LocationRecord): Long {
		val v = ContentValues().apply {
			// leave id blank
			put("lat", record.latitude)
			put("lon", record.longitude)
			put("speed", record.speed)
			put("heading", record.heading)
			put("satellites", record.satellites)
			put("event_id", record.event.code)
			put("get_time", record.time)
			put("input_status", 0)
			put("location_source", record.locationSource)
			put("location_radius", record.locationRadius)
			put("ext_data", record.extData)
			put("local_data", record.localData)
			put("pending_uploads", record.pendingUploads)
		}
		return db.insert("tracks", "", v)
	}

	/**
	 * Returns at most num records, earliest get_time first, and an empty list when the table is
	 * empty.
	 */
	override fun getOldestRecords(num: Int): MutableList<LocationRecord> =
		db.query("tracks", TRACK_COLUMNS,
				null, NO_ARGS,
				null, null, "get_time asc", num.toString()).use {
			ArrayList<LocationRecord>(it.count).apply {
				while (it.moveToNext()) {
					add(readRecord(it))
				}
			}
		}

	/**
	 * Throws IllegalStateException for a negative count. A null ext_data leaves the stored value
	 * as it is, but a null local_data clears that column. For example, updateUploadState(5, null,
	 * null, 0) keeps ext_data, nulls local_data and sets pending_uploads to 0.
	 */
	override fun updateUploadState(id: Long, ext_data: Any?, local_data: Any?, pendingUploads: Int) {
		check(pendingUploads >= 0) {"pendingUploads was $pendingUploads but should be >= 0"}
		val v = ContentValues().apply {
			if (ext_data != null) put("ext_data", JsonConverter.toJson(ext_data))
			if (local_data != null) put("local_data", JsonConverter.toJson(local_data))
			else putNull("local_data")
			put("pending_uploads", pendingUploads)
		}
		db.update("tracks", v, "_id = $id", NO_ARGS)
	}

	/**
	 * Ids [3, 9] become ",3,9" and then "3,9" after substring(1). The collection must not be
	 * empty, because substring(1) on an empty string throws.
	 */
	override fun deleteRecords(recordIds: Collection<Number>) {
		val idString = buildString {
			for(id in recordIds) append(",").append(id.toLong())
		}.substring(1)
		db.delete("tracks", "_id in (" + idString + ")", NO_ARGS)
	}

	/**
	 * Keeps the num messages with the newest get_time and deletes all the others.
	 */
	override fun trimMessages(num: Int) {
		db.delete("messages", "_id not in ( select _id from `messages` order by `get_time` desc limit $num )", NO_ARGS)
	}

	override fun sumPendingUploads(): Int =
		db.rawQuery("SELECT SUM(pending_uploads) FROM tracks", NO_ARGS).use {
			when {
				it.moveToNext() -> it.getInt(0)
				else -> 0
			}
		}

	/**
	 * Like updateUploadState with null local_data and a count of 0, except that ext_data is left
	 * unchanged.
	 */
	override fun clearPendingUploads(id: Long) {
		val v = ContentValues().apply {
			putNull("local_data")
			put("pending_uploads", 0)
		}
		db.update("tracks", v, "_id = $id", NO_ARGS)
	}

	/**
	 * When serverId is null, server_id is not set. The UNIQUE ... ON CONFLICT IGNORE constraint
	 * silently drops a message whose server_id is already stored. type is stored as an ordinal, so
	 * reordering that enum changes what existing rows mean.
	 */
	@Synchronized
	override fun insertMessage(message: MessageRecord) {
		val v = ContentValues().apply {
			message.serverId?.let { put("server_id", it) }
			put("get_time", message.time)
			put("message", message.text)
			put("type", message.type.ordinal)
		}
		db.insert("messages", "", v)
	}

	/**
	 * Looks only at form-submission records with an _id below id. A record is deleted when its
	 * ext_data text starts with the task prefix. For taskId 7 the prefix is {"task_id":7, so
	 * {"task_id":77,...} does not match, but any other key order or any whitespace also fails to
	 * match.
	 */
	@Synchronized
	fun deleteFormSubmissions(taskId: Int, id: Long) {
		val cursor = db.query("tracks", TRACK_COLUMNS, "event_id = ${EventType.task_form_submission.code} AND _id < $id", NO_ARGS, null, null, "get_time asc")
		cursor.use {
			val fs = """{"task_id":$taskId,"""
			val idsToDelete = ArrayList<Long>()
			while (cursor.moveToNext()) {
				val r = readRecord(cursor)
				val data = r.extData
				if (data != null && data.startsWith(fs)) {
					idsToDelete += r.id
				}
			}
			Logger.log(">>>>Form submissions to delete: $idsToDelete")
			if (idsToDelete.isNotEmpty()) {
				deleteRecords(idsToDelete)
			}
		}
	}

	/**
	 * Clears only tracks; messages are untouched.
	 */
	fun deleteAllRecords() {
		db.delete("tracks", null, NO_ARGS)
	}

	override fun getLastStoredRecord(): LocationRecord? =
		db.query("tracks", TRACK_COLUMNS,
				null, NO_ARGS,
				null, null, "get_time desc", "1").use {
			when {
				it.moveToNext() -> readRecord(it)
				else -> null
			}
		}

	/**
	 * Throws ClassCastException for any TrackPoint that is not a LocationRecord.
	 */
	override fun saveRecord(r: TrackPoint) = insertRecord(r as LocationRecord)

	/**
	 * The subquery picks the count highest ids, and the outer query returns those rows in
	 * ascending order. The caller owns the returned cursor. On SQLiteException the error is logged
	 * and null is returned.
	 */
	fun getRecentMessages(count: Int): Cursor? {
		return try {
			val sql = "SELECT _id " +
					" FROM messages" +
					" ORDER BY _id DESC" +
					" LIMIT $count "
			db.query("messages", MESSAGE_COLUMNS,
					"_id in ($sql)", NO_ARGS,
					null, null, "_id asc", "$count")
		} catch (e: SQLiteException) {
			Logger.logError(e)
			null
		}
	}

	/**
	 * The column order here differs from TRACK_COLUMNS; this is harmless because queries name
	 * their columns.
	 */
	override fun onCreate(database: SQLiteDatabase) {
		database.execSQL("""CREATE TABLE "tracks" (
            "_id"  INTEGER NOT NULL,
            "lat"  REAL NOT NULL,
            "lon"  REAL NOT NULL,
            "satellites"  INTEGER NOT NULL,
            "speed"  INTEGER NOT NULL,
            "heading"  INTEGER NOT NULL,
            "event_id"  INTEGER NOT NULL,
            "get_time"  INTEGER,
            "input_status"  INTEGER NOT NULL DEFAULT 0,
            "location_source"  INTEGER NOT NULL DEFAULT 0,
            "location_radius"  INTEGER NOT NULL DEFAULT 0,
            "ext_data"  TEXT DEFAULT NULL,
            "local_data"  TEXT DEFAULT NULL,
            "pending_uploads"  INTEGER NOT NULL DEFAULT 0, PRIMARY KEY ("_id") );""")
		createMessagesTable(database)
	}

	private fun createMessagesTable(db: SQLiteDatabase) {
		db.execSQL("""CREATE TABLE "messages" (
            "_id"  INTEGER NOT NULL,
            "server_id"  INTEGER,
            "get_time"  INTEGER,
            "message"  TEXT,
            "type"  INTEGER NOT NULL DEFAULT 0,
            PRIMARY KEY ("_id"),
            UNIQUE ("server_id") ON CONFLICT IGNORE );""")
	}

	/**
	 * The steps are independent ifs, so they run in sequence: a version-4 database gets only the
	 * version 5 and 6 steps, while a version-1 database gets all five.
	 */
	override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
		if (oldVersion < 2) {
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "input_status" INTEGER NOT NULL DEFAULT 0;""")
		}
		if (oldVersion < 3) {
			createMessagesTable(database)
		}
		if (oldVersion < 4) {
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "location_source" INTEGER NOT NULL DEFAULT 0;""")
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "location_radius" INTEGER NOT NULL DEFAULT 0;""")
		}
		if (oldVersion < 5) {
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "ext_data" TEXT DEFAULT NULL;""")
		}
		if (oldVersion < 6) {
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "local_data" TEXT DEFAULT NULL;""")
			database.execSQL("""ALTER TABLE "tracks" ADD COLUMN "pending_uploads" INTEGER NOT NULL DEFAULT 0;""")
		}
	}
}
