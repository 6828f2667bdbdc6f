/*
 * Tests InstallReferrerProxy against an in-process Binder that acts as the service. In one test
 * the reply carries a string naming the transaction code; in the other it carries an exception,
 * which the proxy must rethrow with its message.
 */
package app.installreferrer.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerProxyTest {
  private static final String TOKEN =
      "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

  /** A service that checks the caller's token, then answers with the transaction code or fails. */
  private static IBinder service(final RuntimeException failure) {
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // enforceInterface reads the interface token from the start of the request and throws
        // SecurityException on a mismatch, so this checks that the proxy wrote TOKEN first.
        data.enforceInterface(TOKEN);
        if (failure != null) {
          reply.writeException(failure);
        } else {
          reply.writeNoException();
          reply.writeString("referrer of call " + code);
        }
        return true;
      }
    };
  }

  @Test
  public void sendsTokenAndReadsTheReply() throws RemoteException {
    InstallReferrerProxy proxy = new InstallReferrerProxy(service(null));

    Parcel reply = proxy.transactAndReadReply(proxy.obtainRequestParcel());

    // The reply echoes the code, so this also pins the call to FIRST_CALL_TRANSACTION.
    assertEquals("referrer of call " + IBinder.FIRST_CALL_TRANSACTION, reply.readString());
    // The caller owns the returned reply parcel and recycles it.
    reply.recycle();
  }

  @Test
  public void exceptionInTheReplyIsThrown() {
    InstallReferrerProxy proxy =
        new InstallReferrerProxy(service(new IllegalStateException("no referrer")));

    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> proxy.transactAndReadReply(proxy.obtainRequestParcel()));
    assertEquals("no referrer", e.getMessage());
  }
}
