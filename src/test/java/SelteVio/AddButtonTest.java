package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * The + button: J3 add a unit by address, J4 Ctrl-click switches Auto-Search, J5 Shift-click
 * forgets the manually added units.
 */
class AddButtonTest extends UnitListTest
{
    /**
     * The node DuganUI keeps allowSearchName and prefName in; tests read it to check what was
     * stored and write prefName to stand for units added in an earlier session.
     */
    private final Preferences prefs = Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO);

    @Test
    void aUnitAddedByAddressIsFlaggedAndRemembered() throws Exception
    {
        UnitStandIn unit = unit("--model", "E1A", "--name", "Side");
        DuganUI ui = ui(startProgram(nextAddress()));

        addByAddress(ui, address(unit));

        // The tile appears only once the unit has answered, so it is awaited before its flags are
        // read.
        Detected tile = awaitTile(ui, address(unit));
        waitFor("the unit shown", () -> field(ui, "currentDevice") == tile);
        onEdt(() ->
        {
            assertTrue(tile.getManuallyAdded());
            assertTrue(tile.getReachable());
            assertEquals(address(unit), ui.getManuallyAddedIP());
            assertTrue(((JButton) field(ui, "m_addDevice")).getToolTipText().contains(address(unit)));
        });
    }

    @Test
    void anAddressThatDoesNotAnswerIsReportedAfterThreeSeconds() throws Exception
    {
        String nobody = nextAddress();
        DuganUI ui = ui(startProgram(nextAddress()));

        addByAddress(ui, nobody);
        // The timestamp is taken after addByAddress returns, so the measured wait can be shorter
        // than the real one; the 100 ms of slack below allow for that.
        long asked = System.currentTimeMillis();

        JOptionPane pane = awaitDialog();
        assertTrue(System.currentTimeMillis() - asked >= DuganUI.SCAN_TIMEOUT - 100);
        assertEquals("No response from the device " + nobody, message(pane));
        answer(pane, null, "OK");
        // A silent address leaves neither a device entry nor a remembered address behind.
        assertEquals(List.of(), onEdt(() -> devices(ui)));
        assertEquals("", onEdt(() -> ui.getManuallyAddedIP()));
    }

    @Test
    void aNameThatDoesNotResolveIsReported() throws Exception
    {
        DuganUI ui = ui(startProgram(nextAddress()));

        // Only the names in src/test/resources/hosts resolve, so no DNS server is asked.
        addByAddress(ui, "no-such-unit.invalid");

        JOptionPane pane = awaitDialog();
        assertEquals("Device name no-such-unit.invalid cannot be resolved into an IP address", message(pane));
        answer(pane, null, "OK");
        // scanStartedAt staying 0 shows that no scan was started for a name that did not resolve.
        assertEquals(0L, (long) onEdt(() -> (Long) field(ui, "scanStartedAt")));
    }

    @Test
    void emptyOrCancelledInputDoesNothing() throws Exception
    {
        DuganUI ui = ui(startProgram(nextAddress()));

        // Two ways to back out: OK on an empty field, and Cancel on a valid address.
        click(field(ui, "m_addDevice"));
        answer(awaitDialog(), "", "OK");
        click(field(ui, "m_addDevice"));
        answer(awaitDialog(), "127.0.0.1", "Cancel");

        // Nothing is asked of anyone: no answer is waited for ("" would be this machine).
        onEdt(() ->
        {
            assertEquals(0L, (long) (Long) field(ui, "scanStartedAt"));
            for (Window w : Window.getWindows())
                assertFalse(w instanceof JDialog && w.isShowing(), "a dialog showed");
            assertEquals("", ui.getManuallyAddedIP());
        });
    }

    @Test
    void ctrlClickSwitchesAutoSearchOffAndOn() throws Exception
    {
        String scanned = nextAddress();
        DuganUI ui = ui(startProgram(scanned));
        JButton plus = field(ui, "m_addDevice");
        JLabel label = field(ui, "m_noDeviceDetected");

        // A robot click, so the Ctrl modifier arrives on the event as a user's click would carry
        // it.
        robotClick(plus, KeyEvent.VK_CONTROL);

        onEdt(() ->
        {
            assertFalse(ui.isAllowSearch());
            assertEquals("Auto Detect Disabled", label.getText());
            assertTrue(plus.getToolTipText().contains("CTRL-Click to enable Auto-Search."));
            assertEquals(Color.red, plus.getForeground());
        });
        // The setting is stored as the string "0" or "1", and it is checked only after the click
        // has been handled on the event thread.
        assertEquals("0", prefs.get(DuganUI.allowSearchName, null));

        // With Auto-Search off a unit at the scanned address hears nothing of two scans.
        UnitStandIn unit = unit("--bind", scanned);
        // Two scans are awaited so that a scan sent in the meantime would have reached the unit
        // before the 200 ms check.
        awaitScan(ui);
        awaitScan(ui);
        assertNull(unit.awaitCommand("SC", 200));
        assertEquals(List.of(), onEdt(() -> devices(ui)));

        robotClick(plus, KeyEvent.VK_CONTROL);

        onEdt(() ->
        {
            assertTrue(ui.isAllowSearch());
            assertEquals("No Device Detected", label.getText());
            assertTrue(plus.getToolTipText().contains("CTRL-Click to disable Auto-Search."));
        });
        assertEquals("1", prefs.get(DuganUI.allowSearchName, null));
        // Once Auto-Search is back on, the next scan finds the unit that was bound to the scanned
        // address.
        awaitTile(ui, scanned);
    }

    @Test
    void shiftClickForgetsTheManuallyAddedUnits() throws Exception
    {
        UnitStandIn found = unit("--name", "Found");
        UnitStandIn first = unit("--name", "First");
        UnitStandIn second = unit("--name", "Second");
        // Added by address in an earlier session.
        prefs.put(DuganUI.prefName, address(first) + "," + address(second));
        DuganUI ui = ui(startProgram(address(found)));
        JButton plus = field(ui, "m_addDevice");
        awaitTile(ui, address(found));
        awaitTile(ui, address(first));
        awaitTile(ui, address(second));
        // Only the unit at the scanned address was found by the scan; the two from prefName must
        // be flagged as added by hand.
        for (Detected unit : onEdt(() -> devices(ui)))
            assertEquals(!unit.getIP().equals(address(found)), unit.getManuallyAdded(), unit.getIP());
        // The replies to the scans at the start are all read by then.
        awaitScan(ui);

        robotClick(plus, KeyEvent.VK_SHIFT);

        JOptionPane pane = awaitDialog();
        assertEquals("Manually added devices removed.", message(pane));
        answer(pane, null, "OK");
        assertEquals(List.of(address(found)), onEdt(() -> addresses(tiles(ui))));
        assertEquals(List.of(address(found)), onEdt(() -> addresses(devices(ui))));
        onEdt(() ->
        {
            assertEquals("", ui.getManuallyAddedIP());
            assertTrue(plus.getToolTipText().contains("None"));
        });
        assertEquals("", prefs.get(DuganUI.prefName, null));
        // Nothing talks to a forgotten unit any more.
        assertNotNull(first.awaitCommand("SU,0", TIMEOUT));
        assertNotNull(second.awaitCommand("SU,0", TIMEOUT));
        // A timeout of 0 only checks what has already arrived: the scanned unit must not have been
        // told SU,0.
        assertNull(found.awaitCommand("SU,0", 0));

        // With no manual units left, a second Shift-click reports that and leaves the scanned unit
        // in place.
        robotClick(plus, KeyEvent.VK_SHIFT);

        pane = awaitDialog();
        assertEquals("No manually added devices found.", message(pane));
        answer(pane, null, "OK");
        assertEquals(List.of(address(found)), onEdt(() -> addresses(devices(ui))));
    }
}
