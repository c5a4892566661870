package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButtonMenuItem;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J17: the E3's clock source menu, lock LED and detected source; J18: the System ID (link group)
 * menu; J19: the channel count selector.
 */
class UnitSettingsTest extends MasterTest
{
    private static final String AUTO_INTERNAL = "<html><center>auto<br>intern</center></html>";

    @Test
    void clockSourceMenuSendsTheHardwareIndexAndShowsTheDetectedSource() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        SmallMaster master = master(show(unit));
        JButton source = field(master, "m_clockSource");
        JRadioButtonMenuItem[] items = field(master, "m_clockSrcItems");
        JLabel lock = field(master, "m_lockLED");
        Icon green = field(master, "greenLEDIcon");
        // Automatic: the unit, on analog audio, locks to its internal clock.
        waitFor("the detected source", () -> source.getText().equals(AUTO_INTERNAL) && items[1].getText().equals("Automatic - Internal")
                && items[1].isSelected() && lock.getIcon() == green);

        unit.clearReceived();
        pick(source, items[2]);
        assertEquals("CS,4", unit.awaitCommand("CS", TIMEOUT));
        waitFor("word clock", () -> source.getText().equals("<html><center>word<br>In</center></html>") && items[2].isSelected()
                && items[1].getText().equals("Automatic"));

        unit.clearReceived();
        pick(source, items[1]);
        assertEquals("CS,0", unit.awaitCommand("CS", TIMEOUT));
        waitFor("automatic again", () -> source.getText().equals(AUTO_INTERNAL) && items[1].getText().equals("Automatic - Internal")
                && items[1].isSelected());
    }

    @Test
    void systemIdMenuSetsTheLinkGroupTheUnitReports() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--link-group", "5");
        SmallMaster master = master(show(unit));
        JButton id = field(master, "m_linkGroupBT");
        JRadioButtonMenuItem[] items = field(master, "m_linkGroupItems");
        waitFor("System ID 5", () -> id.getText().equals("5") && items[4].isSelected());

        for (int group : new int[] {16, 1})
        {
            unit.clearReceived();
            pick(id, items[group - 1]);
            assertEquals("LG," + group, unit.awaitCommand("LG,", TIMEOUT));
            waitFor("System ID " + group, () -> id.getText().equals("" + group) && items[group - 1].isSelected());
        }

        // Link group 0, set at the unit, is no link group: off, as before any unit, with no item
        // picked, at the next configuration read.
        atUnit(unit, "LG,0");
        ButtonGroup ids = field(master, "m_linkGroupBG");
        waitFor("System ID off", () -> id.getText().equals("off") && ids.getSelection() == null);
    }

    @Test
    void channelCountSelectorSwitchesAdatAndAesModes() throws Exception
    {
        SmallMaster master = panel();
        JButton count = field(master, "m_nChannelSel");
        JButton showNom = field(master, "m_showNOM");

        // E3 on ADAT audio in the 16-channel mode.
        UnitStandIn adat = unit("--model", "E3", "--channels", "16");
        bind(master, adat, UDPComm.DevType.MODEL_E3, "Unit E3");
        selectCount(count, adat, "16", "AM,1", "8");

        // E3 on analog audio: AES 8 to 14 channels, which leaves no NOM view.
        UnitStandIn aes = unit("--model", "E3");
        bind(master, aes, UDPComm.DevType.MODEL_E3, "Unit E3");
        selectCount(count, aes, "8", "EA,1", "14");
        waitFor("the NOM button to go", () -> !showNom.isVisible());

        // E1A switched to ADAT audio at the unit.
        UnitStandIn e1a = unit("--model", "E1A");
        atUnit(e1a, "AA,0");
        bind(master, e1a, UDPComm.DevType.MODEL_E1A, "Unit E1A");
        selectCount(count, e1a, "8", "AM,2", "16");
    }

    private static void selectCount(JButton count, UnitStandIn unit, String before, String command, String after) throws Exception
    {
        waitFor(before + " channels", () -> count.isShowing() && count.getText().equals(before));
        unit.clearReceived();
        click(count);
        assertEquals(command, unit.awaitCommand(command.substring(0, 2), TIMEOUT));
        waitFor(after + " channels", () -> count.getText().equals(after));
    }

    /**
     * Opens the button's menu and clicks the item.
     */
    private static void pick(JButton button, JRadioButtonMenuItem item) throws Exception
    {
        click(button);
        waitFor("the menu", () -> item.isShowing());
        press(item);
        waitFor("the menu to close", () -> !item.isShowing());
    }
}
