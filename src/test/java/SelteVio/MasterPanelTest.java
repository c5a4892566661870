package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J12: the master panel's unit name edit, online LED, firmware text and the layout of each model;
 * J15: factory default after confirmation; J20: the read-only switches.
 */
class MasterPanelTest extends MasterTest
{
    /**
     * Every control whose visibility depends on the model; layout requires each one to be visible
     * exactly when it is in the shown list, so a control left out here is never checked.
     */
    private static final List<String> MODEL_CONTROLS = List.of("m_audioSelect", "m_headroom", "m_meterSelect", "m_linkGroupView",
            "m_showNOM", "m_showMixer", "m_clockPanel", "m_cardMode", "m_nChannelSel");

    @Test
    void unitNameIsSentOnEnterOrOnLeavingTheFieldAndEscapeRestoresIt() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--name", "Stage");
        SmallMaster master = panel();
        bind(master, unit, UDPComm.DevType.MODEL_E3, "Stage");
        JTextField name = field(master, "m_unitName");

        // Cleared so assertSentInOrder sees only the commands of this edit.
        unit.clearReceived();
        type(name, "Foyer", KeyEvent.VK_ENTER);
        assertSentInOrder(unit, "NA,Foyer", "SS");
        waitFor("the panel to take the unit's answer", () -> field(master, "unitName").equals("Foyer"));
        // Typed, not yet sent: red until Escape brings back the name the unit has.
        type(name, "Lobby", 0);
        // Red marks text that was typed but not yet sent; the field still holds Foyer at the unit.
        assertEquals(Color.red, onEdt(() -> name.getForeground()));
        type(name, "Lobby", KeyEvent.VK_ESCAPE);
        waitFor("the name to be restored", () -> name.getText().equals("Foyer"));

        unit.clearReceived();
        type(name, "Hall", 0);
        // Moving the focus away sends the typed name just as Enter does.
        focus(field(master, "m_showNOM"));
        assertSentInOrder(unit, "NA,Hall", "SS");
        // Had Escape sent the discarded text, an NA,Lobby would sit in the log before NA,Hall.
        assertTrue(unit.received().stream().noneMatch(c -> c.startsWith("NA,Lobby")), "Escape sent nothing");
        waitFor("the name the unit took", () -> name.getText().equals("Hall") && !name.getForeground().equals(Color.red));
    }

    @Test
    void firmwareTextAndOnlineLedFollowTheUnit() throws Exception
    {
        UnitStandIn unit = unit("--model", "E2");
        SmallMaster master = panel();
        bind(master, unit, UDPComm.DevType.MODEL_E2, "Unit E2");
        JLabel firmware = field(master, "m_firmware");
        JLabel online = field(master, "m_online");
        Icon green = field(master, "greenLEDIcon");
        Icon off = field(master, "offLEDIcon");
        waitFor("the unit's firmware", () -> firmware.getText().equals("Firmware: 1.0") && online.getIcon() == green);

        unit.setSilent(true);
        // Waits one and a half times TIMEOUT, because the LED goes off only some time after the
        // silenced unit stops answering.
        waitFor("the LED to go off", 3 * TIMEOUT / 2, () -> online.getIcon() == off);
        // Cleared before the unit speaks again, so the SC awaited next comes from the reconnect
        // and not from earlier traffic.
        unit.clearReceived();
        unit.setSilent(false);
        // Back online, the panel asks for the model again.
        assertNotNull(unit.awaitCommand("SC", TIMEOUT));
        waitFor("the LED to light again", () -> online.getIcon() == green);
    }

    @Test
    void eachModelShowsItsNameControlsAndHeight() throws Exception
    {
        // Reusing one panel means each layout must also hide the controls the previous model
        // showed, e.g. m_clockPanel after the E3.
        SmallMaster master = panel();
        // One panel bound to one unit after the other, as when the user switches units.
        layout(master, "E3", "Model E-3", 602, "m_audioSelect", "m_meterSelect", "m_linkGroupView", "m_showNOM", "m_showMixer",
                "m_clockPanel", "m_nChannelSel");
        layout(master, "E", "Model E", 582, "m_headroom");
        layout(master, "MY", "Dugan-MY16", 582, "m_audioSelect", "m_headroom", "m_meterSelect", "m_linkGroupView", "m_cardMode");
        layout(master, "E1", "Model E-1", 582, "m_audioSelect", "m_headroom");
        layout(master, "E2", "Model E-2", 602, "m_audioSelect", "m_headroom", "m_meterSelect", "m_linkGroupView", "m_showMixer");
        layout(master, "VN", "Dugan-VN16", 582, "m_meterSelect", "m_linkGroupView");
        layout(master, "E1A", "Model E-1A", 582, "m_audioSelect", "m_headroom", "m_meterSelect", "m_linkGroupView");
    }

    private void layout(SmallMaster master, String model, String name, int height, String... shown) throws Exception
    {
        UnitStandIn unit = unit("--model", model);
        bind(master, unit, UDPComm.DevType.valueOf("MODEL_" + model), "Unit " + model);
        JLabel modelName = field(master, "m_modelName");
        Container bottom = field(master, "m_bottomControls");
        // Polled, because the layout changes only once the unit's answers arrive.
        waitFor("the layout of model " + model, () ->
        {
            for (String control : MODEL_CONTROLS)
                if (((Component) field(master, control)).isVisible() != Set.of(shown).contains(control))
                    return false;
            return true;
        });
        onEdt(() ->
        {
            assertEquals(name, modelName.getText(), model);
            assertEquals(height, master.getHeight(), model);
            // The two heights map to two positions: 602 (E3, E2) puts the bottom controls at y
            // 380, 582 (every other model) at 336.
            assertEquals(height == 602 ? 380 : 336, bottom.getY(), model);
        });
    }

    @Test
    void factoryDefaultResetsTheUnitOnlyAfterYes() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--name", "Stage");
        SmallMaster master = panel();
        bind(master, unit, UDPComm.DevType.MODEL_E3, "Stage");
        JTextField name = field(master, "m_unitName");
        // A setting the reset takes back.
        type(name, "Foyer", KeyEvent.VK_ENTER);
        // Waiting for SS makes the rename to Foyer finish first, so the name going back to Stage
        // later can only come from the reset.
        assertNotNull(unit.awaitCommand("SS", TIMEOUT));
        JButton reset = field(master, "m_factoryDefault");

        click(reset);
        JOptionPane pane = awaitDialog();
        assertEquals("Proceed to reset unit to factory defaults?", message(pane));
        // No must close the question without resetting anything.
        answer(pane, null, "No");
        click(reset);
        // The second question shows once the first answer is through.
        pane = awaitDialog();
        // The panel's queue is drained before checking, so an FP queued by the No answer would
        // already be in the log.
        idle(master);
        assertTrue(unit.received().stream().noneMatch(c -> c.equals("FP")), "No sent nothing");
        answer(pane, null, "Yes");

        assertNotNull(unit.awaitCommand("FP", TIMEOUT));
        waitFor("the unit's default name", () -> name.getText().equals("Stage"));
    }

    @Test
    void readOnlySwitchesAskTheUserToChangeThemAtTheUnit() throws Exception
    {
        UnitStandIn unit = unit("--model", "MY", "--channels", "16");
        // Started through the whole program rather than panel(), so the switches show what the
        // running program read from a 16-channel MY.
        SmallMaster master = master(show(unit));
        Icon up = field(master, "switchUpIcon");
        String atBack = "Please change the setting at the back of the unit.";
        // The switches show what the unit reports: master, headroom and link on, card mode off.
        for (String[] click : new String[][] {{"m_master", atBack}, {"m_headroom", atBack}, {"m_audioSelect", atBack},
                {"m_cardMode", "Please change the setting on the card."}})
        {
            // Each pair is a switch's field name and the message clicking it must show; after OK
            // the icon must still be up.
            JLabel widget = field(master, click[0]);
            waitFor(click[0] + " as the unit reports it", () -> widget.isShowing() && widget.getIcon() == up);
            press(widget);
            JOptionPane pane = awaitDialog();
            assertEquals(click[1], message(pane), click[0]);
            answer(pane, null, "OK");
            assertSame(up, onEdt(() -> widget.getIcon()), click[0]);
        }
        // AA is the prefix checked here; its absence means no click changed a switch at the unit.
        assertTrue(unit.received().stream().noneMatch(c -> c.startsWith("AA")), "nothing was switched at the unit");
    }

    /**
     * Awaits both commands, then requires the first index of first to be below the last index of
     * second; for [NA,Foyer, SS] that is 0 < 1, and an SS that comes only before the NA fails.
     */
    private static void assertSentInOrder(UnitStandIn unit, String first, String second) throws Exception
    {
        assertNotNull(unit.awaitCommand(first, TIMEOUT), first);
        assertNotNull(unit.awaitCommand(second, TIMEOUT), second);
        List<String> received = unit.received();
        assertTrue(received.indexOf(first) < received.lastIndexOf(second), received.toString());
    }
}
