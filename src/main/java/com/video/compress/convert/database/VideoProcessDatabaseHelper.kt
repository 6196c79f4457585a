package com.video.compress.convert.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.video.compress.convert.model.MyCreationHistory
import com.video.compress.convert.model.VideoProcessEntity

/**
 * Opens the "VideoCompressorDB" database at schema version 1, which holds the VideoProcess and
 * MyCreationHistory tables.
 */
class VideoProcessDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "VideoCompressorDB", null, 1) {

    /**
     * Runs only when the database file is first created. IF NOT EXISTS makes a repeated run a
     * no-op rather than an error.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            """
                CREATE TABLE IF NOT EXISTS VideoProcess (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    type TEXT NOT NULL,
                    videoPath TEXT NOT NULL,
                    inputDuration INTEGER NOT NULL,

                    videoWidth INTEGER,
                    videoHeight INTEGER,
                    videoBitrate INTEGER,
                    isMute INTEGER,
                    isVideoDemo INTEGER,

                    videoExtension TEXT,
                    videoConvertExtension TEXT,

                    audioBitrate TEXT,
                    audioFormat TEXT,

                    videoDuration INTEGER,
                    videoStartTime TEXT,
                    videoEndTime TEXT,

                    videoX REAL,
                    videoY REAL,
                    videoRotation REAL,

                    videoTop INTEGER,
                    videoBottom INTEGER,
                    videoLeft INTEGER,
                    videoRight INTEGER,

                    speedFactor REAL,
                    
                    videoCount INTEGER,
                    
                    filterName TEXT
                );
            """.trimIndent()
        )
        // The column is named file_type in snake case, unlike every other column. Inserts must use
        // that exact name, as insertCreationHistory does.
        db?.execSQL(
            """
                CREATE TABLE IF NOT EXISTS MyCreationHistory (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    type TEXT NOT NULL,
                    file_type TEXT NOT NULL,
                    fileName TEXT NOT NULL,
                    filePath TEXT NOT NULL,
                    duration TEXT NOT NULL,
                    beforeResolution TEXT NOT NULL,
                    afterResolution TEXT NOT NULL,
                    beforeFileSize TEXT NOT NULL,
                    afterFileSize TEXT NOT NULL
                );
            """.trimIndent()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * Never supplies "id", so AUTOINCREMENT always assigns a new one and entity.id is ignored.
     * Each call adds a row rather than updating an existing one.
     */
    fun insertVideoProcess(entity: VideoProcessEntity) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // A failed insert is swallowed; the transaction is still marked successful.
            kotlin.runCatching {
                val contentValues = ContentValues()
                contentValues.put("type", entity.type)
                contentValues.put("videoPath", entity.videoPath)
                contentValues.put("inputDuration", entity.inputDuration)
                contentValues.put("videoWidth", entity.videoWidth)
                contentValues.put("videoHeight", entity.videoHeight)
                contentValues.put("videoBitrate", entity.videoBitrate)
                // Booleans are stored as 1 or 0. The reader treats only 1 as true.
                contentValues.put("isMute", if (entity.isMute) 1 else 0)
                contentValues.put("isVideoDemo", if (entity.isVideoDemo) 1 else 0)
                contentValues.put("videoExtension", entity.videoExtension)
                contentValues.put("videoConvertExtension", entity.videoConvertExtension)
                contentValues.put("audioBitrate", entity.audioBitrate)
                contentValues.put("audioFormat", entity.audioFormat)
                contentValues.put("videoDuration", entity.videoDuration)
                contentValues.put("videoStartTime", entity.videoStartTime)
                contentValues.put("videoEndTime", entity.videoEndTime)
                contentValues.put("videoX", entity.videoX)
                contentValues.put("videoY", entity.videoY)
                contentValues.put("videoRotation", entity.videoRotation)
                contentValues.put("videoTop", entity.videoTop)
                contentValues.put("videoBottom", entity.videoBottom)
                contentValues.put("videoLeft", entity.videoLeft)
                contentValues.put("videoRight", entity.videoRight)
                contentValues.put("speedFactor", entity.speedFactor)
                contentValues.put("videoCount", entity.videoCount)
                contentValues.put("filterName", entity.filterName)
                // The result is discarded, so a row id or a failure is never reported to the
                // caller.
                db.insertWithOnConflict("VideoProcess", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns every row whose type matches exactly, in no guaranteed order. With no match, the
     * list is empty.
     */
    fun queryVideoProcessesByType(type: String): ArrayList<VideoProcessEntity> {
        val entities = ArrayList<VideoProcessEntity>()
        val db = readableDatabase
        db.beginTransaction()
        try {
            // Binding type as an argument keeps its text out of the SQL. use() closes the cursor
            // even if mapping a row throws.
            db.rawQuery("SELECT * FROM VideoProcess WHERE type=?", arrayOf(type)).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name, so their order in the table doesn't
                        // matter. A missing column throws IllegalArgumentException.
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                        val recordType = cursor.getString(cursor.getColumnIndexOrThrow("type"))
                        val videoPath = cursor.getString(cursor.getColumnIndexOrThrow("videoPath"))
                        val inputDuration =
                            cursor.getLong(cursor.getColumnIndexOrThrow("inputDuration"))

                        // Nullable INTEGER and REAL columns read back as 0 or 0.0 when NULL.
                        // Nullable TEXT columns read back as null.
                        val videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow("videoWidth"))
                        val videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow("videoHeight"))
                        val videoBitrate =
                            cursor.getInt(cursor.getColumnIndexOrThrow("videoBitrate"))
                        val isMute = cursor.getInt(cursor.getColumnIndexOrThrow("isMute")) == 1
                        val isVideoDemo =
                            cursor.getInt(cursor.getColumnIndexOrThrow("isVideoDemo")) == 1

                        val videoExtension =
                            cursor.getString(cursor.getColumnIndexOrThrow("videoExtension"))
                        val videoConvertExtension =
                            cursor.getString(cursor.getColumnIndexOrThrow("videoConvertExtension"))

                        val audioBitrate =
                            cursor.getString(cursor.getColumnIndexOrThrow("audioBitrate"))
                        val audioFormat =
                            cursor.getString(cursor.getColumnIndexOrThrow("audioFormat"))

                        val videoDuration =
                            cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"))

                        val videoStartTime =
                            cursor.getString(cursor.getColumnIndexOrThrow("videoStartTime"))
                        val videoEndTime =
                            cursor.getString(cursor.getColumnIndexOrThrow("videoEndTime"))

                        val videoX = cursor.getFloat(cursor.getColumnIndexOrThrow("videoX"))
                        val videoY = cursor.getFloat(cursor.getColumnIndexOrThrow("videoY"))
                        val videoRotation =
                            cursor.getFloat(cursor.getColumnIndexOrThrow("videoRotation"))

                        val videoTop = cursor.getInt(cursor.getColumnIndexOrThrow("videoTop"))
                        val videoBottom =
                            cursor.getInt(cursor.getColumnIndexOrThrow("videoBottom"))
                        val videoLeft = cursor.getInt(cursor.getColumnIndexOrThrow("videoLeft"))
                        val videoRight =
                            cursor.getInt(cursor.getColumnIndexOrThrow("videoRight"))

                        val speedFactor =
                            cursor.getFloat(cursor.getColumnIndexOrThrow("speedFactor"))

                        val filterName =
                            cursor.getString(cursor.getColumnIndexOrThrow("filterName"))

                        val videoCount =
                            cursor.getInt(cursor.getColumnIndexOrThrow("videoCount"))

                        val entity = VideoProcessEntity(
                            id = id,
                            type = recordType,
                            videoPath = videoPath,
                            inputDuration = inputDuration,
                            videoWidth = videoWidth,
                            videoHeight = videoHeight,
                            videoBitrate = videoBitrate,
                            isMute = isMute,
                            isVideoDemo = isVideoDemo,
                            videoExtension = videoExtension,
                            videoConvertExtension = videoConvertExtension,
                            audioBitrate = audioBitrate,
                            audioFormat = audioFormat,
                            videoDuration = videoDuration,
                            videoStartTime = videoStartTime,
                            videoEndTime = videoEndTime,
                            videoX = videoX,
                            videoY = videoY,
                            videoRotation = videoRotation,
                            videoTop = videoTop,
                            videoBottom = videoBottom,
                            videoLeft = videoLeft,
                            videoRight = videoRight,
                            speedFactor = speedFactor,
                            videoCount = videoCount,
                            filterName = filterName
                        )

                        entities.add(entity)
                    } while (cursor.moveToNext())
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return entities
    }

    /**
     * Removes all rows of every type. Because of AUTOINCREMENT, ids of deleted rows are not handed
     * out again.
     */
    fun clearVideoProcesses() {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("VideoProcess", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteCreationHistory(id: Long) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // If no row has this id, nothing is deleted and no error is raised.
            db.delete("MyCreationHistory", "id = ?", arrayOf(id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Every column here is NOT NULL, so a null field makes the row fail to insert.
     */
    fun insertCreationHistory(history: MyCreationHistory) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val contentValues = ContentValues()
            contentValues.put("type", history.type)
            contentValues.put("file_type", history.fileType)
            contentValues.put("fileName", history.fileName)
            contentValues.put("filePath", history.filePath)
            contentValues.put("duration", history.duration)
            contentValues.put("beforeResolution", history.beforeResolution)
            contentValues.put("afterResolution", history.afterResolution)
            contentValues.put("beforeFileSize", history.beforeFileSize)
            contentValues.put("afterFileSize", history.afterFileSize)
            // insert() returns -1 on failure instead of throwing, so the transaction still commits
            // with no row added.
            db.insert("MyCreationHistory", null, contentValues)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
