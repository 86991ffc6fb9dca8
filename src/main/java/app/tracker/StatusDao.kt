package app.tracker

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elralix.android.tracker.place.entity.Place
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * DAO of the `places` table (EntityRoomDatabase.placeDao()); its implementation is [StatusDaoImpl].
 */
@Dao
interface StatusDao {
    /**
     * A place whose id is already stored replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaces(places: List<Place>)

    /**
     * The flow emits the full list again each time the places table changes.
     */
    @Query("SELECT * FROM places")
    fun loadAll(): Flow<List<Place>>

    /**
     * Emits the places again only when they changed.
     */
    fun observeAll(): Flow<List<Place>> = loadAll().distinctUntilChanged()
}
