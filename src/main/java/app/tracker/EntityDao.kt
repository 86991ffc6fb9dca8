package app.tracker

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elralix.android.tracker.entity.Employee
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * DAO of the `employees` table; its implementation is [EmployeeDao].
 */
@Dao
interface EntityDao {
    /**
     * A row with an existing primary key is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEmployees(list: List<Employee>)

    @Query("DELETE FROM employees")
    fun deleteAll()

    /**
     * Room emits again after every write to employees, even when the rows did not change;
     * observeAll filters these.
     */
    @Query("SELECT * FROM employees")
    fun loadAll(): Flow<List<Employee>>

    /**
     * Emits the employees again only when they changed.
     */
    fun observeAll(): Flow<List<Employee>> = loadAll().distinctUntilChanged()
}
