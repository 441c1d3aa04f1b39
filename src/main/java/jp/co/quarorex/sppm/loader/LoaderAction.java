package jp.co.quarorex.sppm.loader;

/**
 * Steps of the activation sequence, in order: licence key, device entry, initial policies.
 */
public enum LoaderAction {
    GET_LICENSE_KEY,
    ENTRY_DEVICE,
    GET_POLICIES;

    /**
     * The step after this one, or null after the last step.
     */
    public LoaderAction next() {
        LoaderAction[] values = values();
        int index = ordinal() + 1;
        return index < values.length ? values[index] : null;
    }
}
