/*
 * Parcel creator that rebuilds a StyleSpan from its safe-parcel form. It reads field headers up to
 * the object's end, taking a StrokeStyle from field 2 and a double from field 3 and skipping any
 * other field. It then checks that reading stopped at the expected end.
 */
package app.tracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StyleSpanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults, a null style and 0.0. Fields may arrive in any order,
        // and a repeated field keeps its last value.
        StrokeStyle strokeStyle = null;
        double d = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                strokeStyle = (StrokeStyle) SafeParcelReader.createParcelable(parcel, header, StrokeStyle.CREATOR);
                continue;
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
                continue;
            } else {
                d = SafeParcelReader.readDouble(parcel, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StyleSpan(strokeStyle, d);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StyleSpan[i];
    }
}
