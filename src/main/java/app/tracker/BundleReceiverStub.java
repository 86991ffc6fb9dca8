/*
 * Binder stub that registers an interface descriptor with RemoteStub and turns incoming
 * transaction code 1 into a call to onBundleReceived, writing an exception-free reply afterwards.
 */
package app.tracker;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends RemoteStub
    implements BundleReceiver
{
    public BundleReceiverStub()
    {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j){
        // Code 1 is the only code handled; any other code returns false.
        if(i != 1){ 
            return false;
        } else {
            Bundle bundle = (Bundle)ParcelHelper.createTypedObject(parcel, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
            onBundleReceived(bundle);
            parcel1.writeNoException();
            return true;
        }
    }
}
