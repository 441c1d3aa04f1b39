package app.util;

/**
 * PolicyUtils2 のログ出力 (Logger へ委譲)。
 */
final class AppLog {

    private AppLog() {
    }

    static void debug(String message) {
        Logger.debug(message);
    }

    static void errorStackTrace(Throwable error) {
        Logger.errorStackTrace(error);
    }
}
