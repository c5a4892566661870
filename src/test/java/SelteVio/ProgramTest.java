package SelteVio;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import unit.UnitStandIn;

/**
 * Base of the tests that run the program the way a user does: Standalone on a display (Xvfb), the
 * unit stand-in from stubs/ on loopback addresses, preferences in target/prefs. Each unit gets its
 * own address in the loopback network test.network (127.0.0. unless the build is told otherwise);
 * the build points the scan and the link-group network at it.
 */
abstract class ProgramTest
{
    static final long TIMEOUT = 10000;
    private static int nextAddress = 20;

    private final List<UnitStandIn> units = new ArrayList<>();
    private final Map<UnitStandIn, String> addresses = new HashMap<>();
    private final List<Standalone> programs = new ArrayList<>();

    @BeforeEach
    void clearSettings() throws Exception
    {
        if (GraphicsEnvironment.isHeadless())
            fail("These tests need a display: run them under Xvfb (see README).");
        Preferences prefs = Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO);
        prefs.clear();
        prefs.flush();
    }

    @AfterEach
    void stopAll() throws Exception
    {
        for (Standalone frame : programs)
            stopProgram(frame);
        for (UnitStandIn unit : units)
            unit.close();
        onEdt(() ->
        {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * A fresh loopback address for a unit, so units of earlier tests never answer.
     */
    static String nextAddress()
    {
        return System.getProperty("test.network", "127.0.0.") + nextAddress++;
    }

    /**
     * Starts a unit stand-in reachable from this machine (netmask 0.0.0.0) on a fresh address,
     * unless the arguments name --bind or --netmask themselves.
     */
    UnitStandIn unit(String... args) throws Exception
    {
        List<String> all = new ArrayList<>(Arrays.asList(args));
        if (!all.contains("--bind"))
        {
            all.add("--bind");
            all.add(nextAddress());
        }
        if (!all.contains("--link-group"))
        {
            // Its own System ID, so its link-group address, test.network plus the ID, is nobody
            // else's.
            all.add("--link-group");
            all.add(String.valueOf(nextAddress % 16 + 1));
        }
        if (!all.contains("--netmask"))
        {
            all.add("--netmask");
            all.add("0.0.0.0");
        }
        UnitStandIn unit = new UnitStandIn(all.toArray(new String[0]));
        unit.start();
        units.add(unit);
        addresses.put(unit, all.get(all.indexOf("--bind") + 1));
        return unit;
    }

    String address(UnitStandIn unit)
    {
        return addresses.get(unit);
    }

    /**
     * Starts the program through Standalone.main, with the periodic scan aimed at scanAddress,
     * and returns its window once it shows.
     */
    Standalone startProgram(String scanAddress) throws Exception
    {
        System.setProperty("seltevio.scanAddress", scanAddress);
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Standalone.main(new String[0]);
        AtomicReference<Standalone> found = new AtomicReference<>();
        waitFor("the main window", () ->
        {
            for (Frame f : Frame.getFrames())
                if (f instanceof Standalone && f.isShowing() && !before.contains(f))
                    found.set((Standalone) f);
            return found.get() != null;
        });
        programs.add(found.get());
        return found.get();
    }

    /**
     * Stops what the process exit would stop: the scan timer and every unit's comm thread.
     */
    static void stopProgram(Standalone frame) throws Exception
    {
        DuganUI ui = ui(frame);
        onEdt(() ->
        {
            ((Timer) field(ui, "queryTimer")).stop();
            ui.Exit();
            frame.dispose();
        });
    }

    static DuganUI ui(Standalone frame)
    {
        return field(frame, "m_duganUI");
    }

    /**
     * The unit DuganUI shows, or null.
     */
    static Detected shown(DuganUI ui) throws Exception
    {
        return onEdt(() -> (Detected) field(ui, "currentDevice"));
    }

    static Channel strip(DuganUI ui, int index)
    {
        return ((Channel[]) field(ui, "channels"))[index];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name)
    {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            }
            catch (NoSuchFieldException ex)
            {
                continue;
            }
            catch (IllegalAccessException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException(name);
    }

    static void onEdt(Runnable work) throws Exception
    {
        SwingUtilities.invokeAndWait(work);
    }

    static <T> T onEdt(Callable<T> work) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                result.set(work.call());
            }
            catch (Exception ex)
            {
                failure.set(ex);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /**
     * Clicks a button the way a mouse click does, from the event queue, without waiting: a modal
     * dialog the click opens stays open for the test to answer.
     */
    static void click(AbstractButton button)
    {
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /**
     * Polls the condition on the event thread until it holds or TIMEOUT passes.
     */
    static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        waitFor(what, TIMEOUT, condition);
    }

    static void waitFor(String what, long timeout, BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end)
        {
            if (onEdt(() -> condition.getAsBoolean()))
                return;
            Thread.sleep(50);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Waits for a showing option-pane dialog and returns its option pane.
     */
    static JOptionPane awaitDialog() throws Exception
    {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitFor("a dialog", () ->
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                {
                    JOptionPane p = find(w, JOptionPane.class, null);
                    if (p != null)
                        pane.set(p);
                }
            return pane.get() != null;
        });
        return pane.get();
    }

    static String message(JOptionPane pane) throws Exception
    {
        return onEdt(() -> String.valueOf(pane.getMessage()));
    }

    /**
     * Answers a dialog as a user would: types the text into its input field, if given, and
     * presses the button with the given label ("OK", "Yes", "Cancel", ...).
     */
    static void answer(JOptionPane pane, String typed, String buttonText) throws Exception
    {
        onEdt(() ->
        {
            if (typed != null)
                find(pane, JTextField.class, null).setText(typed);
        });
        AbstractButton button = onEdt(() -> find(pane, AbstractButton.class, buttonText));
        assertNotNull(button, buttonText);
        click(button);
        waitFor("the dialog to close", () -> !pane.isShowing());
    }

    /**
     * The first component of the given type below root, with the given text when text is not
     * null.
     */
    static <T extends Component> T find(Container root, Class<T> type, String text)
    {
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
                return type.cast(c);
            if (c instanceof Container)
            {
                T inner = find((Container) c, type, text);
                if (inner != null)
                    return inner;
            }
        }
        return null;
    }
}
