package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JButton;
import javax.swing.JRadioButtonMenuItem;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J17: "ADAT", the first item of the E3's clock source menu, is sent like every other source.
 */
class ClockAdatChoiceTest extends ProgramTest
{
    @Test
    void choosingAdatSendsItsHardwareIndex() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        DuganUI ui = ui(startProgram(address(unit)));
        waitFor("the unit", () -> field(ui, "currentDevice") != null);
        SmallMaster master = field(ui, "m_smallMaster");
        JButton clockSource = field(master, "m_clockSource");
        waitFor("the clock source button", () -> clockSource.isShowing());

        click(clockSource);
        JRadioButtonMenuItem adat = ((JRadioButtonMenuItem[]) field(master, "m_clockSrcItems"))[0];
        waitFor("the clock source menu", () -> adat.isShowing());
        assertEquals("ADAT", onEdt(() -> adat.getText()));
        // Clearing the log right before the click keeps commands sent while the menu opened from
        // matching the CS,2 wait.
        unit.clearReceived();
        click(adat);
        assertNotNull(unit.awaitCommand("CS,2", TIMEOUT));
        waitFor("the unit's answer on the button", () -> clockSource.getText().equals("ADAT"));
    }
}
