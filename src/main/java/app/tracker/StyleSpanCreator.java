package app.tracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;

/**
 * Rebuilds a StyleSpan from a parcel. Field 2 is the stroke style and field 3 is the double. Any
 * other field is skipped, so extra fields don't break reading.
 */
public final class StyleSpanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        StrokeStyle strokeStyle = null;
        double d = 0.0d;
        // Fields may come in any order. A field that is absent leaves null or 0.0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                strokeStyle = (StrokeStyle) ParcelReader.createParcelable(parcel, header, StrokeStyle.CREATOR);
                continue;
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
                continue;
            } else {
                d = ParcelReader.readDouble(parcel, header);
                continue;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StyleSpan(strokeStyle, d);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StyleSpan[i];
    }
}
