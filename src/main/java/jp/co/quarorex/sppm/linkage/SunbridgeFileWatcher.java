/*
 * Watches one path and, each time a writer closes it, parses sunbridge.txt twice: once from the
 * watched package's context and once from the copy saved in this service's own storage. If the
 * malware list or event logs differ, it calls postAntiVirusLog and uninstallDetected. If the
 * license expiry moved by a day or more, it sends a status intent to LinkageStatusService. After
 * each comparison backup overwrites the saved copy, so the next event is compared against the
 * latest state. startWatching runs backup, the two service calls and sendStatus once, without
 * comparing. backup and deleteBackup are synchronized on the watcher, so one cannot run while the
 * other does.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.Intent;
import android.os.FileObserver;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.linkage.model.SunbridgeLogReader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

class SunbridgeFileWatcher extends FileObserver {
    final SnbrService service;
    private final String path;

    public SunbridgeFileWatcher(SnbrService serviceIn, String str) {
        super(str);
        this.service = serviceIn;
        Logger.info("setupObserver " + str);
        this.path = str;
    }

    /**
     * Writes the parsed toString form of the package file, not its raw bytes. That form is the
     * same one the comparisons are based on. Mode 0 is MODE_PRIVATE, which truncates any earlier
     * copy. If parsing fails, no file is opened, and code 5206 with "backup" is logged.
     */
    private synchronized void backup() {
        try {
            SunbridgeLogReader sunbridgeLogReader = new SunbridgeLogReader(this.service.packageContext);
            FileOutputStream openFileOutput = this.service.openFileOutput("sunbridge.txt", 0);
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(openFileOutput));
            printWriter.write(sunbridgeLogReader.toString());
            printWriter.close();
            Logger.info("backup " + this.path);
        } catch (IOException e) {
            PolicyUtils2.writeLog(this.service.self, "5206", "backup");
        }
    }

    /**
     * The first reader reads the saved copy (service.self) and the second reads the live file
     * (packageContext). If either read fails, the method logs 5206 and returns before backup, so
     * the saved copy is kept.
     */
    private void checkForChanges() {
        SunbridgeLogReader sunbridgeLogReader;
        try {
            sunbridgeLogReader = new SunbridgeLogReader(this.service.self);
        } catch (IOException e) {
            PolicyUtils2.writeLog(this.service.self, "5206", "write");
            return;
        }
        SunbridgeLogReader currentLogReader;
        try {
            currentLogReader = new SunbridgeLogReader(this.service.packageContext);
        } catch (IOException e) {
            PolicyUtils2.writeLog(this.service.self, "5206", "write");
            return;
        }
        // Both checks compare string forms, so entries in a changed order count as a difference,
        // and a change in a package's install state alone does not.
        boolean malwareListEqual = sunbridgeLogReader.malwareListEqual(currentLogReader);
        boolean eventLogsEqual = sunbridgeLogReader.eventLogsEqual(currentLogReader);
        // Example: expiry times of 1,000,000,000 and 1,086,400,000 differ by exactly 86,400,000
        // ms, which counts as a change.
        boolean licenseExpireDiffersByDay = sunbridgeLogReader.licenseExpireDiffersByDay(currentLogReader);

        // The copy is refreshed whenever both reads succeed, whether or not anything differed.
        backup();
        if (!malwareListEqual || !eventLogsEqual) {
            service.postAntiVirusLog();
            service.uninstallDetected();
        }
        if (licenseExpireDiffersByDay) {
            sendStatus();
        }
    }

    /**
     * Reads the live file again and sends its license expiry as SNBR_LICENSE. The status is
     * pending or inactive according to isSnbrEnabled, but an expiry of 0 replaces it with active.
     */
    private void sendStatus() {
        SunbridgeLogReader sunbridgeLogReader;
        try {
            sunbridgeLogReader = new SunbridgeLogReader(this.service.packageContext);
        } catch (IOException e) {
            PolicyUtils2.writeLog(this.service.self, "5206", "update_license");
            return;
        }
        int status2;
        Intent intent = new Intent(this.service.self, LinkageStatusService.class);
        if (isSnbrEnabled()) {
            status2 = LinkageStatus.statusPending;
        } else {
            status2 = LinkageStatus.statusInactive;
        }
        intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS", status2);
        long licenseExpireTime = sunbridgeLogReader.getLicenseExpireTime();
        // putExtra with the same key replaces the status set above, so a zero expiry always wins.
        if (licenseExpireTime == 0) {
            intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS", LinkageStatus.statusActive);
        }
        intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE", licenseExpireTime);
        if (!PolicyUtils2.isForegroundServiceRunning(this.service.self)) {
            PolicyUtils2.restartForegroundAndPolling(this.service.self);
        }
        this.service.startService(intent);
    }

    /**
     * Removes the saved copy from this service's storage. SunbridgeFileReceiver calls it when the
     * watched package's data is cleared.
     */
    final synchronized void deleteBackup() {
        this.service.deleteFile("sunbridge.txt");
    }

    @Override
    public void onEvent(int i, String str) {
        // 8 is FileObserver.CLOSE_WRITE
        if (i != 8) {
            Logger.debug("event  " + i + " : " + str);
            return;
        }
        // Reading only after the writer has closed the file means the parse sees a finished write.
        checkForChanges();
    }

    @Override
    public void startWatching() {
        super.startWatching();
        Logger.info("start watching " + this.path);
        // The initial pass has no earlier copy to compare with, so the log is posted and
        // uninstalls reported unconditionally before the status is sent.
        backup();
        this.service.postAntiVirusLog();
        this.service.uninstallDetected();
        sendStatus();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        Logger.info("stop watching " + this.path);
    }

    private boolean isSnbrEnabled() {
        // With this returning false, sendStatus sends statusInactive unless the license expiry is
        // 0.
        return false;
    }
}
