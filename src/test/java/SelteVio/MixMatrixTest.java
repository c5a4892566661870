package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J21: the mix matrix of the E2 and E3, opened from the master panel, and the parsing of the
 * unit's GM reply.
 */
class MixMatrixTest extends ProgramTest
{
    @Test
    void crossPointsMuteVolumeAndResetOfAnE3() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--name", "Stage");
        DuganUI ui = ui(startProgram(address(unit)));
        MixMatrix mixer = openMixer(ui);
        JTable table = field(mixer, "m_crossPoints");
        // The reset state of the unit: input k to output k at 0 dB, the rest off at -100 dB.
        waitFor("the GM rows", () -> table.getRowCount() == UDPComm.E3_N_MIXES && table.getColumnCount() == 8);
        // Cell (1,1) lies on the diagonal at 0 dB and (1,3) is off at -100; the master panel is
        // hidden while the mixer shows.
        onEdt(() ->
        {
            assertEquals(0.0, table.getValueAt(1, 1));
            assertEquals(-100.0, table.getValueAt(1, 3));
            assertFalse(((SmallMaster) field(ui, "m_smallMaster")).isVisible());
        });

        unit.clearReceived();
        // Row 1, column 3 goes out as OM,4,2: column + 1, then row + 1, with the value given two
        // decimals.
        editCell(table, 1, 3, "-12.5");
        assertNotNull(unit.awaitCommand("OM,4,2,-12.50", TIMEOUT));
        waitFor("the unit's cross point", () -> table.getValueAt(1, 3).equals(-12.5));
        // A cross point is clamped to -100..15 dB as the volume is.
        editCell(table, 0, 7, "40");
        // 40 dB is above the 15 dB ceiling, so cell (0,7) sends OM,8,1,15.00 and shows 15.0.
        assertNotNull(unit.awaitCommand("OM,8,1,15.00", TIMEOUT));
        waitFor("the clamped cross point", () -> table.getValueAt(0, 7).equals(15.0));

        // Mute index 2 is output 3, so the command is MXM,3,1, with 1 for muted.
        JToggleButton mute = ((JToggleButton[]) field(mixer, "m_mute"))[2];
        click(mute);
        assertNotNull(unit.awaitCommand("MXM,3,1", TIMEOUT));
        waitFor("output 3 muted", () -> mute.isSelected());

        JTextField volume = ((JTextField[]) field(mixer, "m_volume"))[0];
        type(volume, "-6");
        assertNotNull(unit.awaitCommand("MXV,1,-6.00", TIMEOUT));
        // The shown volume has one decimal in the default locale, so the expected text is built
        // with String.format the same way.
        waitFor("the unit's volume", () -> volume.getText().equals(String.format("%.1f", -6.0)));

        JProgressBar peak = ((JProgressBar[]) field(mixer, "m_peak"))[0];
        waitFor("a level on output 1", () -> peak.isVisible() && peak.getValue() > 0);

        click((JButton) field(mixer, "m_reset"));
        assertNotNull(unit.awaitCommand("RM", TIMEOUT));
        // The reset takes back every change above: the cross point returns to -100, the mute
        // clears and the volume returns to 0.
        waitFor("the reset matrix", () -> table.getValueAt(1, 3).equals(-100.0) && !mute.isSelected()
                && volume.getText().equals(String.format("%.1f", 0.0)));

        click((JButton) field(mixer, "m_close"));
        // Closing hides the mixer and brings the master panel back.
        waitFor("the main view", () -> !mixer.isVisible() && ((SmallMaster) field(ui, "m_smallMaster")).isVisible());
    }

    @Test
    void aConfigurationReadLeavesACellAndAVolumeBeingTypedAlone() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        DuganUI ui = ui(startProgram(address(unit)));
        MixMatrix mixer = openMixer(ui);
        JTable table = field(mixer, "m_crossPoints");
        waitFor("the GM rows", () -> table.getRowCount() == UDPComm.E3_N_MIXES);
        JTextField volume = ((JTextField[]) field(mixer, "m_volume"))[0];
        onEdt(() ->
        {
            assertTrue(table.editCellAt(3, 1));
            ((JTextField) table.getEditorComponent()).setText("-20");
            // Leaves a cell editor open with -20 and a volume holding -7; the key release is a
            // digit and not Enter, so neither is sent yet.
            volume.setText("-7");
            volume.dispatchEvent(new KeyEvent(volume, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_7, '7'));
        });

        // The configuration read DuganUI asks for on each scan reply of the unit.
        UDPComm comm = shown(ui).getUDPComm();
        // Counts mixerParams changes, which mark a read configuration, so the wait ends only after
        // a GM answer has been applied.
        AtomicInteger reads = new AtomicInteger();
        comm.addPropertyChangeListener("mixerParams", evt -> reads.incrementAndGet());
        comm.GetCurrent();
        waitFor("a GM answer", () -> reads.get() > 0);
        onEdt(() ->
        {
            assertTrue(table.isEditing());
            assertEquals("-20", ((JTextField) table.getEditorComponent()).getText());
            assertEquals("-7", volume.getText());
        });
        unit.clearReceived();
        onEdt(() -> table.getCellEditor().stopCellEditing());
        // Committing the held cell (3,1) now sends OM,2,4,-20.00, which proves the read left the
        // typed text in place.
        assertNotNull(unit.awaitCommand("OM,2,4,-20.00", TIMEOUT));
        type(volume, "-7");
        assertNotNull(unit.awaitCommand("MXV,1,-7.00", TIMEOUT));
    }

    @Test
    void anE2HasFourOutputsNoPeaksAndAColumnPerInput() throws Exception
    {
        // A 12-channel E2 gives E2_N_MIXES rows and a column per input, 12 in all.
        UnitStandIn unit = unit("--model", "E2", "--channels", "12");
        DuganUI ui = ui(startProgram(address(unit)));
        MixMatrix mixer = openMixer(ui);
        JTable table = field(mixer, "m_crossPoints");
        waitFor("the GM rows", () -> table.getRowCount() == UDPComm.E2_N_MIXES && table.getColumnCount() == 12);

        JToggleButton polarity = ((JToggleButton[]) field(mixer, "m_polarity"))[3];
        click(polarity);
        // Polarity index 3 is output 4, sent as MXP,4,1.
        assertNotNull(unit.awaitCommand("MXP,4,1", TIMEOUT));
        waitFor("output 4 inverted", () -> polarity.isSelected());
        onEdt(() ->
        {
            assertEquals(0.0, table.getValueAt(3, 3));
            // The mute array holds more entries than an E2 has outputs; the first past them, index
            // E2_N_MIXES, stays hidden, as does every peak bar.
            assertFalse(((JToggleButton[]) field(mixer, "m_mute"))[UDPComm.E2_N_MIXES].isVisible());
            for (JProgressBar peak : (JProgressBar[]) field(mixer, "m_peak"))
                assertFalse(peak.isVisible());
        });
    }

    /**
     * Shows the unit's master panel "mix bus" button and opens the mixer with it.
     */
    private static MixMatrix openMixer(DuganUI ui) throws Exception
    {
        waitFor("the unit", () -> field(ui, "currentDevice") != null);
        SmallMaster master = field(ui, "m_smallMaster");
        JButton showMixer = field(master, "m_showMixer");
        waitFor("the mix bus button", () -> showMixer.isShowing());
        click(showMixer);
        MixMatrix mixer = field(ui, "m_mixerPanel");
        waitFor("the mixer", () -> mixer.isShowing());
        // The mixer's height must equal its getPanelHeight once it shows.
        assertTrue(onEdt(() -> mixer.getHeight() == mixer.getPanelHeight()));
        return mixer;
    }

    /**
     * Edits a cell as a user does: opens the cell's editor, types, presses Enter.
     */
    private static void editCell(JTable table, int row, int column, String text) throws Exception
    {
        onEdt(() ->
        {
            // editCellAt returns false for a cell that cannot be edited, so the assertion fails
            // rather than typing into nothing.
            assertTrue(table.editCellAt(row, column));
            ((JTextField) table.getEditorComponent()).setText(text);
            // Stopping the edit commits the text as Enter does, and that commit sends the OM
            // command.
            table.getCellEditor().stopCellEditing();
        });
    }

    /**
     * Sets the text and dispatches an Enter key release; the held -7 in the read test went out
     * only after this call, not after the release of 7.
     */
    private static void type(JTextField field, String text) throws Exception
    {
        onEdt(() ->
        {
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
    }
}
