package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unit.UnitStandIn;

/**
 * J8 to J11: the channel strips of the shown unit. Each job test clicks or types on strip 1 of an
 * E3 stand-in shown by the program, then checks what the unit received and what the strip shows
 * once the unit answers. The rule tests below them cover the mode hold under system mute and
 * override, the weight rounding and slider mapping, the throttle of the weight drag, the modes of
 * an old-format unit (E1) and the bar cycle refused on model E.
 */
class ChannelStripTest extends ProgramTest
{
    private UnitStandIn unit;
    private DuganUI ui;

    @Test
    void stripControlsSendTheirSettingAndShowWhatTheUnitReportsBack() throws Exception
    {
        Channel strip = showStrips();
        AbstractButton manual = field(strip, "m_manualMode"), auto = field(strip, "m_autoMode"), mute = field(strip, "m_muteMode");
        AbstractButton presetManual = field(strip, "m_presetManual"), presetAuto = field(strip, "m_presetAuto"), presetMute = field(strip, "m_presetMute");
        AbstractButton bypass = field(strip, "m_bypass"), override = field(strip, "m_override"), group = field(strip, "m_groupBtn");
        AbstractButton nom = field(strip, "m_nomEnable"), music = field(strip, "m_musicEnable");

        clickAndCheck(manual, "CM,1,0", () -> selected(manual, auto, mute) == 0b100);
        clickAndCheck(mute, "CM,1,2", () -> selected(manual, auto, mute) == 0b001);
        clickAndCheck(auto, "CM,1,1", () -> selected(manual, auto, mute) == 0b010);
        clickAndCheck(override, "CO,1,1", () -> override.isSelected());
        clickAndCheck(presetManual, "CP,1,0", () -> selected(presetManual, presetAuto, presetMute) == 0b100);
        clickAndCheck(presetMute, "CP,1,2", () -> selected(presetManual, presetAuto, presetMute) == 0b001);
        clickAndCheck(presetAuto, "CP,1,1", () -> selected(presetManual, presetAuto, presetMute) == 0b010);
        clickAndCheck(group, "GA,1,2", () -> group.getText().equals("b"));
        clickAndCheck(group, "GA,1,3", () -> group.getText().equals("c"));
        clickAndCheck(group, "GA,1,1", () -> group.getText().equals("a"));
        clickAndCheck(nom, "NE,1,0", () -> !nom.isSelected());
        JLabel weightLabel = field(strip, "m_weightLabel");
        clickAndCheck(music, "MR,1,1", () -> music.isSelected() && weightLabel.getText().equals("thresh"));

        // Bypass blanks the mode, preset and override lights; preset clicks are ignored meanwhile.
        clickAndCheck(bypass, "BP,1,1", () -> bypass.isSelected() && selected(manual, auto, mute, presetManual, presetAuto, presetMute, override) == 0);
        // A configuration read meanwhile leaves the override light dark too.
        UDPComm comm = shown(ui).getUDPComm();
        comm.sendGP();
        waitFor("the configuration read", comm::IsFIFOEmpty);
        assertFalse(onEdt(() -> override.isSelected()), "the override light after a configuration read");
        click(presetMute);
        clickAndCheck(bypass, "BP,1,0", () -> !bypass.isSelected() && selected(manual, auto, mute) == 0b010 && presetAuto.isSelected() && override.isSelected());
        assertTrue(unit.received().stream().noneMatch(command -> command.startsWith("CP")), unit.received().toString());
    }

    @Test
    void channelNameIsSentOnEnterAndOnLeavingTheFieldAndEscapeRestoresIt() throws Exception
    {
        Channel strip = showStrips();
        JTextField name = field(strip, "m_channelName");
        focus(name);
        type(name, "Lectern");
        waitFor("the name in red while typing", () -> name.getForeground().equals(Color.red));
        act(() -> key(name, KeyEvent.VK_ENTER), "CN,1,Lectern", () -> name.getText().equals("Lectern") && !name.getForeground().equals(Color.red));

        // The strip takes the unit's answer to CN on the event thread; typing waits for it.
        waitFor("the answer to CN", () -> "Lectern".equals(field(strip, "channelName")));
        unit.clearReceived();
        type(name, "Podium");
        assertEquals("Lectern", onEdt(() ->
        {
            key(name, KeyEvent.VK_ESCAPE);
            return name.getText();
        }));

        // Leaving the field sends what it holds; the first CN since Escape is this one.
        type(name, "Choir");
        SwingUtilities.invokeLater(() -> ((Component) field(strip, "m_channelWeightEdit")).requestFocusInWindow());
        expect("CN,1,Choir", () -> name.getText().equals("Choir") && !name.getForeground().equals(Color.red));

        // A strip that has no name from a unit yet keeps its own on Enter (it has no focus, so
        // the key goes to its listeners).
        Channel fresh = onEdt(() -> new Channel());
        JTextField freshName = field(fresh, "m_channelName");
        assertEquals("Channel 1", onEdt(() ->
        {
            for (KeyListener listener : freshName.getKeyListeners())
                listener.keyReleased(new KeyEvent(freshName, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            return freshName.getText();
        }));
    }

    @Test
    void weightIsTypedClampedDraggedSlidAndCtrlReleaseResetsIt() throws Exception
    {
        Channel strip = showStrips();
        JTextField edit = field(strip, "m_channelWeightEdit");
        JSlider slider = field(strip, "m_channelWeightSlider");

        type(edit, "-12.3");
        act(() -> key(edit, KeyEvent.VK_ENTER), "CW,1,-12.50", () -> edit.getText().equals("-12.5") && slider.getValue() == 35);
        type(edit, "40");
        act(() -> key(edit, KeyEvent.VK_ENTER), "CW,1,15.00", () -> edit.getText().equals("15.0") && slider.getValue() == 90);
        unit.clearReceived();
        whenIdle(() -> drag(edit, 10));
        expect("CW,1,14.50", () -> edit.getText().equals("14.5") && slider.getValue() == 89);
        // A drag down near the floor stops at -100, as typing does.
        type(edit, "-99.5");
        act(() -> key(edit, KeyEvent.VK_ENTER), "CW,1,-99.50", () -> edit.getText().equals("-99.5"));
        unit.clearReceived();
        whenIdle(() -> drag(edit, 10));
        expect("CW,1,-100.00", () -> edit.getText().equals("-100.0") && slider.getValue() == 0);
        act(() -> slider.setValue(50), "CW,1,-5.00", () -> edit.getText().equals("-5.0"));
        act(() -> slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)), "CW,1,0.00", () -> edit.getText().equals("0.0") && slider.getValue() == 60);
    }

    @Test
    void weightsTheUnitReportsKeepTheWindowAliveWhileTheFieldHoldsASelection() throws Exception
    {
        Channel strip = showStrips();
        JTextField edit = field(strip, "m_channelWeightEdit");
        UDPComm comm = shown(ui).getUDPComm();
        focus(edit);
        onEdt(() -> edit.selectAll());
        // Each answer sets the field's text while the event thread repaints its selection.
        for (int i = 0; i < 200; i++)
            setWeight(comm, i % 2 == 0 ? -1.0 : -2.0);
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!comm.IsFIFOEmpty() && System.currentTimeMillis() < end)
            Thread.sleep(10);
        CountDownLatch alive = new CountDownLatch(1);
        SwingUtilities.invokeLater(alive::countDown);
        assertTrue(alive.await(TIMEOUT, TimeUnit.MILLISECONDS), "the event thread answers");
        waitFor("the last weight", () -> edit.getText().equals("-2.0"));
    }

    @Test
    void metersLedsAndBlinkMuteFollowTheUnitsStatusAndTheTileMirrorsThem() throws Exception
    {
        Channel strip = showStrips();
        JProgressBar gain = field(strip, "m_bargraph"), input = field(strip, "m_inputBar"), output = field(strip, "m_outputBar");
        JLabel led = field(strip, "m_signalLED");
        waitFor("automix gain on strip 1 and its tile", () -> gain.isShowing() && gain.getValue() > 0 && tileBar(0).getValue() > 0);
        waitFor("the clip LED", () -> led.getIcon() == field(strip, "redLEDIcon"));
        waitFor("the signal LED", () -> led.getIcon() == field(strip, "greenLEDIcon"));

        // A double-click on the bar cycles gain, input, output; with the meter select on gain,
        // the bars the strip shows get the unit's peaks all the same.
        doubleClick(gain);
        waitFor("the input bar", () -> input.isShowing() && !gain.isShowing() && input.getValue() > 0);
        doubleClick(input);
        waitFor("the output bar", () -> output.isShowing() && !input.isShowing() && output.getValue() > 0);
        doubleClick(output);
        waitFor("the gain bar", () -> gain.isShowing() && !output.isShowing());

        // The master's meter select switches the strips to the unit's peaks.
        AbstractButton meter = field(field(ui, "m_smallMaster"), "m_meterSelect");
        click(meter);
        waitFor("input peaks", () -> input.isShowing() && input.getValue() > 0);
        click(meter);
        waitFor("output peaks", () -> output.isShowing() && output.getValue() > 0);
        click(meter);
        waitFor("automix gain again", () -> gain.isShowing());

        // The tile mirrors modes and bypass.
        act(() -> ((AbstractButton) field(strip(ui, 1), "m_manualMode")).doClick(), "CM,2,0", () -> tileLabel("chModes", 1).getBackground().equals(Color.yellow));
        act(() -> ((AbstractButton) field(strip(ui, 2), "m_bypass")).doClick(), "BP,3,1", () -> tileLabel("bypasses", 2).getBackground().equals(Color.yellow)
                && tileLabel("chModes", 2).getBackground().equals(Color.darkGray) && tileBar(2).getValue() == 0);

        // System mute of group a: the mode buttons and the tile's dots blink.
        AbstractButton masterMute = field(field(ui, "m_smallMaster"), "m_mute");
        onEdt(() -> masterMute.dispatchEvent(new MouseEvent(masterMute, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals("SM,1", unit.awaitCommand("SM", TIMEOUT));
        AbstractButton manual = field(strip, "m_manualMode"), auto = field(strip, "m_autoMode"), mute = field(strip, "m_muteMode");
        waitFor("the blink's dark phase", () -> selected(manual, auto, mute) == 0 && tileLabel("chModes", 0).getBackground().equals(Color.darkGray));
        waitFor("the blink's mute phase", () -> selected(manual, auto, mute) == 0b001 && tileLabel("chModes", 0).getBackground().equals(Color.red));
    }

    @Test
    void modeChangeIsHeldWhileTheChannelsGroupIsUnderSystemMuteOrOverride() throws Exception
    {
        Channel strip = showStrips();
        UDPComm comm = shown(ui).getUDPComm();
        AbstractButton manual = field(strip, "m_manualMode"), mute = field(strip, "m_muteMode"), nom = field(strip, "m_nomEnable");

        // Group b muted: channel 1, in group a, still changes.
        comm.setSystemMute(2);
        awaitSteady(comm, "systemMute", 2);
        clickAndCheck(manual, "CM,1,0", () -> true);

        unit.clearReceived();
        comm.setSystemMute(1);
        awaitSteady(comm, "systemMute", 1);
        click(mute);
        comm.setSystemMute(0);
        comm.setSystemOverride(1);
        awaitSteady(comm, "systemOverride", 1);
        click(mute);
        // Commands leave in order, so a held mode change never comes before this one.
        click(nom);
        assertEquals("NE,1,0", unit.awaitCommand("NE,1,", TIMEOUT));
        assertTrue(unit.received().stream().noneMatch(command -> command.startsWith("CM")), unit.received().toString());

        comm.setSystemOverride(0);
        awaitSteady(comm, "systemOverride", 0);
        clickAndCheck(mute, "CM,1,2", () -> mute.isSelected() && !manual.isSelected());
    }

    @Test
    void weightsSnapToHalfDecibelsAndTheSliderMapsThemBothWays() throws Exception
    {
        assertEquals(-100.0, Channel.BoundCheckWeight(-150.0));
        assertEquals(15.0, Channel.BoundCheckWeight(20.0));
        assertEquals(3.5, Channel.BoundCheckWeight(3.25));
        assertEquals(3.0, Channel.BoundCheckWeight(3.2));
        assertEquals(-3.5, Channel.BoundCheckWeight(-3.3));
        assertEquals(-3.0, Channel.BoundCheckWeight(-3.2));
        assertEquals(0.0, Channel.BoundCheckWeight(0.2));

        Channel strip = showStrips();
        JTextField edit = field(strip, "m_channelWeightEdit");
        JSlider slider = field(strip, "m_channelWeightSlider");
        // The answer is shown before the skip of the slider's own echo is cleared, so the next
        // move waits for both.
        act(() -> slider.setValue(0), "CW,1,-100.00", () -> edit.getText().equals("-100.0") && !(Boolean) field(strip, "isEditChange"));
        act(() -> slider.setValue(1), "CW,1,-29.50", () -> edit.getText().equals("-29.5") && !(Boolean) field(strip, "isEditChange"));
        act(() -> slider.setValue(90), "CW,1,15.00", () -> edit.getText().equals("15.0"));

        // Weights the unit reports (set here as another controller would) move the slider and
        // are not sent back, not even those at or below -30 dB that the slider shows at 0.
        UDPComm comm = shown(ui).getUDPComm();
        act(() -> setWeight(comm, -12.5), "CW,1,-12.50", () -> edit.getText().equals("-12.5") && slider.getValue() == 35);
        act(() -> setWeight(comm, -40.0), "CW,1,-40.00", () -> edit.getText().equals("-40.0") && slider.getValue() == 0);
        click(field(strip, "m_nomEnable"));
        assertEquals("NE,1,0", unit.awaitCommand("NE,1,", TIMEOUT));
        assertEquals(List.of("CW,1,-40.00"), commands("CW"));
        assertEquals("-40.0", onEdt(() -> edit.getText()));

        // A typed weight the slider already shows at 0 leaves the next slider move its own.
        type(edit, "-50");
        act(() -> key(edit, KeyEvent.VK_ENTER), "CW,1,-50.00", () -> edit.getText().equals("-50.0"));
        unit.clearReceived();
        whenIdle(() -> slider.setValue(20));
        expect("CW,1,-20.00", () -> edit.getText().equals("-20.0"));
    }

    @Test
    void weightDragSendsOneStepPer100MsAndNothingWhileACommandWaits() throws Exception
    {
        Channel strip = showStrips();
        JTextField edit = field(strip, "m_channelWeightEdit");
        AbstractButton nom = field(strip, "m_nomEnable"), music = field(strip, "m_musicEnable");

        // The second move comes once the first one's answer is in, but within 100 ms.
        UDPComm comm = shown(ui).getUDPComm();
        AtomicBoolean answered = new AtomicBoolean();
        unit.clearReceived();
        whenIdle(() ->
        {
            mouse(edit, MouseEvent.MOUSE_PRESSED, 0);
            mouse(edit, MouseEvent.MOUSE_DRAGGED, -4);
            long first = System.currentTimeMillis();
            while (!comm.IsFIFOEmpty() && System.currentTimeMillis() - first < 80)
                Thread.onSpinWait();
            answered.set(comm.IsFIFOEmpty());
            mouse(edit, MouseEvent.MOUSE_DRAGGED, -8);
            mouse(edit, MouseEvent.MOUSE_RELEASED, -8);
        });
        assertTrue(answered.get(), "the first step's answer within 80 ms");
        click(nom);
        assertEquals("NE,1,0", unit.awaitCommand("NE,1,", TIMEOUT));
        assertEquals(List.of("CW,1,0.50"), commands("CW"));
        waitFor("the dragged weight", () -> edit.getText().equals("0.5"));

        // While the unit keeps silent, the music command waits for its answer.
        unit.clearReceived();
        unit.setSilent(true);
        onEdt(() ->
        {
            music.doClick();
            drag(edit, -4);
        });
        assertEquals("MR,1,1", unit.awaitCommand("MR,1,", TIMEOUT));
        unit.setSilent(false);
        click(nom);
        assertEquals("NE,1,1", unit.awaitCommand("NE,1,", TIMEOUT));
        assertEquals(List.of(), commands("CW"));
    }

    @Test
    void modeButtonsAndTheTilesDotFollowAnOldFormatUnit() throws Exception
    {
        // Models E and E1 report no blink mute; their status means none.
        Channel strip = showStrips("--model", "E1");
        AbstractButton manual = field(strip, "m_manualMode"), auto = field(strip, "m_autoMode"), mute = field(strip, "m_muteMode");
        clickAndCheck(manual, "CM 1,0", () -> selected(manual, auto, mute) == 0b100 && tileLabel("chModes", 0).getBackground().equals(Color.yellow));
    }

    @Test
    void barCycleIsRefusedOnModelE() throws Exception
    {
        Channel strip = showStrips("--model", "E");
        JProgressBar gain = field(strip, "m_bargraph");
        waitFor("the E layout without group button", () -> !((Component) field(strip, "m_groupBtn")).isVisible());
        doubleClick(gain);
        assertTrue(onEdt(() -> gain.isShowing() && !((JProgressBar) field(strip, "m_inputBar")).isShowing()));
    }

    /**
     * Starts an E3 stand-in (or one with the given options) and the program, and returns strip 1
     * once it shows the unit's state: NOM lit from the configuration and, on new-format models,
     * the tile's mode dot painted after the first status with blink mute 0.
     */
    private Channel showStrips(String... args) throws Exception
    {
        unit = unit(args);
        ui = ui(startProgram(address(unit)));
        waitFor("the unit to be shown", () -> field(ui, "currentDevice") != null);
        Channel strip = strip(ui, 0);
        AbstractButton nom = field(strip, "m_nomEnable");
        boolean oldFormat = shown(ui).getUDPComm().IsOldCmdSet();
        waitFor("strip 1 to show the unit's state", () -> nom.isSelected() && (oldFormat || tileLabel("chModes", 0).getBackground().equals(Color.green)));
        unit.clearReceived();
        return strip;
    }

    private void clickAndCheck(AbstractButton button, String command, BooleanSupplier shows) throws Exception
    {
        act(button::doClick, command, shows);
    }

    /**
     * The selected states as bits, the first button the highest.
     */
    private static int selected(AbstractButton... buttons)
    {
        int bits = 0;
        for (AbstractButton b : buttons)
            bits = bits << 1 | (b.isSelected() ? 1 : 0);
        return bits;
    }

    private JProgressBar tileBar(int index)
    {
        return ((JProgressBar[]) field(field(ui, "currentDevice"), "channels"))[index];
    }

    private JLabel tileLabel(String widgets, int index)
    {
        return ((JLabel[]) field(field(ui, "currentDevice"), widgets))[index];
    }

    /**
     * Runs the user's action on the event thread, waits for the unit to receive the command and
     * then for the strip to show the answer.
     */
    private void act(Runnable action, String command, BooleanSupplier shows) throws Exception
    {
        unit.clearReceived();
        SwingUtilities.invokeLater(action);
        expect(command, shows);
    }

    private void expect(String command, BooleanSupplier shows) throws Exception
    {
        // The command letters and the channel: "CN,1," is not the configuration's query "CN,1".
        String prefix = command.substring(0, command.indexOf(',', 3) + 1);
        assertEquals(command, unit.awaitCommand(prefix, TIMEOUT));
        waitFor("the strip to show the answer to " + command, shows);
    }

    private static void focus(Component c) throws Exception
    {
        onEdt(() -> c.requestFocusInWindow());
        waitFor("the focus", c::isFocusOwner);
    }

    /**
     * Selects the field's text and types over it, key by key, while no configuration read is
     * under way (its replies set the field's text).
     */
    private void type(JTextField field, String text) throws Exception
    {
        whenIdle(() ->
        {
            field.selectAll();
            for (char c : text.toCharArray())
            {
                int code = KeyEvent.getExtendedKeyCodeForChar(c);
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
            }
        });
    }

    private static void key(Component c, int code)
    {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Runs the user's action on the event thread once the shown unit's command queue is empty:
     * each periodic scan queues a configuration read, and drags made meanwhile are dropped.
     */
    private void whenIdle(Runnable action) throws Exception
    {
        UDPComm comm = shown(ui).getUDPComm();
        waitFor("an empty command queue", () ->
        {
            if (!comm.IsFIFOEmpty())
                return false;
            action.run();
            return true;
        });
    }

    /**
     * Presses the mouse on the component, drags it dy pixels down (up when negative; it stays on
     * the 25-pixel field) and releases it.
     */
    private static void drag(Component c, int... dy)
    {
        mouse(c, MouseEvent.MOUSE_PRESSED, 0);
        for (int d : dy)
            mouse(c, MouseEvent.MOUSE_DRAGGED, d);
        mouse(c, MouseEvent.MOUSE_RELEASED, dy[dy.length - 1]);
    }

    private static void mouse(Component c, int id, int dy)
    {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 20, 12 + dy, 1, false, MouseEvent.BUTTON1));
    }

    private static void doubleClick(Component c) throws Exception
    {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    }

    /**
     * The commands the unit received since the last clear that start with the prefix.
     */
    private List<String> commands(String prefix)
    {
        return unit.received().stream().filter(command -> command.startsWith(prefix)).collect(Collectors.toList());
    }

    private static void setWeight(UDPComm comm, double weight)
    {
        try
        {
            comm.setChannelWeight(0, weight);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Waits until two status reports in a row carry the value, so none sent before the unit took
     * the change can still arrive.
     */
    private static void awaitSteady(UDPComm comm, String property, int value) throws Exception
    {
        AtomicInteger inARow = new AtomicInteger();
        PropertyChangeListener listener = evt -> inARow.set(evt.getNewValue().equals(value) ? inARow.get() + 1 : 0);
        comm.addPropertyChangeListener(property, listener);
        try
        {
            waitFor(property + " " + value, () -> inARow.get() >= 2);
        }
        finally
        {
            comm.removePropertyChangeListener(property, listener);
        }
    }
}
