package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

/**
 * Base of the tests of the unit list (J2-J5, J7, J22-J24 and the scan-reply rules): reading the
 * list and the tile row, adding a unit by address, real mouse clicks.
 */
abstract class UnitListTest extends ProgramTest
{
    /**
     * The unit list as DuganUI holds it, in its order. On the event thread.
     */
    static List<Detected> devices(DuganUI ui)
    {
        return new ArrayList<Detected>(((Map<?, Detected>) field(ui, "devices")).values());
    }

    /**
     * The tiles in the unit row, left to right. On the event thread.
     */
    static List<Detected> tiles(DuganUI ui)
    {
        List<Detected> tiles = new ArrayList<>();
        for (Component c : ((Container) field(ui, "m_detectedPanel")).getComponents())
            if (c instanceof Detected)
                tiles.add((Detected) c);
        return tiles;
    }

    static List<String> addresses(List<Detected> units)
    {
        List<String> addresses = new ArrayList<>();
        for (Detected unit : units)
            addresses.add(unit.getIP());
        return addresses;
    }

    /**
     * Waits for the tile of the unit with the given address and returns it.
     */
    static Detected awaitTile(DuganUI ui, String address) throws Exception
    {
        AtomicReference<Detected> tile = new AtomicReference<>();
        waitFor("the tile of " + address, () ->
        {
            for (Detected t : tiles(ui))
                if (address.equals(t.getIP()))
                    tile.set(t);
            return tile.get() != null;
        });
        return tile.get();
    }

    /**
     * Waits for the next periodic scan. The scans come 1, 2, 3, 4 s after the start and then
     * every 5 s; the replies to the one before it have all been read by then.
     */
    static void awaitScan(DuganUI ui) throws Exception
    {
        long last = onEdt(() -> (Long) field(ui, "lastScan"));
        waitFor("a periodic scan", () -> (Long) field(ui, "lastScan") != last);
    }

    /**
     * Adds a unit as a user does: a plain click on +, the address typed into the input dialog,
     * OK. OK is pressed right after a periodic scan: a scan between the directed scan and the
     * reading of its reply makes DuganUI forget which address it asked for.
     */
    static void addByAddress(DuganUI ui, String address) throws Exception
    {
        click(field(ui, "m_addDevice"));
        JOptionPane pane = awaitDialog();
        assertEquals("Device IP Address :", message(pane));
        awaitScan(ui);
        answer(pane, address, "OK");
    }

    /**
     * Clicks the middle of a component with java.awt.Robot, as a user's mouse does, holding the
     * given keys (KeyEvent.VK_...) down; then moves the pointer off the window, so no tooltip
     * covers the next click.
     */
    static void robotClick(Component target, int... keys) throws Exception
    {
        Point at = onEdt(() ->
        {
            Point p = target.getLocationOnScreen();
            p.translate(target.getWidth() / 2, target.getHeight() / 2);
            return p;
        });
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        for (int key : keys)
            robot.keyPress(key);
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = keys.length - 1; i >= 0; i--)
            robot.keyRelease(keys[i]);
        robot.mouseMove(0, 0);
        robot.waitForIdle();
    }
}
