/*
 * Service that polls the order server on a worker thread until the order is paid or fails, the app
 * is found already full, or the poll limit is reached. onCreate posts the in-progress notification
 * and then starts the thread. The thread and onDestroy share the volatile iRunning flag. The
 * worker saves the outcome through its own Prefs, replaces the notification and calls stopSelf.
 */
package com.allatix.contactsync2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

// Background service that periodically asks the server whether the pending
// order has been paid or has failed, then updates the app mode and terminates itself.
public class EcommerceCheckOnPayment extends Service {

	
/**
 * 1 while polling; the worker clears it when it finishes, and onDestroy clears it before
 * interrupting the thread.
 */
public volatile int iRunning =0;
public Context contextMainScreen;
private NotificationManager notificationMgr;
public Prefs programPreferences=null;

public Thread thrDaemon=null;

@Override
public void onCreate() {
  super.onCreate();
  notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  // Posted before the worker starts, so the in-progress icon appears as soon as the service is
  // created.
  displayNotificationMessage("in progress...",DefinedConstant.APP_MODE_ECINPROCESS);
  contextMainScreen =getApplicationContext();
  programPreferences=new Prefs( contextMainScreen );
  iRunning =1; // service flag

  // Separate thread to check on the server for the payment status.
  thrDaemon = new Thread(null, new ServiceWorker(), "EcommerceCheckOnPayment");
  thrDaemon.start();
}

public void onDestroy() {
  super.onDestroy();
  // Interrupts only if the worker has not already cleared the flag.
  if(iRunning ==1){
	  iRunning =0;
   // wake the thread if still running the checks; it ends at the flag
	  thrDaemon.interrupt();
  }

  notificationMgr.cancel(R.id.app_notification_id);
}

public void onStart(Intent intent, int startId) {
  super.onStart(intent, startId);
}

@Override
public IBinder onBind(Intent intent) {
  return null;
}


/**
 * Lite gives the failure icon, full the success icon and any other mode the in-progress icon; only
 * the full notice clears when tapped, and a tap opens the main screen. Every call uses the same
 * id, so each notice replaces the one before.
 */
private void displayNotificationMessage(String message, int iAppMode){

  int imageID;
  Context ctxMain = getApplicationContext();
  if (iAppMode == DefinedConstant.APP_MODE_LITE)  {
	  imageID = R.drawable.asecfail;
  } else {
	  if (iAppMode == DefinedConstant.APP_MODE_FULL)  
		  imageID = R.drawable.asecgood;
	  else  imageID = R.drawable.asecproc;
  }
  long when = System.currentTimeMillis();

  Notification notification = new Notification(imageID, message, when);
  if (iAppMode == DefinedConstant.APP_MODE_FULL) notification.flags |= Notification.FLAG_AUTO_CANCEL;

  Intent intNotify = new Intent(this, com.allatix.contactsync2.ContactSyncMain.class);
  PendingIntent pIntentNotify = PendingIntent.getActivity(this,0,intNotify,0);
  notification.setLatestEventInfo(ctxMain, "Example Vendor payment processing", message, pIntentNotify);
  notificationMgr.notify(R.id.app_notification_id, notification);

}


class ServiceWorker implements Runnable {
	public void run() {
 
		// 180000 ms is 3 minutes between server checks.
		long lIntervalMillis=180000L;  // 3 minutes
		int iIntervalCount=0;
		int iAction=0;
		OrderCheck ordCheck=new OrderCheck();
		String sEmailAddress=programPreferences.getEcEmailAddress();
		String sTemp;
		String sServer=programPreferences.getWebService();
		while (iRunning==1) {
			
			try{
			  // The sleep comes first, so the first check runs 3 minutes after start; an interrupt
			  // while the flag is still 1 cuts the wait short and checks at once.
			  Thread.sleep(lIntervalMillis); 
			}
			catch(InterruptedException e) { if (iRunning==0) break; }
			// Ends without a check when the main screen has already saved full mode.
			if (programPreferences.getEcAppMode() >= DefinedConstant.APP_MODE_FULL) {
			  notificationMgr.cancel(R.id.app_notification_id);
			  break;
			}
			iAction=ordCheck.checkEC(sEmailAddress,"cr",sServer);
			if ( iAction== 2) { // Full
				programPreferences.setEcAppMode(DefinedConstant.APP_MODE_FULL );
				programPreferences.setEcAppModeStep(DefinedConstant.MODE_STEP_OKFULL);
				sTemp=ordCheck.getSerialNumber();
				programPreferences.setEcSerialNum(sTemp);
				programPreferences.save();
				displayNotificationMessage("complete",DefinedConstant.APP_MODE_FULL);
				iRunning=0;
				break;
			} else {  // FAILED!
				// 3 means a failed payment: the app returns to lite at the email-check step.
				if ( iAction== 3) {
					programPreferences.setEcAppMode(DefinedConstant.APP_MODE_LITE );
					programPreferences.setEcAppModeStep(DefinedConstant.MODE_STEP_EMAILCHECK);
					programPreferences.save();
					sTemp=getString(R.string.orderPaymentError);
					displayNotificationMessage(sTemp,DefinedConstant.APP_MODE_LITE); 
					iRunning=0;
					break;
				} else iIntervalCount++;
			}
			
			// Only undecided results are counted: after 21601 of them, about 21601 × 3 minutes or
			// roughly 45 days, the loop ends.
			if (iIntervalCount > 21600) {
				iRunning=0;
			}
		
		}
	// Reached on every way out of the loop, so the service destroys itself once polling ends.
	stopSelf(); //auto-terminate
	}// run
	
  }// Worker
}
