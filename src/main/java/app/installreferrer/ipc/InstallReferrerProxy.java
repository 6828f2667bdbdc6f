/*
 * Base for a binder client proxy that works in three steps. obtainRequestParcel starts a request
 * stamped with the interface descriptor, and a subclass then writes its arguments.
 * transactAndReadReply sends the request as the first transaction code and returns the reply,
 * after any exception from the remote side has been rethrown.
 */
package app.installreferrer.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface
{
    private final IBinder remote;

		private final String descriptor;

    protected InstallReferrerProxy(IBinder remote)
    {
        this.remote = remote;
				this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    /**
     * Always recycles the request parcel. On success the caller owns the returned reply and must
     * recycle it. If a runtime exception occurs, the reply is recycled here before the exception
     * is rethrown.
     */
    protected final Parcel transactAndReadReply(Parcel data) throws RemoteException
    {
        final Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        }
        catch (RuntimeException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            data.recycle();
        }
        return reply;
    }

    protected final Parcel obtainRequestParcel()
    {
        final Parcel data = Parcel.obtain();
        // The interface token lets the receiving side check that the request targets this
        // descriptor's interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

}
