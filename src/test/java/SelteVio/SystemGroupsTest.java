package SelteVio;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J13: system mute, override and preset of the three groups, their blinking, their layout by
 * group counts and their way to linked units through the link group; J14: the meter select.
 */
class SystemGroupsTest extends MasterTest
{
    @Test
    void muteOverrideAndPresetOfEachGroupGoThroughTheLinkGroupAndShow() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        DuganUI ui = show(unit);
        SmallMaster master = master(ui);
        // Channels 2 and 3 to groups b and c, so each group has its buttons.
        group(ui, 1, "b");
        group(ui, 2, "c");
        String link = "<- [link " + System.getProperty("test.network") + onEdt(() -> ((JButton) field(master, "m_linkGroupBT")).getText()) + "] ";
        JButton muteA = field(master, "m_mute");
        JButton muteB = field(master, "m_mute1");
        JButton muteC = field(master, "m_mute2");
        JButton overrideC = field(master, "m_override2");
        JButton presetA = field(master, "m_preset");
        AtomicBoolean presetLit = new AtomicBoolean();
        // compareAndSet(false, ...) latches true on the first SELECTED event and never resets, so
        // a preset that lights and goes out between two polls is still seen.
        presetA.addItemListener(e -> presetLit.compareAndSet(false, e.getStateChange() == ItemEvent.SELECTED));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Each byte goes to the real console and into the buffer; the lock on the buffer keeps
        // printing threads and awaitPrinted from reading it half-written.
        System.setOut(new PrintStream(new OutputStream()
        {
            @Override
            public void write(int b)
            {
                out.write(b);
                synchronized (printed)
                {
                    printed.write(b);
                }
            }
        }, true));
        try
        {
            press(muteB);
            // The group is sent as a bit: a is 1, b is 2, c is 4, as the SM,2, SO,4 and SP,1 below
            // expect; 0 clears it.
            awaitPrinted(printed, link + "SM,2");
            // The mute state shows in the pressed icon; the selected flag is taken by the
            // blinking.
            waitFor("group b muted", () -> muteB.getPressedIcon() == field(master, "muteOnDownIcon"));
            // Only group b's mute blinks.
            for (boolean lit : new boolean[] {true, false, true})
                waitFor("mute b blinking", () -> muteB.isSelected() == lit && !muteA.isSelected() && !muteC.isSelected());
            press(muteB);
            awaitPrinted(printed, link + "SM,0");
            waitFor("group b unmuted", () -> muteB.getPressedIcon() == field(master, "muteOffDownIcon") && !muteB.isSelected());

            press(overrideC);
            awaitPrinted(printed, link + "SO,4");
            waitFor("group c overridden", () -> overrideC.getPressedIcon() == field(master, "overrideOnDownIcon"));
            for (boolean lit : new boolean[] {true, false, true})
                waitFor("override c blinking", () -> overrideC.isSelected() == lit);
            press(overrideC);
            awaitPrinted(printed, link + "SO,0");
            waitFor("group c back", () -> overrideC.getPressedIcon() == field(master, "overrideOffDownIcon") && !overrideC.isSelected());

            press(presetA);
            awaitPrinted(printed, link + "SP,1");
            // The preset goes out as 1 and then 0, so it lights only briefly, which the latch at
            // presetLit catches.
            awaitPrinted(printed, link + "SP,0");
            waitFor("group a's preset to light and go out", () -> presetLit.get() && !presetA.isSelected());
        }
        finally
        {
            // Restored even when a wait fails, so later tests print to the real console.
            System.setOut(out);
        }
    }

    @Test
    void groupButtonsShowAndMoveWithTheGroupCounts() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3");
        DuganUI ui = show(unit);
        SmallMaster master = master(ui);
        // x of the buttons of groups a, b and c; -1 for hidden.
        columns(master, 14, -1, -1);
        group(ui, 1, "b");
        columns(master, 14, 76, -1);
        group(ui, 2, "c");
        // With all three groups in use, the columns close up: 7, 62 and 117.
        columns(master, 7, 62, 117);
        // Every channel but strip 2 goes to b, leaving a empty (hidden) and c holding one channel.
        for (int strip : new int[] {0, 3, 4, 5, 6, 7})
            group(ui, strip, "b");
        columns(master, -1, 48, 110);
        // Strip 2 also goes to b, so b is the only group left and returns to x 62.
        group(ui, 2, "b");
        columns(master, -1, 62, -1);
    }

    @Test
    void meterSelectSwitchesEveryStripToTheChosenPeaks() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--channels", "16");
        DuganUI ui = show(unit);
        JButton meter = field(master(ui), "m_meterSelect");

        // Each click advances the mode: input, then output, then gain.
        click(meter);
        meters(ui, meter, "input", "jInputPeak", "m_inputBar");
        click(meter);
        meters(ui, meter, "output", "jOutputPeak", "m_outputBar");
        click(meter);
        waitFor("the gain meters", () ->
        {
            for (int i = 0; i < 16; i++)
                if (!((JPanel) field(strip(ui, i), "jAutoMixGain")).isVisible() || ((JPanel) field(strip(ui, i), "jOutputPeak")).isVisible())
                    return false;
            return meter.getText().equals("gain");
        });
    }

    @Test
    void meterSelectCarriesToTheNextUnitShown() throws Exception
    {
        UnitStandIn e3 = unit("--model", "E3");
        UnitStandIn vn = unit("--model", "VN", "--channels", "16");
        // Saving the VN's address as the manually added one gives it a tile beside the E3's.
        Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO).put(DuganUI.prefName, address(vn));
        DuganUI ui = show(e3);
        Detected e3Tile = UnitListTest.awaitTile(ui, address(e3)), vnTile = UnitListTest.awaitTile(ui, address(vn));
        press(field(e3Tile, "ch1to8"));
        waitFor("the E3 shown", () -> field(ui, "currentDevice") == e3Tile);
        JButton meter = field(master(ui), "m_meterSelect");
        click(meter);
        waitFor("the input meters", () -> meter.getText().equals("input") && ((JPanel) field(strip(ui, 0), "jInputPeak")).isVisible());

        // Strips bound later show input too: 9 to 14 when the E3 goes to 14 channels (AES), then
        // the VN's 15 and 16.
        click(field(master(ui), "m_nChannelSel"));
        waitFor("strip 14 on input", () -> strip(ui, 13).isVisible() && ((JPanel) field(strip(ui, 13), "jInputPeak")).isVisible());
        press(field(vnTile, "ch1to8"));
        meters(ui, meter, "input", "jInputPeak", "m_inputBar");
    }

    /**
     * Waits until every strip shows the panel of the chosen meter and its bar has shown a peak of
     * the unit.
     */
    private static void meters(DuganUI ui, JButton meter, String mode, String panel, String bar) throws Exception
    {
        // Meter values move up and down, so each strip's peak is latched once its bar has been
        // above 0.
        boolean[] peaked = new boolean[16];
        waitFor("the " + mode + " meters", () ->
        {
            // The button's text must also name the mode, not only the panels.
            boolean all = meter.getText().equals(mode);
            for (int i = 0; i < 16; i++)
            {
                Channel strip = strip(ui, i);
                peaked[i] |= ((JProgressBar) field(strip, bar)).getValue() > 0;
                all &= peaked[i] && ((JPanel) field(strip, panel)).isVisible() && !((JPanel) field(strip, "jAutoMixGain")).isVisible();
            }
            return all;
        });
    }

    /**
     * Clicks the strip's group button until the unit has put the channel in the group.
     */
    private static void group(DuganUI ui, int strip, String group) throws Exception
    {
        JButton button = field(strip(ui, strip), "m_groupBtn");
        // Each click moves the channel on by one group, so the loop repeats until the wanted group
        // is shown.
        while (!onEdt(() -> button.getText()).equals(group))
        {
            String before = onEdt(() -> button.getText());
            click(button);
            // Waiting for the text to change before the next click keeps a click from being judged
            // on the old group.
            waitFor("strip " + (strip + 1) + " to leave group " + before, () -> !button.getText().equals(before));
        }
    }

    private static void columns(SmallMaster master, int... x) throws Exception
    {
        // Each group's column holds its override, preset and mute buttons and its label, all
        // placed at the same x.
        String[][] column = {{"m_override", "m_preset", "m_mute", "m_grp1Label"}, {"m_override1", "m_preset1", "m_mute1", "m_grp2Label"},
                {"m_override2", "m_preset2", "m_mute2", "m_grp3Label"}};
        waitFor("the group buttons at " + Arrays.toString(x), () ->
        {
            for (int g = 0; g < 3; g++)
                for (String name : column[g])
                {
                    Component c = field(master, name);
                    // A column fails when its visibility disagrees with x being at least 0, or
                    // when it is shown at another x.
                    if (c.isVisible() != (x[g] >= 0) || (x[g] >= 0 && c.getX() != x[g]))
                        return false;
                }
            return true;
        });
    }

    private static void awaitPrinted(ByteArrayOutputStream printed, String text) throws Exception
    {
        waitFor("the unit to print " + text, () ->
        {
            // Locks the same buffer the tee writes under, so toString never sees a write in
            // progress.
            synchronized (printed)
            {
                return printed.toString().contains(text);
            }
        });
    }
}
