package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J2: the periodic scan finds a unit, shows it as a tile and shows the first reachable unit.
 */
class AutoSearchTest extends UnitListTest
{
    @Test
    void thePeriodicScanFindsAUnitAndShowsIt() throws Exception
    {
        UnitStandIn unit = unit("--model", "E2", "--name", "Stage");
        Standalone frame = startProgram(address(unit));
        DuganUI ui = ui(frame);

        Detected tile = awaitTile(ui, address(unit));
        assertEquals(List.of(tile), onEdt(() -> devices(ui)));
        // Showing the unit follows the tile's creation, so it is waited for separately.
        waitFor("the unit shown", () -> field(ui, "currentDevice") == tile);
        // The tile's dots take their mode colour (automix: green) once the unit's status comes.
        JLabel[] dots = field(tile, "chModes");
        // Dot 8 is the one checked, standing for the whole row.
        waitFor("the mode dots", () -> Color.green.equals(dots[7].getBackground()));
        onEdt(() ->
        {
            assertTrue(tile.isShowing());
            assertEquals("Stage", ((JLabel) field(tile, "unitName")).getText());
            assertTrue(tile.getReachable());
            assertFalse(tile.getManuallyAdded());
            JProgressBar[] bars = field(tile, "channels");
            JLabel[] bypasses = field(tile, "bypasses");
            for (int i = 0; i < 8; i++)
            {
                assertTrue(bars[i].isShowing(), "bar " + (i + 1));
                assertTrue(dots[i].isShowing(), "mode dot " + (i + 1));
                assertTrue(bypasses[i].isShowing(), "bypass dot " + (i + 1));
            }
            // An 8-channel unit has one bank.
            assertFalse(((JPanel) field(tile, "ch9to16")).isVisible());
            assertEquals(1, tile.getCurrentBank());

            assertFalse(((JLabel) field(ui, "m_noDeviceDetected")).isShowing());
            assertEquals("Dugan Automatic Mixing Controller - Stage", frame.getTitle());
            for (int i = 0; i < 8; i++)
            {
                assertTrue(strip(ui, i).isShowing(), "strip " + (i + 1));
                // Each strip must share the tile's UDPComm, so its edits go to this unit.
                assertSame(tile.getUDPComm(), field(strip(ui, i), "m_udpComm"));
            }
            // An 8-channel unit leaves strip 9 and those after it hidden.
            assertFalse(strip(ui, 8).isVisible());
            assertTrue(((SmallMaster) field(ui, "m_smallMaster")).isShowing());
        });
    }
}
