package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The scan-reply rules the unit list rests on (DuganUI.ProcessPacket and IsReachable), met the
 * way the program meets them: its scans go to fake units, plain sockets on loopback addresses,
 * and crafted replies come back.
 */
class ScanReplyTest extends UnitListTest
{
    /** No address of this machine is in a subnet with this netmask. */
    private static final String NO_MATCH = "255.255.255.255";

    private final List<FakeUnit> fakes = new ArrayList<>();
    private DuganUI ui;

    @AfterEach
    void closeFakes()
    {
        for (FakeUnit fake : fakes)
            fake.socket.close();
    }

    @Test
    void theRepliesOfEveryModelShortAndLong() throws Exception
    {
        SocketAddress program = startAndAwaitScan();
        String gateway = System.getProperty("test.network") + "254";
        // Model id and the fields after it; the netmask keeps the units unreachable, so the
        // program asks no more of them.
        Map<String, String> replies = new LinkedHashMap<>();
        replies.put("E 8", "1,m1,%s,1.0,MAC-1,1," + NO_MATCH + "," + gateway);
        replies.put("E1 8", "4,m4,%s,1.0,MAC-4,0," + NO_MATCH + "," + gateway);
        replies.put("MY 16", "5,m5,%s,1.0,1.0,1,MAC-5,MY," + NO_MATCH + "," + gateway + ",1");
        replies.put("MY 8", "5,m5c,%s,1.0,1.0,1,MAC-5c,MY," + NO_MATCH + "," + gateway + ",0,8");
        replies.put("E1A 8", "6,m6,%s,1.0,1.0,1,MAC-6,E1A," + NO_MATCH + "," + gateway + ",0");
        replies.put("E1A 16", "6,m6c,%s,1.0,1.0,1,MAC-6c,E1A," + NO_MATCH + "," + gateway + ",0,16");
        replies.put("E2 8", "7,m7,%s,1.0,1.0,1,MAC-7,E2," + NO_MATCH + "," + gateway + ",0,16");
        replies.put("E3 8", "8,m8,%s,1.0,1.0,1,MAC-8,E3," + NO_MATCH + "," + gateway + ",0,16");
        replies.put("VN 16", "9,m9,%s,1.0,1.0,1,MAC-9,VN," + NO_MATCH + "," + gateway + ",0");
        replies.put("VN 8", "9,m9c,%s,1.0,1.0,1,MAC-9c,VN," + NO_MATCH + "," + gateway + ",0,8");
        Map<String, String> byAddress = new LinkedHashMap<>();
        for (Map.Entry<String, String> reply : replies.entrySet())
        {
            FakeUnit fake = new FakeUnit();
            fake.send(String.format(reply.getValue(), fake.address), program);
            byAddress.put(fake.address, reply.getKey());
        }

        waitFor("every reply listed", () -> devices(ui).size() == replies.size());
        onEdt(() ->
        {
            for (Detected unit : devices(ui))
            {
                String expected = byAddress.get(unit.getIP());
                String[] reply = String.format(replies.get(expected), unit.getIP()).split(",");
                boolean isShort = reply.length == 8;
                assertEquals(expected, unit.getUDPComm().getDeviceType().name().substring(6) + " " + unit.getNChannels());
                assertEquals(reply[1], unit.getUnitName(), expected);
                assertEquals(reply[isShort ? 4 : 6], unit.getMAC(), expected);
                assertEquals(NO_MATCH, unit.getNetmask(), expected);
                assertEquals(gateway, unit.getGateway(), expected);
                assertEquals(reply[isShort ? 5 : 10].equals("1"), unit.getDHCP(), expected);
                assertFalse(unit.getReachable(), expected);
            }
        });
    }

    @Test
    void repliesThatAreRejected() throws Exception
    {
        SocketAddress program = startAndAwaitScan();
        List<String> rejected = List.of(
                "2,Unknown id,%s,1.0,MAC-2,0,0.0.0.0,0.0.0.0",
                "1,Seven fields,%s,1.0,MAC-1,0,0.0.0.0",
                "7,Ten fields,%s,1.0,1.0,1,MAC-7,E2,0.0.0.0,0.0.0.0",
                "5,Seventeen channels,%s,1.0,1.0,1,MAC-5,MY,0.0.0.0,0.0.0.0,0,17",
                "8,Error room,%s,1.0,1.0,1,MAC-8,E3,0.0.0.0,0.0.0.0,0");
        for (String reply : rejected)
        {
            FakeUnit fake = new FakeUnit();
            fake.send(String.format(reply, fake.address), program);
        }
        // The replies are read in turn: once this one is listed, the others have been read.
        FakeUnit last = new FakeUnit();
        last.send("7,Last,%s,1.0,1.0,1,MAC-L,E2,0.0.0.0,0.0.0.0,0".formatted(last.address), program);

        awaitTile(ui, last.address);
        assertEquals(List.of(last.address), onEdt(() -> addresses(devices(ui))));
    }

    @Test
    void aReplyIsReachableWhenItsNetmaskMatchesOrItAnswersADirectedScan() throws Exception
    {
        SocketAddress program = startAndAwaitScan();
        FakeUnit elsewhere = new FakeUnit();
        elsewhere.send("8,Aaa,%s,1.0,1.0,1,MAC-A,E3,%s,0.0.0.0,0".formatted(elsewhere.address, NO_MATCH), program);
        // Netmask 0.0.0.0 matches every address of this machine.
        FakeUnit here = new FakeUnit();
        here.send("8,Bbb,%s,1.0,1.0,1,MAC-B,E3,0.0.0.0,0.0.0.0,0".formatted(here.address), program);

        Detected elsewhereTile = awaitTile(ui, elsewhere.address);
        Detected hereTile = awaitTile(ui, here.address);
        // The first reachable unit is shown, though another sorts before it.
        waitFor("the reachable unit shown", () -> field(ui, "currentDevice") == hereTile);
        onEdt(() ->
        {
            assertFalse(elsewhereTile.getReachable());
            assertEquals(Color.red, ((JLabel) field(elsewhereTile, "unitName")).getForeground());
            assertTrue(elsewhereTile.getToolTipText().contains("Reachable: NO"));
            assertTrue(hereTile.getReachable());
            assertEquals(Color.white, ((JLabel) field(hereTile, "unitName")).getForeground());
            assertTrue(hereTile.getToolTipText().contains("Reachable: YES"));
        });
        // Only the reachable one is asked for its configuration.
        here.awaitCommand("GP");
        assertFalse(elsewhere.received().contains("GP"));

        // A unit that answers a scan directed at it is reachable, whatever its netmask.
        FakeUnit asked = new FakeUnit();
        asked.scanReply = "8,Ccc,%s,1.0,1.0,1,MAC-C,E3,%s,0.0.0.0,0".formatted(asked.address, NO_MATCH);
        addByAddress(ui, asked.address);
        Detected askedTile = awaitTile(ui, asked.address);
        assertTrue(askedTile.getManuallyAdded());
        assertTrue(askedTile.getReachable());
        asked.awaitCommand("GP");
    }

    @Test
    void onlyTheReplyOfTheAddedAddressEndsTheWaitForIt() throws Exception
    {
        startAndAwaitScan();
        String nobody = nextAddress();
        addByAddress(ui, nobody);

        // Another unit's scan reply comes in during the wait, to the socket the scans go from.
        FakeUnit other = new FakeUnit();
        int port = onEdt(() -> ((DatagramSocket) field(ui, "querySocket")).getLocalPort());
        other.send("8,Other,%s,1.0,1.0,1,MAC-O,E3,%s,0.0.0.0,0".formatted(other.address, NO_MATCH), new InetSocketAddress("127.0.0.1", port));
        awaitTile(ui, other.address);

        JOptionPane pane = awaitDialog();
        assertEquals("No response from the device " + nobody, message(pane));
        answer(pane, null, "OK");
    }

    /**
     * Starts the program with its periodic scan aimed at a fake unit that does not answer, and
     * returns where the scan came from.
     */
    private SocketAddress startAndAwaitScan() throws Exception
    {
        FakeUnit scanned = new FakeUnit();
        ui = ui(startProgram(scanned.address));
        scanned.awaitCommand("SC");
        return scanned.from;
    }

    /**
     * A plain socket on port 9776 of a fresh loopback address, standing for a unit: it keeps
     * what it receives and answers scans with scanReply, when set.
     */
    private final class FakeUnit
    {
        final String address = nextAddress();
        final DatagramSocket socket;
        private final List<String> received = Collections.synchronizedList(new ArrayList<>());
        volatile String scanReply;
        volatile SocketAddress from;

        FakeUnit() throws IOException
        {
            socket = new DatagramSocket(new InetSocketAddress(address, DuganUI.DUGAN_PORT));
            fakes.add(this);
            Thread thread = new Thread(this::receive, "fake unit " + address);
            thread.setDaemon(true);
            thread.start();
        }

        private void receive()
        {
            byte[] buffer = new byte[1536];
            while (!socket.isClosed())
            {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try
                {
                    socket.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1).trim();
                    from = packet.getSocketAddress();
                    if (text.startsWith("SC") && scanReply != null)
                        send(scanReply, from);
                    received.add(text);
                }
                catch (IOException ex)
                {
                    return; // closed
                }
            }
        }

        void send(String fields, SocketAddress to) throws IOException
        {
            byte[] data = ("SC," + fields + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
            socket.send(new DatagramPacket(data, data.length, to));
        }

        List<String> received()
        {
            synchronized (received)
            {
                return new ArrayList<>(received);
            }
        }

        void awaitCommand(String command) throws Exception
        {
            long end = System.currentTimeMillis() + TIMEOUT;
            while (!received().contains(command))
            {
                assertTrue(System.currentTimeMillis() < end, address + " got no " + command);
                Thread.sleep(20);
            }
        }
    }
}
