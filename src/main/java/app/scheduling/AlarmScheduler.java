/*
 * Schedules exact wake-up alarms that send ACTION_DELAY_MET for a work spec to SystemAlarmService.
 * An alarm id that the database already maps to the work spec is reused, and its old alarm is
 * cancelled first. Otherwise a new id is taken from a counter kept in the preference table, the
 * mapping is stored, and the alarm is set. The id doubles as the PendingIntent request code.
 */
package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.utils.IdGenerator;

public final class AlarmScheduler {

    /**
     * First id handed out when no counter is stored, and the value the counter wraps to.
     */
    public static final int DEFAULT_ID = 0;
    public static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("Alarms");
    }

    // The intent that tells the alarm service the delay of this work spec is over.
    static Intent delayMetIntent(Context context, String workSpecId) {
        // PendingIntent matching ignores extras, so the request code (the alarm id) is what tells
        // alarms for different work specs apart.
        return new Intent(context, SystemAlarmService.class).setAction("ACTION_DELAY_MET")
                .putExtra("KEY_WORKSPEC_ID", workSpecId);
    }

    public static void cancelAlarm(Context context, int alarmId, String workSpecId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With FLAG_NO_CREATE, getService returns null when no matching alarm intent exists, and
        // there is nothing to cancel.
        PendingIntent pendingIntent = PendingIntent.getService
                (context, alarmId, delayMetIntent(context, workSpecId), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Logger logger = Logger.get();
            logger.debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(Context context, WorkManagerImpl workManager, String workSpecId, long triggerAt) {
        WorkDatabase workDatabase = workManager.getWorkDatabase();
        SystemIdInfoDao_Impl dao = (SystemIdInfoDao_Impl) workDatabase.systemIdInfoDao();
        SystemIdInfo spec = dao.getSystemIdInfo(workSpecId);
        if (spec != null) {
            // The stored id's old alarm is cancelled before it is set again for the new trigger
            // time.
            cancelAlarm(context, spec.systemId, workSpecId);
            int alarmId = spec.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getService
                    (context, alarmId, delayMetIntent(context, workSpecId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }else{
            int nextId;
            // Reading and writing the counter is serialized on IdGenerator.class, so two callers
            // in this process never take the same id.
            synchronized (IdGenerator.class) {
                workDatabase.beginTransaction();
                try {
                    Long storedId =
                            ((PreferenceDao_Impl) workDatabase.preferenceDao()).getLongValue("next_alarm_manager_id");
                    if (storedId != null) {
                        nextId = storedId.intValue();
                    } else {
                        nextId = DEFAULT_ID;
                    }
                    // A stored value of 7 gives this work spec id 7 and stores 8. No stored value
                    // gives 0 and stores 1. Integer.MAX_VALUE wraps the stored value back to 0.
                    int newId = (nextId == Integer.MAX_VALUE) ? DEFAULT_ID : (nextId + 1);
                    PreferenceDao preferenceDao = workDatabase.preferenceDao();
                    Preference idPreference = new Preference("next_alarm_manager_id", newId);
                    PreferenceDao_Impl longPrefsDao = (PreferenceDao_Impl) preferenceDao;
                    longPrefsDao.insertPreference(idPreference);
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
            }
            // The id read before the increment becomes this work spec's alarm id.
            SystemIdInfo newSpec = new SystemIdInfo(workSpecId, nextId);
            WorkDatabase db = workDatabase;
            // Room rejects this call on the main thread unless the database allows main-thread
            // queries.
            db.assertNotMainThread();
            db.beginTransaction();
            try {
                dao.insertSystemIdInfo(newSpec);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Same intent and flags as the reuse branch, but under the newly allocated id.
            PendingIntent pendingIntent = PendingIntent.getService
                    (context, nextId, delayMetIntent(context, workSpecId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }
    }

}
