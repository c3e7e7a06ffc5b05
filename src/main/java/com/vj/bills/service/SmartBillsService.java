/*
 * handleIntent blocks on a zero-permit semaphore that the sync task's completion callback
 * releases, so the recurring save starts only after sync reports back.
 */
package com.vj.bills.service;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import unnamed.BaseService;
import unnamed.Callback;
import unnamed.RecurSaver;
import unnamed.RecurSaverImpl;
import unnamed.SyncTask;

/**
 * Runs the sync task, waits for it to finish and then runs the recurring saver.
 */
public final class SmartBillsService extends BaseService {

    @Inject
    public RecurSaver recurSaver;

    /**
     * A new semaphore is created on each handleIntent call; the field is null before the first
     * call, which releaseSemaphore checks.
     */
    public java.util.concurrent.Semaphore syncSemaphore;

    public class ReleaseCallback implements Callback {
        @Override
        public void onComplete() {
            releaseWaiter(SmartBillsService.this);
        }
    }

    public static void releaseWaiter(SmartBillsService service) {
        service.releaseSemaphore();
    }

    public final void releaseSemaphore() {
        try {
            if (syncSemaphore != null)
                syncSemaphore.release();
        } catch (Exception e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        syncSemaphore = new Semaphore(0);
        try {
            SyncTask task = new SyncTask(getApplicationContext(), new ReleaseCallback());
            task.execute();
            // Blocks the calling thread until ReleaseCallback adds the single permit.
            syncSemaphore.acquire();
        } catch (InterruptedException e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
            // After an interrupt the save below still runs, even though sync may not have
            // finished.
            releaseSemaphore();
        }
        // Save failures are only logged, so the service ends normally either way.
        try {
            ((RecurSaverImpl) recurSaver).save();
        } catch (Exception e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
        }
    }

}
