package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J22: units going off the network and coming back.
 */
class OfflineTest extends UnitListTest
{
    /**
     * Going offline takes 5 s of silence, leaving the list the next scan (5 s apart), coming
     * back the next scan.
     */
    private static final long OFFLINE = UDPComm.OFFLINE_TIMEOUT + 2 * DuganUI.SCAN_PERIOD;

    @Test
    void aSilentUnitGoesOfflineLeavesTheListAndIsReReadWhenItAnswersAgain() throws Exception
    {
        UnitStandIn unit = unit("--model", "E1", "--name", "Quiet");
        DuganUI ui = ui(startProgram(address(unit)));
        Detected tile = awaitTile(ui, address(unit));
        SmallMaster master = field(ui, "m_smallMaster");
        JLabel led = field(master, "m_online");
        // The online LED belongs to the shown unit, so it is checked only once this tile is
        // current.
        waitFor("the unit shown", () -> field(ui, "currentDevice") == tile);
        assertEquals(field(master, "greenLEDIcon"), onEdt(() -> led.getIcon()));

        unit.setSilent(true);

        waitFor("the online LED off", OFFLINE, () -> led.getIcon() == field(master, "offLEDIcon"));
        waitFor("the unit out of the list", OFFLINE, () -> tiles(ui).isEmpty() && devices(ui).isEmpty());
        onEdt(() -> assertTrue(((JLabel) field(ui, "m_noDeviceDetected")).isShowing()));

        // Clearing first ensures the awaited GP comes from re-reading the returning unit, not from
        // its first read.
        unit.clearReceived();
        unit.setSilent(false);

        assertNotNull(unit.awaitCommand("GP", OFFLINE));
        // The returning unit gets a new tile, since the old one was removed, so the wait compares
        // against this one.
        Detected back = awaitTile(ui, address(unit));
        waitFor("the unit shown again", () -> field(ui, "currentDevice") == back);
        waitFor("the online LED on", () -> led.getIcon() == field(master, "greenLEDIcon"));
    }

    @Test
    void aStaleUnreachableEntryGoesAfterFifteenSeconds() throws Exception
    {
        // Its netmask matches none of this machine's addresses, so it is listed as unreachable.
        UnitStandIn unit = unit("--netmask", "255.255.255.255");
        DuganUI ui = ui(startProgram(address(unit)));
        Detected tile = awaitTile(ui, address(unit));
        assertFalse(tile.getReachable());

        unit.close();
        // Read before waiting, so the check after it shows the entry lasted longer than
        // DEVICE_STALE_PERIOD past its last detection.
        long lastSeen = onEdt(() -> (Long) field(tile, "lastDetected"));

        waitFor("the stale entry to go", DuganUI.DEVICE_STALE_PERIOD + 2 * DuganUI.SCAN_PERIOD, () -> devices(ui).isEmpty());
        assertTrue(System.currentTimeMillis() - lastSeen > DuganUI.DEVICE_STALE_PERIOD);
        assertEquals(List.of(), onEdt(() -> tiles(ui)));
    }
}
