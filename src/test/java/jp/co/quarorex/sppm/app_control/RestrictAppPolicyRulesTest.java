package jp.co.quarorex.sppm.app_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PolicyUtils2;

/** The rules of the home policy text: list type, sections and their precedence. */
@RunWith(RobolectricTestRunner.class)
public class RestrictAppPolicyRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RestrictAppPolicy parse(String text) {
        return RestrictAppPolicy.from(text, PolicyUtils2.getSystemPolicyOrDefault(app), app);
    }

    @Test
    public void listTypeDecidesWhetherListedAppsAreAllowedOrRestricted() {
        RestrictAppPolicy white = parse("[whitelist]true\n[packages]\ncom.example.a\ncom.example.b");
        assertEquals(RestrictionMode.UN_RESTRICT, white.getRestrictType("com.example.b"));
        assertEquals(RestrictionMode.HIDDEN, white.getRestrictType("com.example.c"));

        RestrictAppPolicy black = parse("[whitelist]false\n[packages]\ncom.example.a");
        assertEquals(RestrictionMode.HIDDEN, black.getRestrictType("com.example.a"));
        assertEquals(RestrictionMode.UN_RESTRICT, black.getRestrictType("com.example.c"));
        // The app itself is never restricted, even when a blacklist names it.
        assertEquals(RestrictionMode.UN_RESTRICT,
                parse("[whitelist]false\n[packages]\n" + app.getPackageName()).getRestrictType(app.getPackageName()));
    }

    @Test
    public void hiddenAndEliminateSectionsOverrideTheList() {
        RestrictAppPolicy policy = parse("[whitelist]true\n[packages]\ncom.example.a\ncom.example.b\n"
                + "[hidden]\ncom.example.a\n[eliminate]\ncom.example.b\ncom.example.c");
        assertEquals(RestrictionMode.FORCE_HIDDEN, policy.getRestrictType("com.example.a"));
        assertEquals(RestrictionMode.SUSPEND, policy.getRestrictType("com.example.b"));
        assertTrue(policy.getEliminatePackages().containsPackage("com.example.c"));
        // An unknown section ends the text; what came before it stays.
        RestrictAppPolicy cut = parse("[whitelist]true\n[packages]\ncom.example.a\n[unknown]\nx\n[hidden]\ncom.example.a");
        assertEquals(RestrictionMode.UN_RESTRICT, cut.getRestrictType("com.example.a"));
    }
}
