// Stand-in for the AIDL interface of the old Alipay secure-pay service: no such service runs here, so asInterface finds no remote to talk to (null) unless the binder is a local Stub.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IAlixPay ? (IAlixPay) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
