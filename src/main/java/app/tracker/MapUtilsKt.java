/*
 * Gets a map value and throws when the key is absent, while still allowing keys mapped to null.
 */
package app.tracker;

import java.util.Map;
import java.util.NoSuchElementException;

abstract class MapUtilsKt {
   public static final Object getOrFail(Map map, Object key) {
      Intrinsics.checkNotNullParameter(map, "<this>");
      if (map instanceof MapWithDefault) {
         return ((MapWithDefault)map).getOrImplicitDefault(key);
      } else {
         Object value = map.get(key);
         // A null result counts as missing only if containsKey also fails: with {"a": null},
         // getOrFail(map, "a") returns null, but "b" throws.
         if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
         } else {
            return value;
         }
      }
   }
}
