package app.util;

/**
 * アプリ独自の実行時例外
 */
public class AppException extends RuntimeException {
}
