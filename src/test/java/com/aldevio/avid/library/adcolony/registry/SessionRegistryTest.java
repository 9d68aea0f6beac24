/*
 * Checks the singleton SessionRegistry through its listener and lookups: registering sessions,
 * finding a child session from a view inside its ad view, and the events raised as children start,
 * stop and end. Because getInstance returns shared state, each test ends by asserting the registry
 * is empty, so the next test starts clean.
 */
package com.aldevio.avid.library.adcolony.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.aldevio.avid.library.adcolony.session.AdSession;
import com.aldevio.avid.library.adcolony.session.internal.InternalAdSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionRegistryTest {
    private final List<String> calls = new ArrayList<>();
    private final SessionRegistry registry = SessionRegistry.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void listen() {
        // Each callback records the registry's state at that moment, so the list shows both which
        // callbacks fired and what they saw.
        registry.setListener(new SessionStateListener() {
            @Override
            public void onActivityStateChanged(SessionRegistry sessionRegistry) {
                calls.add(sessionRegistry.hasActiveSessions() ? "active" : "inactive");
            }

            @Override
            public void onSessionsAvailabilityChanged(SessionRegistry sessionRegistry) {
                calls.add(sessionRegistry.isEmpty() ? "none" : "some");
            }
        });
    }

    @Test
    public void sessionsAreRegisteredStartedStoppedAndEnded() {
        FrameLayout adView = new FrameLayout(context);
        View button = new View(context);
        adView.addView(button);
        AdSession first = new AdSession();
        AdSession second = new AdSession();
        InternalAdSession firstChild = new InternalAdSession(first, adView);
        InternalAdSession secondChild = new InternalAdSession(second, new View(context));

        registry.registerSession(first, firstChild);
        registry.registerSession(second, secondChild);
        // A view nested in the first child's adView resolves to that child; a view outside every
        // ad view resolves to null.
        assertSame(firstChild, registry.findSessionForView(button));
        assertNull(registry.findSessionForView(new View(context)));

        firstChild.start();
        secondChild.start();
        firstChild.stop();
        // The repeated stop is deliberate: the expected event list below has no entry for it.
        firstChild.stop();
        secondChild.end();
        // Stopping does not unregister: the stopped first session is still found, while the ended
        // second one's child is gone.
        assertSame(first, registry.getSession(first.getId()));
        assertNull(registry.getChildSession(second.getId()));
        firstChild.end();
        assertTrue(registry.isEmpty());
        // Availability is reported once, at the first registration, and activity only when it
        // flips: one active for two starts, inactive once no started child remains, none when the
        // registry empties.
        assertEquals(Arrays.asList("some", "active", "inactive", "none"), calls);
    }

    @Test
    public void secondRegistrationOfOneIdReplacesTheChild() {
        AdSession session = new AdSession();
        InternalAdSession secondChild = new InternalAdSession(session, null);
        registry.registerSession(session, new InternalAdSession(session, null));
        registry.registerSession(session, secondChild);
        // Registering an id already present keeps a single entry and swaps in the newer child.
        assertEquals(1, registry.getSessions().size());
        assertSame(secondChild, registry.getChildSession(session.getId()));

        // Ending the replacement empties the registry, so the replaced child leaves nothing
        // behind.
        secondChild.end();
        assertTrue(registry.isEmpty());
    }
}
