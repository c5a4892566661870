package SelteVio;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;

import unit.UnitStandIn;

/**
 * Helpers of the master panel tests (J12-J20): the master panel of a started program, or one bound
 * to a unit the way DuganUI.ShowDevice binds it, and the mouse and key input a user gives it.
 */
abstract class MasterTest extends ProgramTest
{
    private final List<UDPComm> comms = new ArrayList<>();

    @AfterEach
    void stopComms()
    {
        for (UDPComm comm : comms)
            comm.exit();
    }

    /**
     * Starts the program aimed at the unit and returns it once the master panel shows the unit's
     * System ID, which only a panel bound to the unit learns.
     */
    DuganUI show(UnitStandIn unit) throws Exception
    {
        DuganUI ui = ui(startProgram(address(unit)));
        JButton systemId = field(master(ui), "m_linkGroupBT");
        waitFor("the unit in the master panel", () -> master(ui).isShowing() && systemId.getText().matches("\\d+"));
        return ui;
    }

    static SmallMaster master(DuganUI ui)
    {
        return field(ui, "m_smallMaster");
    }

    /**
     * A master panel in a window of its own, the size DuganUI gives it.
     */
    static SmallMaster panel() throws Exception
    {
        return onEdt(() ->
        {
            JFrame frame = new JFrame();
            frame.setLayout(null);
            SmallMaster master = new SmallMaster();
            frame.add(master);
            master.setBounds(0, 0, 173, 602);
            frame.setSize(200, 660);
            frame.setVisible(true);
            return master;
        });
    }

    /**
     * Binds the panel to a UDPComm talking to the unit as DuganUI.ShowDevice does, and waits until
     * the unit has been read. The panel is bound before the UDPComm runs, so it hears every answer.
     */
    void bind(SmallMaster master, UnitStandIn unit, UDPComm.DevType type, String name) throws Exception
    {
        unit.clearReceived();
        UDPComm comm = new UDPComm();
        comms.add(comm);
        comm.setDeviceType(type);
        comm.setIpAddress(address(unit), null);
        onEdt(() ->
        {
            master.setUDPComm(comm, type);
            master.setUnitName(name);
        });
        new Thread(comm).start();
        comm.GetCurrent();
        assertNotNull(unit.awaitCommand("SU", TIMEOUT), "the status subscription");
    }

    /**
     * Sends a command to the unit from elsewhere, as a setting changed at the unit itself.
     */
    void atUnit(UnitStandIn unit, String command) throws Exception
    {
        byte[] data = (command + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        try (DatagramSocket socket = new DatagramSocket())
        {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address(unit)), 9776));
        }
        assertNotNull(unit.awaitCommand(command, TIMEOUT), command);
    }

    /**
     * Waits until the panel's unit has nothing left to send, as a drag only sends then.
     */
    static void idle(SmallMaster master) throws Exception
    {
        waitFor("the queued commands to go out", () -> ((UDPComm) field(master, "m_udpComm")).IsFIFOEmpty());
    }

    /**
     * A left click as the mouse gives it (press, release, click), posted to the event queue so a
     * dialog it opens stays open.
     */
    static void press(Component target)
    {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        long now = System.currentTimeMillis();
        queue.postEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        queue.postEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        queue.postEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * A drag on the field: the button pressed, then moved by dx, dy, then released.
     */
    static void drag(JTextField field, int dx, int dy) throws Exception
    {
        onEdt(() ->
        {
            long now = System.currentTimeMillis();
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 20, 12, 1, false, MouseEvent.BUTTON1));
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK, 20 + dx, 12 + dy, 1, false, MouseEvent.BUTTON1));
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, now, 0, 20 + dx, 12 + dy, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Moves the keyboard focus to the component, as a click or Tab does.
     */
    static void focus(Component target) throws Exception
    {
        onEdt(() -> target.requestFocusInWindow());
        waitFor("the focus", () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == target);
    }

    /**
     * Types over the field's text as a user does, one key at a time, then presses the given key
     * (Enter, Escape), or none when it is 0. An answer of the unit may replace the text before the
     * first key marks the field as edited; the user then selects and types again.
     */
    static void type(JTextField field, String text, int key) throws Exception
    {
        focus(field);
        for (int attempt = 0; attempt < 3 && !onEdt(() -> field.getText()).equals(text); attempt++)
        {
            onEdt(() -> field.selectAll());
            for (char ch : text.toCharArray())
                key(field, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
        }
        if (key != 0)
            key(field, key, key == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED);
    }

    private static void key(JTextField field, int code, char ch) throws Exception
    {
        onEdt(() ->
        {
            long now = System.currentTimeMillis();
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, ch));
            if (ch != KeyEvent.CHAR_UNDEFINED && ch != '\n')
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, ch));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, ch));
        });
    }
}
