package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J7 picking a unit and bank from its tile, and J24 the bank layout of a 16-channel unit.
 */
class BankTest extends UnitListTest
{
    private final Preferences prefs = Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO);

    @Test
    void aClickOnATilesBankShowsThatUnitsStrips() throws Exception
    {
        UnitStandIn wide = unit("--model", "VN", "--name", "Wide");
        UnitStandIn narrow = unit("--model", "E3", "--name", "Narrow");
        prefs.put(DuganUI.prefName, address(narrow));
        Standalone frame = startProgram(address(wide));
        DuganUI ui = ui(frame);
        Detected wideTile = awaitTile(ui, address(wide));
        Detected narrowTile = awaitTile(ui, address(narrow));
        waitFor("the 16-channel unit's configuration", () -> wideTile.getUDPComm().getNChannels() == 16);
        JScrollBar bar = scrollBar(ui);

        robotClick(field(wideTile, "ch9to16"));

        onEdt(() ->
        {
            assertSame(wideTile, field(ui, "currentDevice"));
            assertEquals("Dugan Automatic Mixing Controller - Wide", frame.getTitle());
            for (int i = 0; i < 16; i++)
            {
                assertTrue(strip(ui, i).isVisible(), "strip " + (i + 1));
                assertSame(wideTile.getUDPComm(), field(strip(ui, i), "m_udpComm"));
            }
            assertEquals(2, wideTile.getCurrentBank());
            assertEquals(0, narrowTile.getCurrentBank());
            assertTrue(bar.isEnabled());
            assertEquals(List.of(9, 10, 11, 12, 13, 14, 15, 16), stripsInView(ui));
        });

        robotClick(field(wideTile, "ch1to8"));

        onEdt(() ->
        {
            assertEquals(1, wideTile.getCurrentBank());
            assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), stripsInView(ui));
        });

        robotClick(field(narrowTile, "ch1to8"));

        onEdt(() ->
        {
            assertSame(narrowTile, field(ui, "currentDevice"));
            assertEquals("Dugan Automatic Mixing Controller - Narrow", frame.getTitle());
            for (int i = 0; i < 16; i++)
                assertEquals(i < 8, strip(ui, i).isVisible(), "strip " + (i + 1));
            assertSame(narrowTile.getUDPComm(), field(strip(ui, 0), "m_udpComm"));
            assertEquals(1, narrowTile.getCurrentBank());
            assertEquals(0, wideTile.getCurrentBank());
            assertFalse(bar.isEnabled());
            assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), stripsInView(ui));
        });

        // The 16-channel unit goes silent while it shows strips 9-16; the unit shown in its place
        // starts at strip 1.
        robotClick(field(wideTile, "ch9to16"));
        wide.setSilent(true);

        waitFor("the other unit shown", UDPComm.OFFLINE_TIMEOUT + 2 * DuganUI.SCAN_PERIOD, () -> field(ui, "currentDevice") == narrowTile);
        onEdt(() ->
        {
            assertEquals(1, narrowTile.getCurrentBank());
            assertFalse(bar.isEnabled());
            assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), stripsInView(ui));
        });
    }

    @Test
    void unreachableUnitsAndAdatCardsAnswerAClickWithAMessage() throws Exception
    {
        // A 16-channel VN whose netmask matches none of this machine's addresses: its comm never
        // learns the channel count, as an unreachable unit is not asked for its configuration.
        UnitStandIn elsewhere = unit("--model", "VN", "--name", "Elsewhere", "--netmask", "255.255.255.255");
        // A VN card in ADAT pass-thru mode reports no channels.
        UnitStandIn card = unit("--model", "VN", "--channels", "0");
        prefs.put(DuganUI.prefName, address(card));
        DuganUI ui = ui(startProgram(address(elsewhere)));
        Detected elsewhereTile = awaitTile(ui, address(elsewhere));
        Detected cardTile = awaitTile(ui, address(card));
        // The card's replies to the next scans keep its entry; it is not built anew.
        awaitScan(ui);
        awaitScan(ui);
        assertSame(cardTile, awaitTile(ui, address(card)), "the card's entry was built anew");

        robotClick(field(elsewhereTile, "ch1to8"));

        JOptionPane pane = awaitDialog();
        assertEquals("The selected device is not reachable with the current network configurations.", message(pane));
        answer(pane, null, "OK");

        robotClick(field(cardTile, "ch1to8"));

        pane = awaitDialog();
        assertEquals("The Model-VN16 card is in 16-channel ADAT pass-thru mode.", message(pane));
        answer(pane, null, "OK");
        assertNull(shown(ui));
    }

    @Test
    void aSixteenChannelUnitScrollsBetweenItsBanks() throws Exception
    {
        UnitStandIn unit = unit("--model", "MY", "--channels", "16");
        DuganUI ui = ui(startProgram(address(unit)));
        Detected tile = awaitTile(ui, address(unit));
        waitFor("the unit shown", () -> field(ui, "currentDevice") == tile);
        JScrollBar bar = scrollBar(ui);

        onEdt(() ->
        {
            // The panel is wider than its frame, by at least the second bank's 8 strips.
            JPanel panel = field(ui, "m_channelPanel");
            assertTrue(panel.getWidth() >= strip(ui, 15).getX() + strip(ui, 15).getWidth(), "panel width " + panel.getWidth());
            assertEquals(panel.getWidth(), bar.getMaximum());
            assertTrue(bar.isEnabled());
            for (int i = 0; i < 16; i++)
                assertTrue(strip(ui, i).isVisible(), "strip " + (i + 1));
            assertEquals(1, tile.getCurrentBank());
            assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), stripsInView(ui));
        });

        // Scrolling past a third of the way picks bank 2, back below a sixth bank 1; in between
        // the bank stays.
        int max = onEdt(() -> bar.getMaximum());
        assertEquals(2, scrollTo(bar, tile, max / 3 + 1));
        assertEquals(2, scrollTo(bar, tile, max / 4));
        assertEquals(1, scrollTo(bar, tile, max / 6 - 1));
        assertEquals(1, scrollTo(bar, tile, max / 4));
    }

    @Test
    void loweringTheChannelCountToEightShowsTheFirstBank() throws Exception
    {
        // An E3 in AES-14 mode with strips 9-14 in view; the master panel's #ch selector takes it
        // to 8 channels.
        UnitStandIn unit = unit("--model", "E3", "--channels", "14");
        DuganUI ui = ui(startProgram(address(unit)));
        Detected tile = awaitTile(ui, address(unit));
        waitFor("the 14-channel configuration", () -> tile.getUDPComm().getNChannels() == 14);
        robotClick(field(tile, "ch9to16"));
        onEdt(() -> assertEquals(List.of(9, 10, 11, 12, 13, 14), stripsInView(ui)));

        robotClick(field(field(ui, "m_smallMaster"), "m_nChannelSel"));

        assertEquals("EA,0", unit.awaitCommand("EA,", TIMEOUT));
        waitFor("strips 9-14 hidden", () -> !strip(ui, 8).isVisible());
        onEdt(() ->
        {
            assertEquals(1, tile.getCurrentBank());
            assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), stripsInView(ui));
        });
    }

    /**
     * The numbers of the strips that show whole in the channel frame, as it is scrolled.
     */
    private static List<Integer> stripsInView(DuganUI ui)
    {
        Rectangle view = ((JScrollPane) field(ui, "m_channelFrame")).getViewport().getViewRect();
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < 16; i++)
            if (strip(ui, i).isVisible() && view.x <= strip(ui, i).getX() && strip(ui, i).getX() + strip(ui, i).getWidth() <= view.x + view.width)
                numbers.add(i + 1);
        return numbers;
    }

    private static JScrollBar scrollBar(DuganUI ui) throws Exception
    {
        return onEdt(() -> ((JScrollPane) field(ui, "m_channelFrame")).getHorizontalScrollBar());
    }

    /**
     * Moves the channel scroll bar as a user's drag does and returns the tile's bank then.
     */
    private static int scrollTo(JScrollBar bar, Detected tile, int value) throws Exception
    {
        return onEdt(() ->
        {
            bar.setValue(value);
            return tile.getCurrentBank();
        });
    }
}
