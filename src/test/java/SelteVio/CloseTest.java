package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;

import unit.UnitStandIn;

/**
 * J6: closing the window saves both settings, tells every unit SU,0 and ends the process; the
 * manual address list makes the round trip through the preferences. Closing ends the process
 * with System.exit, so the program runs in a child JVM (on the same display), with its
 * preferences in a temporary folder; the test closes its window as a window manager does.
 */
class CloseTest extends ProgramTest
{
    private static final String TITLE = "Dugan Automatic Mixing Controller";

    @Test
    void closingTheWindowSavesTheSettingsTellsEveryUnitAndExits(@TempDir Path userRoot) throws Exception
    {
        UnitStandIn found = unit("--name", "Found");
        UnitStandIn added = unit("--name", "Added");
        // An earlier session's list: a unit that answers and an address that does not.
        String saved = address(added) + "," + nextAddress();
        Path node = userRoot.resolve(".java/.userPrefs/com/dugan/SelteVio");
        Files.createDirectories(node);
        Files.writeString(node.resolve("prefs.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
                + "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n"
                + "<map MAP_XML_VERSION=\"1.0\">\n  " + entry(DuganUI.prefName, saved) + "\n</map>\n");

        Path log = userRoot.resolve("program.log");
        Process program = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes",
                "-Dseltevio.scanAddress=" + address(found),
                "-Dseltevio.linkGroupNetwork=" + System.getProperty("test.network"),
                "-Djava.util.prefs.userRoot=" + userRoot,
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "SelteVio.Standalone")
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        try
        {
            // Both units are in the program's list and get its status requests.
            assertNotNull(found.awaitCommand("SU,2", TIMEOUT));
            assertNotNull(added.awaitCommand("SU,2", TIMEOUT));

            for (String window : xdotool("search", "--sync", "--name", TITLE))
                closeAsAWindowManagerDoes(Long.parseLong(window));

            assertTrue(program.waitFor(TIMEOUT, TimeUnit.MILLISECONDS), "the program did not end");
        }
        finally
        {
            program.destroyForcibly();
            System.out.println(Files.readString(log));
        }
        assertEquals(0, program.exitValue());
        String prefs = Files.readString(node.resolve("prefs.xml"));
        assertTrue(prefs.contains(entry(DuganUI.prefName, saved)), prefs);
        assertTrue(prefs.contains(entry(DuganUI.allowSearchName, "1")), prefs);
        assertNotNull(found.awaitCommand("SU,0", TIMEOUT));
        assertNotNull(added.awaitCommand("SU,0", TIMEOUT));
    }

    private static String entry(String key, String value)
    {
        return "<entry key=\"" + key + "\" value=\"" + value + "\"/>";
    }

    /**
     * Runs xdotool and returns its output lines.
     */
    private static List<String> xdotool(String... args) throws Exception
    {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process xdotool = new ProcessBuilder(command).redirectErrorStream(true).start();
        try
        {
            assertTrue(xdotool.waitFor(TIMEOUT, TimeUnit.MILLISECONDS), "xdotool " + String.join(" ", args));
            return new String(xdotool.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        }
        finally
        {
            xdotool.destroyForcibly();
        }
    }

    /**
     * Sends the window the client message a window manager sends when its user closes a window:
     * WM_PROTOCOLS with WM_DELETE_WINDOW. (Debian's xdotool has no command for it: its
     * windowclose destroys the window.)
     */
    private static void closeAsAWindowManagerDoes(long window)
    {
        X11 x11 = X11.INSTANCE;
        X11.Display display = x11.XOpenDisplay(null);
        assertNotNull(display, "no X display");
        try
        {
            X11.XEvent event = new X11.XEvent();
            event.setType(X11.XClientMessageEvent.class);
            event.xclient.type = X11.ClientMessage;
            event.xclient.display = display;
            event.xclient.window = new X11.Window(window);
            event.xclient.message_type = x11.XInternAtom(display, "WM_PROTOCOLS", false);
            event.xclient.format = 32;
            event.xclient.data.setType(NativeLong[].class);
            event.xclient.data.l[0] = new NativeLong(x11.XInternAtom(display, "WM_DELETE_WINDOW", false).longValue());
            event.xclient.data.l[1] = new NativeLong(0); // CurrentTime
            x11.XSendEvent(display, event.xclient.window, 0, new NativeLong(X11.NoEventMask), event);
            x11.XFlush(display);
        }
        finally
        {
            x11.XCloseDisplay(display);
        }
    }
}
