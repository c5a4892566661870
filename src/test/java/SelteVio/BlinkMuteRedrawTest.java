package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J8, J11: a strip's mode buttons are drawn again when the unit's blink mute returns to 0, after
 * the start (blink mute unknown) and after a system mute blinked them; a tile's dots wait for
 * their modes.
 */
class BlinkMuteRedrawTest extends ProgramTest
{
    @Test
    void modeButtonsShowTheModeOnceBlinkMuteIsZero() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        UDPComm comm = new UDPComm();
        Channel strip = onEdt(() -> new Channel());
        // Bound as DuganUI.ShowDevice binds a unit's first strip.
        comm.setDeviceType(UDPComm.DevType.MODEL_E3);
        comm.setIpAddress(address(unit), null);
        onEdt(() ->
        {
            strip.SetUDPComm(0, comm);
            strip.setDevType(UDPComm.DevType.MODEL_E3);
        });
        new Thread(comm).start();
        comm.GetCurrent();
        try
        {
            JButton auto = field(strip, "m_autoMode");
            JButton mute = field(strip, "m_muteMode");
            waitFor("the automix button lit", () -> auto.isSelected() && !mute.isSelected());

            comm.setSystemMute(1);
            waitFor("the blinking mute", () -> mute.isSelected());
            comm.setSystemMute(0);
            waitFor("the automix button lit again", () -> auto.isSelected() && !mute.isSelected());

            // A tile's first blink mute 0 before its channels' modes leaves their dots as they are.
            Detected tile = onEdt(() -> new Detected());
            onEdt(() ->
            {
                tile.setUDPComm(null, 8);
                ((PropertyChangeListener) field(tile, "UDPBlinkMuteListener")).propertyChange(new PropertyChangeEvent(comm, "blinkMute", -1, 0));
                assertEquals(new Color(0, 255, 0), ((JLabel[]) field(tile, "chModes"))[0].getBackground());
            });
        }
        finally
        {
            comm.exit();
        }
    }
}
