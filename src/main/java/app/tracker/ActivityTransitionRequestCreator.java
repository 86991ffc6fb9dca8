/*
 * Rebuilds an ActivityTransitionRequest from a Parcel laid out as a header followed by fields,
 * each tagged with an id. createFromParcel reads fields until the data position reaches the end
 * offset taken from the header. It keeps ids 1 to 4 and skips any other id instead of failing.
 * newArray serves the Parcelable contract for typed arrays.
 */
package app.tracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.ArrayList;

public final class ActivityTransitionRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader yields the absolute parcel position where this object's fields stop, and that
        // position bounds the loop below.
        int end = ParcelReader.readHeader(parcel);
        ArrayList arrayList = null;
        String s = null;
        ArrayList clients = null;
        String string2 = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Dispatches on the field id: 1 is the transition list, 2 a string, 3 the client
            // identities and 4 a second string.
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    arrayList = ParcelReader.readTypedList(parcel, header, ActivityTransition.CREATOR);
                    break;
                }
                case 2: {
                    s = ParcelReader.readString(parcel, header);
                    break;
                }
                case 3: {
                    clients = ParcelReader.readTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                }
                case 4: {
                    string2 = ParcelReader.readString(parcel, header);
                    break;
                }
                default: {
                    // Unknown ids are skipped by their own header, so a parcel carrying extra
                    // fields still decodes.
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // A field that never appeared in the parcel stays null and is passed to the constructor as
        // null.
        return new ActivityTransitionRequest(arrayList, s, clients, string2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityTransitionRequest[size];
    }
}
