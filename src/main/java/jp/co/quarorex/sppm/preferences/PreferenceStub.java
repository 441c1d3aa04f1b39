package jp.co.quarorex.sppm.preferences;

/* package */ class PreferenceStub {
}
