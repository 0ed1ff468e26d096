package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

import workmodel.AlarmIdDaoImpl;
import workmodel.AlarmIdEntry;
import workmodel.StoredValue;
import workmodel.ValueDao;
import workmodel.ValueDaoImpl;

import app.progress2.IdAllocation;

import app.serial.Database;

import logging.Logger;

import workimpl.WorkRuntime;

public final class AlarmScheduler {

    public static final int DEFAULT_ID = 0;

    static {
        Logger.createTag("Alarms");
    }

    /**
     * Nothing is cancelled when either the PendingIntent or the alarm service is null.
     */
    public static void cancelAlarm(Context context, int alarmId, String workSpecId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        PendingIntent pendingIntent = PendingIntent.getService
                (context, alarmId, androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 603979776);
        if (pendingIntent != null && alarmManager != null) {
            Logger logger = Logger.get();
            String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, alarmId);
            logger.debug();
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Schedules one exact alarm per work spec id. A stored system id is reused; otherwise a new id
     * is allocated and persisted before the alarm is set.
     */
    public static void setAlarm(Context context, WorkRuntime workManager, String workSpecId, long triggerAt) {
        WorkDatabase workDatabase = workManager.workDatabase;
        AlarmIdDaoImpl dao = (AlarmIdDaoImpl) workDatabase.p();
        AlarmIdEntry spec = dao.getEntry(workSpecId);
        if (spec != null) {
            // The old alarm is cancelled first, so a reschedule replaces it rather than adding a
            // second one.
            cancelAlarm(context, spec.systemId, workSpecId);
            int alarmId = spec.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            PendingIntent peningIntent = PendingIntent.getService
                    (context, alarmId, androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 201326592);
            if (alarmManager != null) {
                alarmManager.setExact(0, triggerAt, peningIntent);
            }
        }else{
            int nextId;
            // Reading and writing the counter is serialized on IdAllocation.class, so two callers
            // in this process never take the same id.
            synchronized (IdAllocation.class) {
                workDatabase.c();
                try {
                    Long storedId =
                            ((ValueDaoImpl) workDatabase.o()).getLongValue("next_alarm_manager_id");
                    if (storedId != null) {
                        nextId = storedId.intValue();
                    } else {
                        // With no stored counter, ids start at DEFAULT_ID (0).
                        nextId = DEFAULT_ID;
                    }
                    // Wraps to 0 after Integer.MAX_VALUE instead of going negative. For example, a
                    // stored 41 gives this alarm 41 and stores 42.
                    int newId = (nextId == Integer.MAX_VALUE) ? DEFAULT_ID : (nextId + 1);
                    ValueDao preferenceDao = workDatabase.o();
                    StoredValue idPreference = new StoredValue(newId, "next_alarm_manager_id");
                    ValueDaoImpl longPrefsDao = (ValueDaoImpl) preferenceDao;
                    longPrefsDao.insertValue(idPreference);
                    workDatabase.l();
                } finally {
                    workDatabase.i();
                }
            }
            // The mapping is saved so later calls reuse and cancel this same id.
            AlarmIdEntry newSpec = new AlarmIdEntry(workSpecId, nextId);
            Database db = dao.database;
            db.checkState();
            db.beginTransaction();
            try {
                dao.insertAdapter.insert(newSpec);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // The request code equals the alarm id, so cancelAlarm can build a matching
            // PendingIntent.
            PendingIntent peningIntent = PendingIntent.getService
                    (context, nextId, androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 201326592);
            if (alarmManager != null) {
                alarmManager.setExact(0, triggerAt, peningIntent);
            }
        }
    }

}
