/*
 * Room database implementation over two tables, places and employees, at schema version 2.
 * createOpenHelper wires in a delegate that creates or drops the tables, checks the on-disk schema
 * against the expected columns and relays lifecycle events to registered callbacks. It then hands
 * the configuration to the configured SQLite helper factory. The two DAO accessors create their
 * DAO lazily once per database and reuse it afterwards, and the type converters each DAO needs are
 * reported by DAO class.
 */
package com.elralix.android.tracker.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.tracker.EmployeeDao;
import app.tracker.EntityDao;
import app.tracker.StatusDao;
import app.tracker.StatusDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EntityRoomDatabase_Impl extends EntityRoomDatabase {
	/**
	 * Volatile so the unsynchronized first read in each accessor sees a DAO fully published by
	 * another thread.
	 */
	private volatile EntityDao entityDao;
	private volatile StatusDao statusDao;

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// The invalidation tracker watches both tables; there are no shadow or view tables, so
		// both maps stay empty.
		HashMap shadowTablesMap = new HashMap(0);
		HashMap viewTablesMap = new HashMap(0);
		return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, new String[]{"places", "employees"});
	}

	@Override
	public List getAutoMigrations(Map map) {
		// No automatic migrations are supplied, so the returned list is empty.
		return Arrays.asList(new Migration[0]);
	}


	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// The delegate's 2 is the schema version; the two strings passed after the delegate are
		// the identity hash and the legacy hash that Room checks against the stored one.
		RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Columns here must match what onValidateSchema expects; only id, label, lat and
				// lng are NOT NULL in places.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `places` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL,"
						+ " `description` TEXT, `externalId` TEXT, `tags` TEXT,"
						+ " `avatarFileName` TEXT, `iconId` INTEGER, `fields` TEXT, `files` TEXT, `radius` INTEGER,"
						+ " `address` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, PRIMARY KEY(`id`))");
				// In employees only id is NOT NULL; lat and lng are nullable here, unlike in
				// places.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `employees` (`id` INTEGER NOT NULL,"
						+ " `trackerId` INTEGER, `firstName` TEXT, `middleName` TEXT,"
						+ " `lastName` TEXT, `email` TEXT, `phone` TEXT, `driverLicenseNumber` TEXT,"
						+ " `driverLicenseCats` TEXT, `driverLicenseValidTill` TEXT, `hardwareKey` TEXT,"
						+ " `departmentId` INTEGER, `personnelNumber` TEXT, `avatarFileName` TEXT, `iconId` INTEGER,"
						+ " `tags` TEXT, `address` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))");
				// The master table records the identity hash under row 42, the same hash that is
				// given to the open helper below.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c7b4f045088a916232e5cd743dbe7b3')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Both tables are dropped with all their rows; IF EXISTS keeps this from failing
				// when a table is absent.
				_db.execSQL("DROP TABLE IF EXISTS `places`");
				_db.execSQL("DROP TABLE IF EXISTS `employees`");
				// Registered callbacks are told of the destructive migration.
				if (EntityRoomDatabase_Impl.this.mCallbacks != null) {
					for (RoomDatabase.Callback _callback : EntityRoomDatabase_Impl.this.mCallbacks) {
						_callback.onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				// Registered callbacks are told of the creation.
				if (EntityRoomDatabase_Impl.this.mCallbacks != null) {
					for (RoomDatabase.Callback _callback : EntityRoomDatabase_Impl.this.mCallbacks) {
						_callback.onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The opened database is stored and the invalidation tracker initialized before
				// callbacks run, so callbacks see a ready database.
				EntityRoomDatabase_Impl.this.mDatabase = _db;
				EntityRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
				if (EntityRoomDatabase_Impl.this.mCallbacks != null) {
					for (RoomDatabase.Callback _callback : EntityRoomDatabase_Impl.this.mCallbacks) {
						_callback.onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
				// After a migration, leftover full-text-search sync triggers are removed.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Expected places columns, one per entity field; in each Column the third argument
				// is the NOT NULL flag and the fourth the primary key position, 1 for id and 0 for
				// the rest.
				HashMap _columnsPlaces = new HashMap(13);
				_columnsPlaces.put("id", new Column("id", "INTEGER", true, 1, null, 1));
				_columnsPlaces.put("label", new Column("label", "TEXT", true, 0, null, 1));
				_columnsPlaces.put("description", new Column("description", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("externalId", new Column("externalId", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("tags", new Column("tags", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("avatarFileName", new Column("avatarFileName", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("iconId", new Column("iconId", "INTEGER", false, 0, null, 1));
				_columnsPlaces.put("fields", new Column("fields", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("files", new Column("files", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("radius", new Column("radius", "INTEGER", false, 0, null, 1));
				_columnsPlaces.put("address", new Column("address", "TEXT", false, 0, null, 1));
				_columnsPlaces.put("lat", new Column("lat", "REAL", true, 0, null, 1));
				_columnsPlaces.put("lng", new Column("lng", "REAL", true, 0, null, 1));
				// The expected table declares no foreign keys or indices.
				HashSet _foreignKeysPlaces = new HashSet(0);
				HashSet _indicesPlaces = new HashSet(0);
				TableInfo _infoPlaces = new TableInfo("places", _columnsPlaces, _foreignKeysPlaces, _indicesPlaces);
				// The actual table layout is read from the open database and compared as a whole
				// with the expected one.
				TableInfo _existingPlaces = TableInfo.read(_db, "places");
				// A mismatch fails validation with a message showing both layouts; employees is
				// checked only once places matches.
				if (!_infoPlaces.equals(_existingPlaces)) {
					return new RoomOpenHelper.ValidationResult(false, "places(com.elralix.android.tracker.place.entity.Place).\n"
							+ " Expected:\n" + _infoPlaces + "\n"
							+ " Found:\n" + _existingPlaces);
				} else {
					// Employees expects 19 columns, with id as the sole primary key and the only
					// NOT NULL column.
					HashMap _columnsEmployees = new HashMap(19);
					_columnsEmployees.put("id", new Column("id", "INTEGER", true, 1, null, 1));
					_columnsEmployees.put("trackerId", new Column("trackerId", "INTEGER", false, 0, null, 1));
					_columnsEmployees.put("firstName", new Column("firstName", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("middleName", new Column("middleName", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("lastName", new Column("lastName", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("email", new Column("email", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("phone", new Column("phone", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("driverLicenseNumber", new Column("driverLicenseNumber", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("driverLicenseCats", new Column("driverLicenseCats", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("driverLicenseValidTill", new Column("driverLicenseValidTill", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("hardwareKey", new Column("hardwareKey", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("departmentId", new Column("departmentId", "INTEGER", false, 0, null, 1));
					_columnsEmployees.put("personnelNumber", new Column("personnelNumber", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("avatarFileName", new Column("avatarFileName", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("iconId", new Column("iconId", "INTEGER", false, 0, null, 1));
					_columnsEmployees.put("tags", new Column("tags", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("address", new Column("address", "TEXT", false, 0, null, 1));
					_columnsEmployees.put("lat", new Column("lat", "REAL", false, 0, null, 1));
					_columnsEmployees.put("lng", new Column("lng", "REAL", false, 0, null, 1));
					HashSet _foreignKeysEmployees = new HashSet(0);
					HashSet _indicesEmployees = new HashSet(0);
					TableInfo _infoEmployees = new TableInfo("employees", _columnsEmployees, _foreignKeysEmployees, _indicesEmployees);
					TableInfo _existingEmployees = TableInfo.read(_db, "employees");
					if (!_infoEmployees.equals(_existingEmployees)) {
						return new RoomOpenHelper.ValidationResult(false, "employees(com.elralix.android.tracker.entity.Employee).\n"
								+ " Expected:\n" + _infoEmployees + "\n"
								+ " Found:\n" + _existingEmployees);
					} else {
						// Validation succeeds only when both tables match, and no message is
						// needed then.
						return new RoomOpenHelper.ValidationResult(true, null);
					}
				}
			}
		}, "2c7b4f045088a916232e5cd743dbe7b3", "8fbcf7cb307f2d28b3f14e381d595389");
		// The helper configuration carries the context and database name from the Room
		// configuration, plus the open callback built above.
		SupportSQLiteOpenHelper.Configuration config1 = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
		// The configured factory builds the actual SQLite open helper, through which the
		// delegate's create, migrate, validate and open steps run.
		return config.sqliteOpenHelperFactory.create(config1);
	}

	@Override
	public Set getRequiredAutoMigrationSpecs() {
		// No auto-migration specs are required; a new empty set is returned on each call.
		return new HashSet();
	}

	@Override
	protected Map getRequiredTypeConverters() {
		// Maps each DAO interface to the converters its implementation needs.
		HashMap _typesMap = new HashMap();
		_typesMap.put(StatusDao.class, StatusDaoImpl.getRequiredConverters());
		// The EntityDao key maps to the converters of EmployeeDao, the class employeeDao builds.
		_typesMap.put(EntityDao.class, EmployeeDao.getRequiredConverters());
		return _typesMap;
	}

	/**
	 * Double-checked lazy creation: a non-null field is returned without locking; otherwise the
	 * lock on this database ensures only one EmployeeDao is built and then reused.
	 */
	@Override
	public EntityDao employeeDao() {
		if (this.entityDao != null) {
			return this.entityDao;
		}
		EntityDao dao;
		synchronized (this) {
			if (this.entityDao == null) {
				this.entityDao = new EmployeeDao(this);
			}

			dao = this.entityDao;
		}

		return dao;
	}

	@Override
	public StatusDao placeDao() {
		// Same double-checked lazy creation as employeeDao, here for the place DAO.
		if (this.statusDao != null) {
			return this.statusDao;
		}
		StatusDao dao;
		synchronized (this) {
			if (this.statusDao == null) {
				this.statusDao = new StatusDaoImpl(this);
			}

			dao = this.statusDao;
		}

		return dao;
	}
}
