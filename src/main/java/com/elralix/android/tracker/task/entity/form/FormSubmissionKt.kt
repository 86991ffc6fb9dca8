package com.elralix.android.tracker.task.entity.form

import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue

/**
 * Returns the key of the first file-type answer whose id list contains fileId, together with that
 * answer. A null id list counts as no match. If nothing matches, the result is null. With several
 * matches, the map's iteration order decides which one is returned.
 */
fun valueForFile(values:Map<String,FieldValue>,fileId:Long):Pair<String,AbstractFileValue>?{
    val entry = values.entries.firstOrNull {
        if(it.value is AbstractFileValue){
            return@firstOrNull (it.value as AbstractFileValue).getFileIdValues()?.contains(fileId) == true
        }else
            return@firstOrNull false
    }
    // The elvis operator returns null from the function when no entry matched. After that point,
    // entry is known to be non-null.
    return (entry?.key ?: return null) to entry.value as AbstractFileValue
}
