package com.elralix.android.tracker.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elralix.android.tracker.entity.custom.containsIgnoreCase
import org.joda.time.LocalDate

/**
 * An employee of the fleet, as sent by the server and kept in the `employees` table.
 */
@Entity(tableName = "employees")
data class Employee(
    @PrimaryKey
    val id: Long,
    val trackerId: Int?,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val driverLicenseNumber: String?,
    val driverLicenseCats: String?,
    val driverLicenseValidTill: LocalDate?,
    val hardwareKey: String?,
    val departmentId: Int?,
    @Embedded
    val location: LocationAddress?,
    val personnelNumber: String?,
    val avatarFileName: String?,
    val iconId: Int?,
    val tags: List<Int>?,
) {
    /**
     * True when the names, email, phone or personnel number contain the filter, ignoring case.
     */
    fun matchesFilter(filter: String): Boolean =
        firstName.containsIgnoreCase(filter)
                || middleName.containsIgnoreCase(filter)
                || lastName.containsIgnoreCase(filter)
                || email.containsIgnoreCase(filter)
                || phone.containsIgnoreCase(filter)
                || personnelNumber.containsIgnoreCase(filter)
}
