/*
 * Room data access object for the employees table. It inserts employees with insert-or-replace,
 * deletes every row, and exposes all rows as a Flow that re-runs the query whenever the employees
 * table is invalidated. Each write first asserts it is off the main thread and runs inside a
 * transaction that commits only once setTransactionSuccessful is reached. The insert adapter binds
 * each Employee to 19 positional parameters, and the read path maps the same column names back.
 * EmployeeCustomFieldTypeConverter handles the license date and the tags, and LocationAddress is
 * flattened into the address, lat and lng columns.
 */
package app.tracker;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.elralix.android.tracker.employee.storage.EmployeeCustomFieldTypeConverter;
import com.elralix.android.tracker.entity.Employee;
import com.elralix.android.tracker.entity.LocationAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.LocalDate;

import kotlinx.coroutines.flow.Flow;

public final class EmployeeDao
implements EntityDao {
    /**
     * Shared DELETE statement; deleteAll acquires it for each call and releases it afterwards.
     */
    private final SharedSQLiteStatement deleteAdapter;
    /**
     * Binds one Employee per row into the INSERT OR REPLACE query, so inserting an existing id
     * replaces that row.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final RoomDatabase database;

    public EmployeeDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database){

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                this.bindValues(statement, (Employee) object);
            }

            @Override
            public String createQuery() {
                // The column order fixes the parameter indices used in bindValues (1 is id, 19 is
                // lng), so a column change must be made in both places.
                return "INSERT OR REPLACE INTO `employees` (`id`,`trackerId`,`firstName`,`middleName`,`lastName`,`email`,`phone`,`driverLicenseNumber`,`driverLicenseCats`,`driverLicenseValidTill`,`hardwareKey`,`departmentId`,`personnelNumber`,`avatarFileName`,`iconId`,`tags`,`address`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable field binds SQL NULL when absent instead of failing, while id at
            // position 1 is bound unconditionally.
            public void bindValues(SupportSQLiteStatement statement2, Employee employee) {
                statement2.bindLong(1, employee.getId());
                if (employee.getTrackerId() == null) {
                    statement2.bindNull(2);
                } else {
                    // The Integer is unboxed and widened to long because the statement binds only
                    // long integers.
                    statement2.bindLong(2, employee.getTrackerId().intValue());
                }
                if (employee.getFirstName() == null) {
                    statement2.bindNull(3);
                } else {
                    statement2.bindString(3, employee.getFirstName());
                }
                if (employee.getMiddleName() == null) {
                    statement2.bindNull(4);
                } else {
                    statement2.bindString(4, employee.getMiddleName());
                }
                if (employee.getLastName() == null) {
                    statement2.bindNull(5);
                } else {
                    statement2.bindString(5, employee.getLastName());
                }
                if (employee.getEmail() == null) {
                    statement2.bindNull(6);
                } else {
                    statement2.bindString(6, employee.getEmail());
                }
                if (employee.getPhone() == null) {
                    statement2.bindNull(7);
                } else {
                    statement2.bindString(7, employee.getPhone());
                }
                if (employee.getDriverLicenseNumber() == null) {
                    statement2.bindNull(8);
                } else {
                    statement2.bindString(8, employee.getDriverLicenseNumber());
                }
                if (employee.getDriverLicenseCats() == null) {
                    statement2.bindNull(9);
                } else {
                    statement2.bindString(9, employee.getDriverLicenseCats());
                }
                // The license date is stored as text produced by the converter, and a null result
                // becomes a NULL column.
                String validTill = EmployeeCustomFieldTypeConverter.fromLocalDate(employee.getDriverLicenseValidTill());
                if (validTill == null) {
                    statement2.bindNull(10);
                } else {
                    statement2.bindString(10, validTill);
                }
                if (employee.getHardwareKey() == null) {
                    statement2.bindNull(11);
                } else {
                    statement2.bindString(11, employee.getHardwareKey());
                }
                if (employee.getDepartmentId() == null) {
                    statement2.bindNull(12);
                } else {
                    statement2.bindLong(12, employee.getDepartmentId().intValue());
                }
                if (employee.getPersonnelNumber() == null) {
                    statement2.bindNull(13);
                } else {
                    statement2.bindString(13, employee.getPersonnelNumber());
                }
                if (employee.getAvatarFileName() == null) {
                    statement2.bindNull(14);
                } else {
                    statement2.bindString(14, employee.getAvatarFileName());
                }
                if (employee.getIconId() == null) {
                    statement2.bindNull(15);
                } else {
                    statement2.bindLong(15, employee.getIconId().intValue());
                }
                // The whole tag list is serialized into a single string column.
                String string = EmployeeCustomFieldTypeConverter.fromTags(employee.getTags());
                if (string == null) {
                    statement2.bindNull(16);
                } else {
                    statement2.bindString(16, string);
                }
                // The location is flattened into three columns; when it is present, lat and lng
                // are always bound as doubles even if the address is null.
                LocationAddress locationAddress = employee.getLocation();
                if (locationAddress != null) {
                    if (locationAddress.getAddress() == null) {
                        statement2.bindNull(17);
                    } else {
                        statement2.bindString(17, locationAddress.getAddress());
                    }
                    statement2.bindDouble(18, locationAddress.getLat());
                    statement2.bindDouble(19, locationAddress.getLng());
                    // Returning here skips the three NULL bindings below, which apply only when
                    // there is no location.
                    return;
                }
                statement2.bindNull(17);
                statement2.bindNull(18);
                statement2.bindNull(19);
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database){

            @Override
            public String createQuery() {
                return "DELETE FROM employees";
            }
        };
    }

    /**
     * This DAO needs no extra type converters, so the list is empty.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertEmployees(List list) {
        // Room rejects this call on the main thread unless the database allows main-thread
        // queries.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            // If insert throws, this line is never reached and endTransaction rolls the batch
            // back, so a list is stored completely or not at all.
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotMainThread();
        // The statement is acquired before the transaction and released in the finally block, so
        // it returns to the shared adapter even when the delete fails.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }

    @Override
    public Flow loadAll() {
        // The query has no bind arguments and is reused on every emission of the flow. For that
        // reason it is released only when the Callable is finalized, not after each call.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM employees", 0);
        // The flow is not wrapped in a transaction and watches the employees table, so each
        // invalidation re-runs call and emits a fresh list.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"employees"}, new Callable(){

            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List call() throws JsonProcessingException {
                Cursor cursor = DBUtil.query(EmployeeDao.this.database, query, false, null);
                List list;
                try {
                    // Column indices are looked up by name once per run, so the column order of
                    // SELECT * does not matter; a missing column throws instead of misreading
                    // data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int trackerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackerId");
                    int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                    int middleNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "middleName");
                    int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int licenseNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverLicenseNumber");
                    int licenseCatsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverLicenseCats");
                    int licenseValidTillIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverLicenseValidTill");
                    int hardwareKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardwareKey");
                    int departmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "departmentId");
                    int personnelNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "personnelNumber");
                    int avatarFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarFileName");
                    int iconIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconId");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                    int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
                    // The list is presized to the row count, so no resizing happens while rows are
                    // added.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        Integer trackerId = cursor.isNull(trackerIdIndex) ? null : Integer.valueOf(cursor.getInt(trackerIdIndex));
                        String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                        String middleName = cursor.isNull(middleNameIndex) ? null : cursor.getString(middleNameIndex);
                        String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        String licenseNumber = cursor.isNull(licenseNumberIndex) ? null : cursor.getString(licenseNumberIndex);
                        String licenseCats = cursor.isNull(licenseCatsIndex) ? null : cursor.getString(licenseCatsIndex);
                        LocalDate localDate = EmployeeCustomFieldTypeConverter.toLocalDate(cursor.isNull(licenseValidTillIndex) ? null
                                : cursor.getString(licenseValidTillIndex));
                        String hardwareKey = cursor.isNull(hardwareKeyIndex) ? null : cursor.getString(hardwareKeyIndex);
                        Integer departmentId = cursor.isNull(departmentIdIndex) ? null : Integer.valueOf(cursor.getInt(departmentIdIndex));
                        String personnelNumber = cursor.isNull(personnelNumberIndex) ? null : cursor.getString(personnelNumberIndex);
                        String avatarFileName = cursor.isNull(avatarFileNameIndex) ? null : cursor.getString(avatarFileNameIndex);
                        Integer iconId = cursor.isNull(iconIdIndex) ? null : Integer.valueOf(cursor.getInt(iconIdIndex));
                        List tags = EmployeeCustomFieldTypeConverter.toTags(cursor.isNull(tagsIndex) ? null
                                : cursor.getString(tagsIndex));
                        LocationAddress locationAddress;
                        // The location is null only when all three columns are NULL; if any one is
                        // set, an object is built and lat and lng are read with getDouble even
                        // when NULL.
                        if (cursor.isNull(addressIndex) && cursor.isNull(latIndex) && cursor.isNull(lngIndex)) {
                            locationAddress = null;
                        } else {
                            locationAddress = new LocationAddress();
                            String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                            locationAddress.setAddress(address);
                            locationAddress.setLat(cursor.getDouble(latIndex));
                            locationAddress.setLng(cursor.getDouble(lngIndex));
                        }
                        // The constructor order differs from the column order: the location comes
                        // before personnelNumber, so both must stay aligned when fields are added.
                        list.add(new Employee(id, trackerId, firstName, middleName, lastName, email, phone,
                                licenseNumber, licenseCats, localDate, hardwareKey, departmentId, locationAddress,
                                personnelNumber, avatarFileName, iconId, tags));
                    }
                } finally {
                    // The cursor is closed even when a converter throws, for example
                    // JsonProcessingException while parsing tags.
                    cursor.close();
                }
                return list;
            }
        });
    }

    @Override
    public Flow observeAll() {
        // Delegates to EntityDao's default implementation, passing this DAO.
        return EntityDao.DefaultImpls.observeAll(this);
    }

}
