/*
 * Transfer states of a log row; an SppmLog built from four fields starts as Unsent.
 */
package jp.co.quarorex.sppm.log;

public enum LogSendState {
    Unsent,
    Sending,
    Sent
}
