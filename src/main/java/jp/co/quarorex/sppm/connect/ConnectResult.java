/*
 * Holds a response body and HTTP status code; the constructor ignores its PolicyConnector2
 * argument.
 */
package jp.co.quarorex.sppm.connect;

class ConnectResult {
    String body;
    int statusCode;

    ConnectResult(PolicyConnector2 instance) {
    }
}
