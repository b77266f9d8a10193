package com.bralerix.plugin.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.bralerix.plugin.manager.LocalPushManager;

/**
 * One-shot job scheduled by LocalPushManager.startCheckIsDefaultService on N and later: checks
 * for a local push, then schedules the next check.
 */
public class LocalPushSchedulerScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LocalPushManager manager = LocalPushManager.getInstance(this);
        manager.onUserPresent(this);
        manager.startCheckIsDefaultService(this);
        // The work is done synchronously.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
