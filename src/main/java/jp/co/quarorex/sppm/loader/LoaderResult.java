/*
 * Immutable pairing of a PostRecInfo payload with the LoaderAction that tags it, so one receiver
 * can tell results of different loader requests apart.
 */
package jp.co.quarorex.sppm.loader;

import jp.co.quarorex.sppm_setup.PostRecInfo;

public class LoaderResult {

    private final PostRecInfo result;

    private final LoaderAction type;

    public LoaderResult(PostRecInfo result, LoaderAction type) {
        this.result = result;
        this.type = type;
    }

    public PostRecInfo getResult() {
        return result;
    }

    public LoaderAction getType() {
        return type;
    }
}
