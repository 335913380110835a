/*
 * Runs an Alipay secure-pay payment through a bound IAlixPay service and returns the service's
 * reply as a key/value map. pay builds a fresh AliPayExecutor per call, which takes the IAlixPay
 * from the payer's AlixPayManager, registers the callback, calls Pay, parses the reply and closes
 * the manager. AlixPayManager holds one binding per instance, shared by concurrent callers and
 * counted in users, with a single lock whose condition is signalled when the service connects. The
 * callback lets the service open its own activities from the application context. The two
 * getExplicitIntent helpers turn an implicit intent into an explicit one, from given names or by
 * resolving a single matching service.
 */
package com.quaroren.cashier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.commonskin.util.BaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AliSecurePayer {

	private static final String TAG="AliSecurePayer";
	/**
	 * Handed to the service during Pay, so the service can ask this app to open one of its
	 * activities and report the end of the payment.
	 */
	private IRemoteServiceCallback aliRemoteServiceCallback = new IRemoteServiceCallback.Stub() {
		public void startActivity(String packageName, String className,
				int iCallingPid, Bundle bundle) throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle == null) {
				bundle = new Bundle();
			}

			// The service's pid goes into the extras under "CallingPid"; a null bundle is replaced
			// first so there is always a bundle to put it in.
			bundle.putInt("CallingPid", iCallingPid);
			intent.putExtras(bundle);
			intent.setClassName(packageName, className);
			// The launch comes from the application context rather than an activity, which Android
			// only allows with FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent explicitIntent = AliSecurePayer.getExplicitIntent(packageName, className, intent);
			applicationContext.startActivity(explicitIntent);
		}
		@Override
		public void payEnd(boolean arg0, String arg1) throws RemoteException {
			// The outcome reported here is only logged; execute builds its result from Pay's
			// return value.
			Log.w(TAG, "pay end "+arg0+" string "+arg1);
		}
		@Override
		public boolean isHideLoadingScreen() throws RemoteException {
			return false;
		}
	};
	private final Context applicationContext;
	private AlixPayManager alixPayManager;
	/**
	 * One manager per payer, so every pay call on this payer shares its binding and user count.
	 */
	AliSecurePayer(Context applicationContext){
		this.applicationContext=applicationContext;
		alixPayManager = new AlixPayManager(applicationContext);
	}
	
	/**
	 * Blocks the calling thread until the service replies or the bind wait ends; RemoteException
	 * and InterruptedException arrive wrapped in ExecuteException, while an IllegalStateException
	 * from connect passes through as it is.
	 */
	Map<String, String> pay(String orderInfo) throws ExecuteException{
		AliPayExecutor executor = new AliPayExecutor(aliRemoteServiceCallback, orderInfo, alixPayManager);
		return executor.execute();
	}
	


	static class AliPayExecutor implements IExecutor<Map<String, String>>{

		private final IRemoteServiceCallback aliRemoteServiceCallback ;
		private final String orderInfo;
		private final AlixPayManager alixPayManager;
		public AliPayExecutor(IRemoteServiceCallback aliRemoteServiceCallback,
				String orderInfo, AlixPayManager alixPayManager) {
			this.aliRemoteServiceCallback=aliRemoteServiceCallback;
			this.orderInfo=orderInfo;
			this.alixPayManager=alixPayManager;
		}

		@Override
		public Map<String, String> execute() throws ExecuteException{
			try {
				// Connect, register, pay, unregister, in that order; the finally block closes the
				// manager even when Pay or connect throws.
				IAlixPay aliPay = alixPayManager.connect();
				aliPay.registerCallback(aliRemoteServiceCallback);

				// Pay is a synchronous binder call, so the reply string is complete when it
				// returns.
				String strRet = aliPay.Pay(orderInfo);

				BaseHelper.log("AliSecurePayer","After Pay: " + strRet);
				aliPay.unregisterCallback(aliRemoteServiceCallback);
				return parseRet(strRet);
			} catch (RemoteException e) {
				throw new ExecuteException(e);
			} catch (InterruptedException e) {
				throw new ExecuteException(e);
			}finally{
				alixPayManager.close();
			}
		}
		
		/**
		 * Reply rows look like key={value}; separated by ';'. For example "memo={abc}" maps memo
		 * to "abc". A value of two characters or fewer, such as "{}", maps to null. A row without
		 * '=' throws; only the first '=' separates key and value. A later duplicate key replaces
		 * an earlier one.
		 */
		private Map<String, String> parseRet(String ret){
		    // An empty reply splits into one empty row, which has no '=' and therefore throws like
		    // any other row without '='.
		    String[] rows = ret.split(";");
		    
		    Map<String, String> result = new HashMap<String, String>();
		    for (String str : rows) {
				String[] kv = str.split("=", 2);
				int len=kv[1].length();
				if(len>2){
					// The first and last characters are dropped whatever they are, so "k=abc"
					// yields "b" just as "k={b}" does.
					kv[1] = kv[1].substring(1, len-1);
				}else 
					kv[1]=null;
				
				result.put(kv[0], kv[1]);
			}
		    
		    return result;
		}
	}
	

	/**
	 * Shares one binding across callers. aliPay, alixPayConnection, closing and users are only
	 * read or written while holding lock.
	 */
	static class AlixPayManager {
		
		private final Context applicationContext;
		/**
		 * Non-null from bindService until close or a disconnect; non-null while aliPay is still
		 * null means a bind is pending.
		 */
		ServiceConnection alixPayConnection;

		/**
		 * Each await call restarts the full wait, so a spurious wakeup can stretch the total past
		 * 30 seconds.
		 */
		private static final long BIND_TIMEOUT_SECONDS = 30;

		Lock lock = new ReentrantLock();
		Condition condition = lock.newCondition();
		/**
		 * Set only in onServiceConnected and cleared by close or onServiceDisconnected.
		 */
		IAlixPay aliPay;
		boolean closing;
		/**
		 * Incremented by connect before anything can throw, so a caller must call close even when
		 * connect fails; execute's finally does this.
		 */
		int users;
		
		
		AlixPayManager(Context applicationContext){
			this.applicationContext=applicationContext;
			closing=false;
		}

		/**
		 * Three cases: already connected returns at once, a pending bind is awaited, and no
		 * binding starts one and then waits. awaitAliPay releases the lock while waiting, letting
		 * onServiceConnected take it. onServiceConnected signals only one waiter, so each woken
		 * caller signals again to pass the wakeup on to the next.
		 */
		IAlixPay connect() throws InterruptedException{
			lock.lock();
			try{
				// Each connect() is matched by one close().
				users++;
				if(aliPay!=null)
					return aliPay;
				if(alixPayConnection!=null){
					if(closing)
						throw new IllegalStateException("alipay is closing");
					awaitAliPay();
					condition.signal();
				}else{
					// A new binding starts from a cleared closing flag.
					closing=false;
					bindAliPay();
					awaitAliPay();
					condition.signal();
				}
				return aliPay;
			}finally{
				lock.unlock();
			}
		}
		
		/**
		 * Waits while the service has not connected, through spurious wakeups, and gives up
		 * after BIND_TIMEOUT_SECONDS, as when the service is missing or never connects.
		 */
		private void awaitAliPay() throws InterruptedException{
			while(aliPay==null){
				if(!condition.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS))
					throw new IllegalStateException("alipay service not connected");
			}
		}

		private void bindAliPay(){
			// Both callbacks take the same lock as connect and close, so field updates never
			// interleave with a caller's checks.
			final ServiceConnection connection = new ServiceConnection() {
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					lock.lock();
					try {
						aliPay = IAlixPay.Stub.asInterface(service);
						condition.signal();
					} finally {
						lock.unlock();
					}
				}

				public void onServiceDisconnected(ComponentName className) {
					lock.lock();
					try {
						// Clearing both references makes the next connect bind again; users is
						// left as it is.
						aliPay = null;
						alixPayConnection=null;
						closing=false;
					} finally {
						lock.unlock();
					}
				}
			};

			// The action is the interface's class name; it is made explicit because Android
			// rejects implicit intents for bindService, and the helper returns null when zero or
			// several services match.
			final Intent service = new Intent(IAlixPay.class.getName());
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent explicitIntent = AliSecurePayer.getExplicitIntent(applicationContext, service);
			applicationContext.bindService(explicitIntent, connection, Context.BIND_AUTO_CREATE);
			// Stored only after bindService is called; the lock is held throughout, so
			// onServiceConnected cannot run before this assignment.
			alixPayConnection=connection;
		}

		/**
		 * Unbinds only when the last caller closes, and only while a binding is held or pending.
		 * Unbinding does not call onServiceDisconnected, so the state is cleared here.
		 */
		void close(){
			lock.lock();
			try{
				users--;
				// Example: two callers connect, so users is 2; the first close leaves 1 and
				// returns, and the second brings it to 0 and unbinds.
				if(users>0)
					return;
				// Nothing is bound after onServiceDisconnected has already cleared the connection.
				if(alixPayConnection==null)
					return;
				if(closing)
					return ;
				closing=true;
				applicationContext.unbindService(alixPayConnection);
				aliPay=null;
				alixPayConnection=null;
				closing=false;
			}finally{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Copies the given intent and sets its component from the two names; the intent passed in
	 * keeps no component change.
	 */
	public static Intent getExplicitIntent(String packageName,String clasName,Intent implicitIntent){
		ComponentName component = new ComponentName(packageName, clasName);
		Intent explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);


		return explicitIntent;
	}

	/**
	 * Returns null unless exactly one service answers the intent; otherwise a copy of the intent
	 * is aimed at that service's package and class.
	 */
	public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
	    Intent explicitIntent =null;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
		if (resolveInfo == null || resolveInfo.size() != 1 ) {
		    return explicitIntent;  
		}
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);


		return explicitIntent;
	}
}
