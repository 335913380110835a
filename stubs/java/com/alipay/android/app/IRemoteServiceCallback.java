// Stand-in for the AIDL callback interface of the old Alipay secure-pay service (the app implements Stub; no service calls it here).
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle)
			throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
