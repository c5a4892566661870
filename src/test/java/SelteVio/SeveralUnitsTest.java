package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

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
        // The same name in capitals: a unit of its own.
        UnitStandIn namesake = unit("--model", "E1", "--name", "ALPHA");
        Standalone frame = startProgram(nextAddress());
        DuganUI ui = ui(frame);

        for (UnitStandIn unit : List.of(charlie, alpha, bravo, namesake))
            addByAddress(ui, address(unit));

        waitFor("four tiles", () -> tiles(ui).size() == 4);
        onEdt(() ->
        {
            // By name, whatever the case; namesakes side by side.
            List<String> order = addresses(tiles(ui));
            assertEquals(Set.of(address(alpha), address(namesake)), Set.copyOf(order.subList(0, 2)));
            assertEquals(List.of(address(bravo), address(charlie)), order.subList(2, 4));
            List<Detected> tiles = tiles(ui);
            assertTrue(tiles.get(0).getX() < tiles.get(1).getX() && tiles.get(1).getX() < tiles.get(2).getX());
            // The first one found stays shown.
            assertSame(tiles.get(3), field(ui, "currentDevice"));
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
        UnitStandIn found = unit("--name", "Found");
        UnitStandIn before = unit("--name", "Mover", "--mac", mac);
        DuganUI ui = ui(startProgram(address(found)));
        Detected shown = awaitTile(ui, address(found));
        waitFor("the unit shown", () -> field(ui, "currentDevice") == shown);
        addByAddress(ui, address(before));
        UDPComm old = awaitTile(ui, address(before)).getUDPComm();

        // The unit gets a new address; nothing answers at the old one.
        before.setSilent(true);
        UnitStandIn after = unit("--name", "Mover", "--mac", mac);
        addByAddress(ui, address(after));

        awaitTile(ui, address(after));
        assertEquals(List.of(address(found), address(after)), onEdt(() -> addresses(devices(ui))));
        assertEquals(List.of(address(found), address(after)), onEdt(() -> addresses(tiles(ui))));
        assertSame(shown, onEdt(() -> field(ui, "currentDevice")));
        // Replaced at once, not dropped later for being silent.
        assertTrue(old.IsOnline());
        // The old entry's comm stops: SU,0 is its last word to the old address, and after it
        // only the scans of the remembered address go there.
        assertNotNull(before.awaitCommand("SU,0", TIMEOUT));
        before.clearReceived();
        awaitScan(ui);
        for (String command : before.received())
            assertTrue(command.startsWith("SC"), command);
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
