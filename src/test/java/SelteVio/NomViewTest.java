package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J16: the NOM view of the E3 (show and close, the group settings typed or dragged, the bargraph
 * type, the speech and music LEDs), with the value clamps and the drag rule it rests on.
 */
class NomViewTest extends MasterTest
{
    @Test
    void nomViewEditsTheGroupSettingsCyclesItsBarsAndCloses() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        SmallMaster master = openNomView(unit);
        // The group letter becomes the first command field: A is 1, B is 2, C is 3, e.g. limit B
        // sends NL,2.
        JTextField limitB = field(master, "m_nomGainLimitBTF");
        JTextField thresholdC = field(master, "m_musicThresholdCTF");
        JTextField depthA = field(master, "m_autoMixDepthATF");

        unit.clearReceived();
        type(limitB, "12", KeyEvent.VK_ENTER);
        // Called with a prefix, awaitCommand returns the whole received command, which is compared
        // in full.
        assertEquals("NL,2,12.00", unit.awaitCommand("NL", TIMEOUT));
        type(thresholdC, "-30", 0);
        // Leaving the field sends the threshold just as Enter would.
        focus(depthA);
        assertEquals("MT,3,-30.00", unit.awaitCommand("MT", TIMEOUT));
        type(depthA, "-5", KeyEvent.VK_ESCAPE);
        // -20.0 is the depth the unit reported when the view opened.
        waitFor("Escape to restore the depth", () -> depthA.getText().equals("-20.0"));
        // The queue is drained first, since a drag sends only when nothing is left to send.
        idle(master);
        // dx 2, dy -10: the vertical axis dominates and points up, so the depth rises one 0.5
        // step, -20.0 to -19.5.
        drag(depthA, 2, -10);
        // The first depth the unit gets is the dragged one: Escape sent nothing.
        assertEquals("AD,1,-19.50", unit.awaitCommand("AD", TIMEOUT));
        waitFor("the values the unit took", () -> limitB.getText().equals("12.0") && thresholdC.getText().equals("-30.0")
                && depthA.getText().equals("-19.5"));

        JButton type = field(master, "m_bargraphType");
        JLabel scale = field(master, "m_barBLabel_1");
        // Each click moves to the next bargraph type; the scale's label reads -6, -6 and then -3.
        for (String[] next : new String[][] {{"speech reference level", "-6"}, {"music reference level", "-6"}, {"NOM gain limiting", "-3"}})
        {
            click(type);
            waitFor("the " + next[0], () -> type.getText().equals(next[0]) && scale.getText().equals(next[1]));
        }

        // Group a has every channel, b and c none; the music reference comes and goes.
        Icon off = field(master, "offLEDIcon");
        // The music LED has to be seen green and then off, so both waits must pass in turn.
        Icon green = field(master, "greenLEDIcon");
        JLabel speechA = field(master, "m_speechLEDA");
        JLabel speechB = field(master, "m_speechLEDB");
        JLabel musicA = field(master, "m_musicLEDA");
        waitFor("group a's speech LED", () -> speechA.getIcon() != off && speechA.getIcon() != null && speechB.getIcon() == off);
        waitFor("the music LED on", () -> musicA.getIcon() == green);
        waitFor("the music LED off", () -> musicA.getIcon() == off);

        JButton show = field(master, "m_showNOM");
        click(field(master, "m_close"));
        // Closing hides the NOM view and shows the m_showNOM button again.
        waitFor("the NOM view to close", () -> !((ImagePanel) field(master, "m_nomView")).isVisible() && show.isShowing());
    }

    @Test
    void typedValuesAreClampedAndDragsKeepTheTypedRange() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        SmallMaster master = openNomView(unit);
        // Each row holds the field, the typed text, the command expected and the text shown after;
        // the clamps are 1..32 for the gain limit, -60..0 for the depth and -100..15 for the
        // threshold.
        String[][] typed = {{"m_nomGainLimitCTF", "0.5", "NL,3,1.00", "1.0"}, {"m_nomGainLimitCTF", "40", "NL,3,32.00", "32.0"},
                {"m_autoMixDepthBTF", "5", "AD,2,0.00", "0.0"}, {"m_autoMixDepthBTF", "-75", "AD,2,-60.00", "-60.0"},
                {"m_musicThresholdATF", "20", "MT,1,15.00", "15.0"}, {"m_musicThresholdATF", "-120", "MT,1,-100.00", "-100.0"}};
        for (String[] t : typed)
        {
            JTextField field = field(master, t[0]);
            unit.clearReceived();
            type(field, t[1], KeyEvent.VK_ENTER);
            // The first two characters (NL, AD or MT) are the prefix awaited.
            assertEquals(t[2], unit.awaitCommand(t[2].substring(0, 2), TIMEOUT), t[0] + " " + t[1]);
            waitFor(t[0] + " " + t[3], () -> field.getText().equals(t[3]));
        }

        // At the floor of its typed range, a drag down keeps the threshold, a drag up steps it.
        JTextField thresholdA = field(master, "m_musicThresholdATF");
        unit.clearReceived();
        idle(master);
        // The threshold stands at -100 after the last typed row; the log was cleared before, so
        // the MT awaited below must be the upward step, -100 + 0.5 = -99.5.
        drag(thresholdA, 0, 10);
        idle(master);
        drag(thresholdA, 0, -10);
        assertEquals("MT,1,-99.50", unit.awaitCommand("MT", TIMEOUT));
        waitFor("the dragged threshold", () -> thresholdA.getText().equals("-99.5"));
    }

    @Test
    void dragStepsAlongTheDominantAxisAndStaysInRange()
    {
        Point start = new Point(10, 10);
        // Mostly right or up raises, mostly left or down lowers.
        assertEquals(5.5, SmallMaster.DoDrag(start, new Point(14, 7), 5, 0.5, 0, 10));
        // Arguments are start, end, value, step, min, max. (6,13) gives dx -4 and dy 3, so the
        // horizontal axis wins and points left: 5 - 0.5 = 4.5.
        assertEquals(4.5, SmallMaster.DoDrag(start, new Point(6, 13), 5, 0.5, 0, 10));
        assertEquals(5.5, SmallMaster.DoDrag(start, new Point(12, 4), 5, 0.5, 0, 10));
        assertEquals(4.5, SmallMaster.DoDrag(start, new Point(8, 16), 5, 0.5, 0, 10));
        // A tie counts as vertical.
        assertEquals(5.5, SmallMaster.DoDrag(start, new Point(7, 7), 5, 0.5, 0, 10));
        // dx 3 and dy 3 tie, so the vertical move down decides and lowers to 4.5, although the
        // move right alone would raise.
        assertEquals(4.5, SmallMaster.DoDrag(start, new Point(13, 13), 5, 0.5, 0, 10));
        // With no movement the value stays at 5.0.
        assertEquals(5.0, SmallMaster.DoDrag(start, start, 5, 0.5, 0, 10));
        // A step past either end stops at it.
        assertEquals(10.0, SmallMaster.DoDrag(start, new Point(20, 10), 9.8, 0.5, 0, 10));
        // 0.2 - 0.5 would be -0.3 and stops at the minimum 0; likewise 9.8 + 0.5 stops at the
        // maximum 10.
        assertEquals(0.0, SmallMaster.DoDrag(start, new Point(10, 20), 0.2, 0.5, 0, 10));
    }

    private SmallMaster openNomView(UnitStandIn unit) throws Exception
    {
        SmallMaster master = panel();
        bind(master, unit, UDPComm.DevType.MODEL_E3, "Unit E3");
        JButton show = field(master, "m_showNOM");
        click(show);
        waitFor("the NOM view with the unit's values", () -> ((ImagePanel) field(master, "m_nomView")).isShowing() && !show.isVisible()
                && ((JTextField) field(master, "m_nomGainLimitBTF")).getText().equals("10.0")
                && ((JTextField) field(master, "m_musicThresholdCTF")).getText().equals("-40.0")
                && ((JTextField) field(master, "m_autoMixDepthATF")).getText().equals("-20.0"));
        return master;
    }
}
