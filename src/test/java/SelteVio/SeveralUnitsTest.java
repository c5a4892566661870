package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J23: several units in the list. The periodic scan goes to one address, so the units are added
 * by address.
 */
class SeveralUnitsTest extends UnitListTest
{
    @Test
    void theTilesAreSortedByNameAndAClickOnOneShowsItsUnit() throws Exception
    {
        UnitStandIn charlie = unit("--model", "E3", "--name", "Charlie");
        UnitStandIn alpha = unit("--model", "E1A", "--name", "alpha");
        UnitStandIn bravo = unit("--model", "E2", "--name", "Bravo");
        Standalone frame = startProgram(nextAddress());
        DuganUI ui = ui(frame);

        for (UnitStandIn unit : List.of(charlie, alpha, bravo))
            addByAddress(ui, address(unit));

        waitFor("three tiles", () -> tiles(ui).size() == 3);
        onEdt(() ->
        {
            // By name, whatever the case.
            assertEquals(List.of(address(alpha), address(bravo), address(charlie)), addresses(tiles(ui)));
            List<Detected> tiles = tiles(ui);
            assertTrue(tiles.get(0).getX() < tiles.get(1).getX() && tiles.get(1).getX() < tiles.get(2).getX());
            // The first one found stays shown.
            assertSame(tiles.get(2), field(ui, "currentDevice"));
        });
        Detected bravoTile = awaitTile(ui, address(bravo));

        robotClick(field(bravoTile, "ch1to8"));

        onEdt(() ->
        {
            assertSame(bravoTile, field(ui, "currentDevice"));
            assertEquals("Dugan Automatic Mixing Controller - Bravo", frame.getTitle());
            assertSame(bravoTile.getUDPComm(), field(strip(ui, 0), "m_udpComm"));
            for (Detected tile : tiles(ui))
                assertEquals(tile == bravoTile ? 1 : 0, tile.getCurrentBank(), tile.getUnitName());
        });
    }

    @Test
    void aUnitWithAKnownMacReplacesItsOldEntry() throws Exception
    {
        String mac = "00-1B-2C-AA-BB-CC";
        UnitStandIn before = unit("--name", "Mover", "--mac", mac);
        DuganUI ui = ui(startProgram(nextAddress()));
        addByAddress(ui, address(before));
        UDPComm old = awaitTile(ui, address(before)).getUDPComm();

        // The unit gets a new address.
        before.close();
        UnitStandIn after = unit("--name", "Mover", "--mac", mac);
        addByAddress(ui, address(after));

        Detected tile = awaitTile(ui, address(after));
        assertEquals(List.of(address(after)), onEdt(() -> addresses(devices(ui))));
        assertEquals(List.of(address(after)), onEdt(() -> addresses(tiles(ui))));
        waitFor("the unit shown at its new address", () -> field(ui, "currentDevice") == tile);
        // Replaced at once, not dropped later for being silent.
        assertTrue(old.IsOnline());
    }

    @Test
    void anOverrideChangeRefreshesEveryUnit() throws Exception
    {
        UnitStandIn found = unit("--model", "E1A", "--name", "Found");
        UnitStandIn added = unit("--model", "MY", "--name", "Added");
        DuganUI ui = ui(startProgram(address(found)));
        Detected shown = awaitTile(ui, address(found));
        waitFor("the unit shown", () -> field(ui, "currentDevice") == shown);
        addByAddress(ui, address(added));
        awaitTile(ui, address(added));
        // Both have read their configuration, and the shown unit's master panel is laid out.
        assertNotNull(found.awaitCommand("SU,2", TIMEOUT));
        assertNotNull(added.awaitCommand("SU,2", TIMEOUT));
        JButton override = field(field(ui, "m_smallMaster"), "m_override");
        waitFor("the override button", () -> override.isShowing());
        found.clearReceived();
        added.clearReceived();

        robotClick(override);

        assertNotNull(found.awaitCommand("SO,1", TIMEOUT));
        assertNotNull(added.awaitCommand("GP", TIMEOUT));
        assertNotNull(found.awaitCommand("GP", TIMEOUT));
        assertSame(shown, onEdt(() -> field(ui, "currentDevice")));
    }
}
